/*
 * Loads the list of announcement classes from the server and shows them in a ListView, opening a
 * class's item list when its row is tapped. AfterInject reads the shared AnnounceConfiguration,
 * builds the UI factory, adapter and callback, and sends the request at once. The success handler
 * parses the reply through the callback and refills the adapter. AfterViews then binds that
 * adapter to the list. Because the request can finish before or after the views exist, only the
 * adapter is touched when data arrives.
 */
package com.welbelia.AnnounceModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.AnnounceModule.gui.AnnounceClassListCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceClassListUiFactory;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class AnnounceClassListFragment extends Fragment implements OnAnnounceModuleShellListener {
    /**
     * The tag is the class's simple name, "AnnounceClassListFragment", and the Builder's
     * getPageTag returns it.
     */
    public static final String PAGE_TAG = AnnounceClassListFragment.class.getSimpleName();
    @ViewById(resName = "AnnounceModule_AnnounceClassList_Listview")
    ListView mListView;
    private ArrayAdapter<AnnounceClass> mAdapter;
    private AnnounceClassListCallBack mCallBack;
    /**
     * Null until the first server reply is parsed. The click handler indexes it by row position,
     * which matches the adapter rows because initAdapter fills the adapter from this same list.
     */
    ArrayList<AnnounceClass> mAnnounceClassList;

    private AnnounceClassListUiFactory mUiFactory;
    private Locale mCurrentLanguageMode;
    private OnModuleFragmentListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on AfterInject having already assigned mUiFactory, since the layout id comes from
        // that factory.
        int lContentLayoutId = mUiFactory.createContentLayoutId();
        return inflater.inflate(lContentLayoutId, container, false);
    }

    /**
     * The factory is created first because the adapter and the callback both come from it. The
     * request is started here, before any view exists, so the reply lands in mAdapter whether or
     * not the list is on screen yet. Calling this again replaces the factory, adapter, callback
     * and listener, and sends a fresh request.
     */
    @AfterInject
    void AfterInject() {
        AnnounceConfiguration instance = AnnounceConfiguration.getInstance();
        AnnounceUiFactory uiFactory = instance.getUiFactory();
        mCurrentLanguageMode = instance.getCurrentLanguageMode();
        /***创建必备的UiFactory*/
        mUiFactory = uiFactory.CreateNecessityClassListUIfactory(getActivity(), instance);

        /***创建listAdapter*/
        mAdapter = mUiFactory.CreateListAdapter();
        mCallBack = mUiFactory.createCallBack();
        mListener = instance.getOnModuleFragmentListener();

        /***发出请求*/
        HttpRequestable lRequestable = mCallBack.getGetNoticeClassesRequester();
        ServerOption option = instance.getServerOption();

        ServerRequest.getInstance().createBuilder(getActivity(), lRequestable)
                .setServerOption(option)
                .setDebugMode()
                .setTimeout(5000)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String receiveMethodName, String asyncResult) {
                        // Only successful replies reach here. The parsed classes replace whatever
                        // the adapter showed before.
                        afterGetNoticeClassList(asyncResult);
                    }
                }).start();
    }

    private void afterGetNoticeClassList(String result) {
        /***解析result*/
        mAnnounceClassList = mCallBack.parseResult2AnnounceClassList(result);
        initAdapter(mAnnounceClassList);
    }

    @AfterViews
    void AfterViews() {
        // The language check must come before initUi. If the locale changed, AfterInject rebuilds
        // the adapter and requests the data again, and initUi then binds the new adapter rather
        // than the stale one.
        checkLanguageChange();
        initUi();
    }

    private void initUi() {
        // The shell title is set only when a module listener was configured; otherwise the list is
        // still bound.
        if (mListener != null) {
            String lTitle = getString(R.string.AnnounceModule_estate_info);
            mListener.setShellUi(getActivity(), lTitle);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A class whose notice count is 0 ignores the tap. A class with a count of 3 opens
                // an AnnounceItemListFragment with that class as its argument.
                if (mAnnounceClassList.get(position).getNoticeCounts() > 0) {
                    new AnnounceItemListFragment.Builder(getActivity())
                            .setAnnounceClass(mAnnounceClassList.get(position))
                            .display();
                }
            }
        });
    }


    /**
     * Compares the locale captured by the last AfterInject with the configuration's current one.
     * It returns true when they match, and false after re-running AfterInject.
     */
    private boolean checkLanguageChange() {
        boolean lIfLanguageModeUnchanged = true;
        if (!mCurrentLanguageMode.equals(AnnounceConfiguration.getInstance().getCurrentLanguageMode())) {
            AfterInject();
            lIfLanguageModeUnchanged = false;
        }
        return lIfLanguageModeUnchanged;

    }

    public void initAdapter(ArrayList<AnnounceClass> announceClassList) {
        // Clearing first means each reply replaces all rows instead of appending to them.
        mAdapter.clear();
        mAdapter.addAll(announceClassList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {

    }

    /**
     * Detaching and re-attaching rebuilds the view hierarchy, so onCreateView and the AfterViews
     * steps, including the language check, run again.
     */
    @Override
    public void reAttach() {
        /***支持在backStack中reAttach*/
        getActivity().getSupportFragmentManager().beginTransaction()
                .detach(this).attach(this)
                .commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public static class Builder extends AnnounceFragmentBuilder<AnnounceClassListFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AnnounceClassListFragment create() {
            // Creates the generated subclass, which takes no arguments.
            return AnnounceClassListFragment_.builder().build();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
