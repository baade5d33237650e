/*
 * Lists the shops of one merchant class as a multi-page list. It supplies the base list fragment
 * with its server option, adapter, requester and JSON parser through override hooks. The merchant
 * class arrives as an AndroidAnnotations fragment argument. The UI factory, adapter and module
 * listener are read from the MerchantConfiguration singleton in onAttach. Tapping an item opens
 * MerchantDetailFragment, and reAttach rebuilds the view by detaching and reattaching the fragment
 * in one transaction.
 */
package com.welbelia.MerchantModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.welbelia.MerchantModule.OnMerchantModuleShellListener;
import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantItemListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.Module.HkProject.serverRequestUtils.HkMerchantRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.commonfragment.BaseMutipagePtrListFragment;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class MerchantItemListFragment extends BaseMutipagePtrListFragment<MerchantItem> implements OnMerchantModuleShellListener {

    /**
     * Filled by the generated builder in Builder.create. Its shop class id drives the request when
     * the configured class includes classes, and it is forwarded to the detail screen on item
     * clicks.
     */
    @FragmentArg
    MerchantClass mMerchantClass;
    private MerchantConfiguration mConfiguration;
    private Locale mCurrentLanguageMode;
    private MerchantItemListUiFactory mUiFactory;
    private ArrayAdapter<MerchantItem> mAdapter;
    private OnModuleFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {

        // The configuration-derived fields are filled before super.onAttach runs; setListAdapter
        // later hands the base class the adapter created here.
        initArgs();

        super.onAttach(activity);
    }

    /**
     * Everything comes from the MerchantConfiguration singleton: its UI factory builds a list UI
     * factory, which in turn builds the adapter.
     */
    void initArgs() {

        mConfiguration = MerchantConfiguration.getInstance();
        MerchantUiFactory lUiFactory = mConfiguration.getUiFactory();

        mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
        mUiFactory = lUiFactory.CreateNecessityItemListUIfactory(
                getActivity(), mConfiguration);
        mAdapter = mUiFactory.CreateListAdapter(getActivity());
        MerchantConfiguration lInstance = MerchantConfiguration.getInstance();
        mListener = lInstance.getOnModuleFragmentListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The module listener is optional. When present, the shell title becomes the English name
        // of the configuration's class-to-show, not the name of mMerchantClass.
        if (mListener != null) {
            Estate.MerchantClass lMerchantClass2show = mConfiguration.getMerchantClass2show();
            String lTitle = lMerchantClass2show.getClassEngName();
            mListener.setShellUi(getActivity(), lTitle);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View setNetBrokenView() {

        // On a network failure only a short toast is shown; returning null supplies no replacement
        // view.
        Toast.Short(mContext, mContext.getString(R.string.util_toast_network_fail));
        return null;
    }

    @Override
    protected void initShellUI() {
        super.initShellUI();
    }

    @Override
    protected ServerOption setServerOption() {

        MerchantConfiguration lInstance = MerchantConfiguration
                .getInstance();
        // This fragment uses the module-wide server option from the configuration rather than one
        // of its own.
        return lInstance.getServerOption();
    }

    @Override
    protected ArrayAdapter<MerchantItem> setListAdapter() {

        return mAdapter;
    }

    @Override
    protected MutiPageRequester setMutiPageRequester() {

        MutiPageRequester lGetShopsListByClass;
        Estate.MerchantClass lMerchantClass2show = mConfiguration.getMerchantClass2show();

        // There are two request shapes. When isIncludeClass is true, shops are fetched by the
        // argument's numeric shop class id; otherwise they are fetched by the configured estate
        // name plus the class-to-show's English name.
        if (lMerchantClass2show.isIncludeClass()) {

            long lClassId = mMerchantClass.getShopClassId();

            lGetShopsListByClass = HkMerchantRequesterList.GetShopsListByClass2.newInstanceOfClassType(lClassId);
        } else {

            String lEstate = mConfiguration.getEstate().getEstateName();
            String lClassEngName = lMerchantClass2show.getClassEngName();

            lGetShopsListByClass = HkMerchantRequesterList.GetShopsListByClass2.newInstanceOfClassName(lEstate,
                    lClassEngName);
        }

        return lGetShopsListByClass;
    }

    @Override
    protected void dealWhitItemClick(AdapterView<?> parent, View view, int position,
                                     MerchantItem lItem) {

        String lActionSource = "Merchantlist";

        // Passes this fragment's own merchant class argument to the detail screen.
        new MerchantDetailFragment.Builder(getActivity(), mMerchantClass, lItem, lActionSource)
                .setDebugMode().display();

    }

    @Override
    protected String getDtNowFromItem(MerchantItem lItem) {

        // No timestamp is taken from items; null is returned for every item.
        return null;
    }

    @Override
    protected ArrayList<MerchantItem> getDataFromString(String asyncResult) {

        // Each page's response must be a JSON array of MerchantItem objects; the anonymous
        // TypeToken keeps the generic element type for Gson.
        return new Gson().fromJson(
                asyncResult, new TypeToken<ArrayList<MerchantItem>>() {
                }.getType());
    }

    @Override
    protected View setNonRecordView() {

        return null;
    }

    @Override
    public void popBack() {
        // Pops the activity's fragment back stack, not a child stack of this fragment.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {

    }

    @Override
    public void reAttach() {
        updateDatasBeforeReAttach();

        // Detaching and attaching in one transaction destroys and recreates this fragment's view,
        // so onCreateView runs again and the shell title is reapplied.
        getActivity().getSupportFragmentManager().beginTransaction().detach(this)
                .attach(this).commit();
    }

    private void updateDatasBeforeReAttach() {

    }

    public static class Builder extends
            MerchantFragmentBuilder<MerchantItemListFragment> {

        /**
         * Static, so it is shared by every Builder. A later setMerchantClass changes what the next
         * create() passes as the fragment argument.
         */
        private static MerchantClass mMerchantClass;

        public Builder(Context mContext) {
            super(mContext);
        }

        public Builder setMerchantClass(final MerchantClass pMerchantClass) {

            mMerchantClass = pMerchantClass;
            return this;
        }

        @Override
        public MerchantItemListFragment create() {
            // The generated builder puts mMerchantClass into the new fragment's arguments Bundle.
            MerchantItemListFragment lBuild = MerchantItemListFragment_.builder()
                    .mMerchantClass(mMerchantClass).build();

            Bundle lArguments = lBuild.getArguments();
            // KEY_IFLOG is set to true only when the built fragment has an arguments Bundle.
            if (lArguments != null) {
                lBuild.getArguments().putBoolean("KEY_IFLOG", true);
            }

            return lBuild;
        }

        @Override
        public String getPageTag() {
            // The page tag is a fixed string rather than this class's simple name.
            return "BaseMainFragment";
        }
    }

}
