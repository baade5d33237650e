/*
 * Answers the shell's calls for the module's pages through the host activity's support
 * FragmentManager. onShare does nothing unless a subclass overrides it.
 */
package com.welbelia.MerchantModule.fragment.base;

import com.welbelia.MerchantModule.OnMerchantModuleShellListener;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;

/**
 * Base of the merchant module's pages that follow the shell: back pops the page, and reAttach
 * refreshes the page's data and then rebuilds its view (also while it sits in the back stack).
 */
public abstract class BaseModuleFragment extends MerchantBaseFragment implements OnMerchantModuleShellListener {

    /**
     * Refreshes what the page shows (e.g. for a new language) before its view is rebuilt.
     */
    protected abstract void updateDatasBeforeReAttach();

    @Override
    public void popBack() {
        // getActivity() is null while the fragment is detached, so the shell may call this only
        // while the page is attached.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {
    }

    @Override
    public void reAttach() {
        // Data is updated first so that the onCreateView triggered by the reattach draws the new
        // values. Detach and attach in one transaction recreate the view while keeping the same
        // fragment instance.
        updateDatasBeforeReAttach();
        getActivity().getSupportFragmentManager().beginTransaction()
                .detach(this).attach(this)
                .commit();
    }
}
