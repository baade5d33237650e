/*
 * Ties an analytics presenter to the fragment's attach and detach cycle and forwards tracking
 * events to a module-wide analytics view. onAttach builds a new presenter labelled with the
 * configured estate's name and attaches this fragment to it, and onDetach detaches it. Subclasses
 * should use getEasyLivingGAPresenter only between those two calls, since the field is null before
 * the first attach.
 */
package com.welbelia.NecessityModule.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.LifeModule;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.userDataTracker.presenter.EasyLivingGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class NecessityBaseFragment extends Fragment implements GoogleAnalyticsView
{
    public static final String ARG_ActionSource = "ARG_ActionSource";

    private EasyLivingGAPresenter mEasyLivingGAPresenter;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        registerGoShopGAPresenter();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        unRegisterGoShopGAPresenter();
    }

    private void registerGoShopGAPresenter()
    {
        NecessityConfiguration lInstance = NecessityConfiguration.getInstance();
        // Fallback label used when no NecessityConfiguration instance exists; otherwise it is
        // replaced by the estate's name, not its code.
        String lEstateCode = "DefaultEstateName";
        if (lInstance != null){
            Estate lEstate = lInstance.getEstate();
            lEstateCode = lEstate.getEstateName();
        }

        // Each attach replaces the previous presenter, so a fragment reattached after onDetach
        // gets a fresh one rather than reusing the old one.
        mEasyLivingGAPresenter = new EasyLivingGAPresenter(lEstateCode);
        mEasyLivingGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter()
    {
        mEasyLivingGAPresenter.detachView(false);
    }

    public EasyLivingGAPresenter getEasyLivingGAPresenter(){
        return mEasyLivingGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value)
    {
        // Events are dropped without notice when LifeModule has no analytics view set.
        GoogleAnalyticsView lGoogleAnalyticsView = LifeModule.getGoogleAnalyticsView();
        if (lGoogleAnalyticsView != null){
            lGoogleAnalyticsView.sendTracker(category, action, label,value);
        }
    }
}
