/*
 * Shows the notices of one announcement class in a paged, pull-to-refresh list supplied by
 * BaseMutipagePtrListFragment. This class mainly fills that base class's hooks. onAttach builds
 * the UI factory and callback from AnnounceConfiguration, and the hooks then draw on them for the
 * adapter, server option, page requester, parsing and date extraction. Each parsed page also
 * records a favourite flag per notice id in a map that the adapter holds. A tap hands the item to
 * AnnounceDetailDisplayer, which fetches its content and opens it.
 */
package com.welbelia.AnnounceModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceItemListCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceItemListUiFactory;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.commonfragment.BaseMutipagePtrListFragment;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/***该界面需要用到下拉刷新控件*/
@EFragment
public class AnnounceItemListFragment extends BaseMutipagePtrListFragment<AnnounceItem>
        implements OnAnnounceModuleShellListener {

    /**
     * Must be supplied through Builder.setAnnounceClass. initShellUI and the page requester both
     * call methods on it.
     */
    @FragmentArg
    AnnounceClass mAnnounceClass;
    private AnnounceItemListUiFactory mUiFactory;
    private AnnounceItemListCallBack mCallBack;
    private Locale mCurrentLanguageMode;
    private OnModuleFragmentListener mListener;
    private AnnounceConfiguration mConfiguration;

    /**
     * Maps notice id to its favourite flag. The same map instance is handed to the adapter when it
     * is created and is filled later by getDataFromString, so the adapter sees flags for pages
     * loaded afterwards. It is never cleared, so entries accumulate across pages, and a repeated
     * id overwrites its earlier flag.
     */
    private Map<Long, Boolean> lFavouriteStates = new HashMap<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs in onAttach so the factory and callback exist before onCreateView and before the
        // base class calls its hooks.
        initArgs();
    }

    void initArgs() {
        mConfiguration = AnnounceConfiguration.getInstance();
        AnnounceUiFactory uiFactory = mConfiguration.getUiFactory();
        mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
        /***创建必备的UiFactory*/
        mUiFactory = uiFactory.CreateNecessityItemListUIfactory(getActivity(), mConfiguration);
        /***创建CallBack*/
        mCallBack = mUiFactory.createCallBack();

        mListener = mConfiguration.getOnModuleFragmentListener();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded in case the factory's createCallBack yields null.
        if (mCallBack != null) {
            mCallBack.onFragmentCreateView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mCallBack != null) {
            mCallBack.onFragmentDestroyView();
        }
        super.onDestroyView();
    }

    /**
     * The title uses the locale captured in initArgs. A background is applied to the root view
     * only when the factory returns a non-null resource id, so this needs getView to be non-null.
     */
    @Override
    protected void initShellUI() {
        super.initShellUI();
        if (mListener != null) {
            String lTitle = mAnnounceClass.getNoticeClassName(mCurrentLanguageMode);
            mListener.setShellUi(getActivity(), lTitle);
        }
        Integer lBackgroudResId = mUiFactory.createBackgroudResId();
        if (lBackgroudResId != null) {
            getView().setBackgroundResource(lBackgroudResId);
        }
    }

    @Override
    protected ArrayAdapter<AnnounceItem> setListAdapter() {
        // Passes the favourite map itself, not a copy of its current entries.
        return mUiFactory.CreateListAdapter(lFavouriteStates);
    }

    @Override
    protected ServerOption setServerOption() {
        return mConfiguration.getServerOption();
    }


    @Override
    protected MutiPageRequester setMutiPageRequester() {
        return getGetNoticeListRequester();
    }


    @NonNull
    private MutiPageRequester getGetNoticeListRequester() {
        // The requester is built from mAnnounceClass.
        return mCallBack.getGetNoticeClassesRequester(mAnnounceClass);
    }

    @Override
    protected View setNetBrokenView() {
        return null;
    }

    @Override
    protected View setNonRecordView() {
        return null;
    }


    @Override
    protected void dealWhitItemClick(AdapterView<?> parent, View view, int position, AnnounceItem item) {
        // Uses mContext, which is inherited from the base class. The displayer requests the notice
        // content and opens it once the reply arrives.
        new AnnounceDetailDisplayer(mContext, item)
                .req2GetNoticeContentAndShowPdf();
    }

    /**
     * 该方法用来实现对Data中getDtNow()方法的简要包装
     *
     * @param item 由AnnounceItem的具体子类实现
     */
    @Override
    protected String getDtNowFromItem(AnnounceItem item) {
        return mCallBack.getDtNowFromItem(item);
    }

    /***
     * 最重要的函数之一，从Json形式（使用自己的平台等传入的形式)转化为该模块类所指代类型的集合
     * 由具体的回调类处理
     */
    @Override
    protected ArrayList<AnnounceItem> getDataFromString(String asyncResult) {
        ArrayList<AnnounceItem> lAnnounceItems = mCallBack.parseResult2AnnounceItemList(asyncResult);

        // Example: parsed items with ids 11 and 12, where only 12 is in the favourite store, leave
        // {11: false, 12: true} in the map before the list is returned.
        for (AnnounceItem lAnnounceItem : lAnnounceItems) {
            Boolean lIfInFavouriteDB = mCallBack.checkIfInFavouriteDB(lAnnounceItem);
            lFavouriteStates.put(lAnnounceItem.getNoticeId(), lIfInFavouriteDB);
        }
        return lAnnounceItems;
    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {

    }

    /**
     * Detach and attach rebuild the view, so onDestroyView and then onCreateView run again and the
     * callback receives both notifications.
     */
    @Override
    public void reAttach() {
        /***更新相应的数据*/
        /***支持在backStack中reAttach*/
        updateDatasBeforeReAttach();
        getActivity().getSupportFragmentManager().beginTransaction()
                .detach(this).attach(this)
                .commit();
    }

    private void updateDatasBeforeReAttach() {
    }

    public static class Builder extends AnnounceFragmentBuilder<AnnounceItemListFragment> {

        private AnnounceClass mAnnounceClass;

        public Builder(Context context) {
            super(context);
        }

        public Builder setAnnounceClass(AnnounceClass announceClass) {
            mAnnounceClass = announceClass;
            return this;
        }

        @Override
        public AnnounceItemListFragment create() {
            return AnnounceItemListFragment_.builder().mAnnounceClass(mAnnounceClass).build(); /*** 同时将需要必要参数传入*/
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * A fixed literal rather than the class's simple name, unlike the other builders in this
         * package.
         */
        private static final String PAGE_TAG = "BaseMainFragment";

    }
}
