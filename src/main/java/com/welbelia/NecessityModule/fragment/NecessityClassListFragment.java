/*
 * Shows the top-level list of necessity categories for the configured estate. After injection it
 * takes a UI factory, callback, adapter and lifecycle listener from the NecessityConfiguration
 * singleton, then sends a server request. The success result is parsed, by the callback or else by
 * Gson, into mNecessityClassList and copied into the adapter. Once views are bound, the list view
 * gets that adapter and a click handler that opens the item list for the tapped category. A
 * language change detected after view binding reruns the whole injection step, which rebuilds the
 * collaborators and fetches the list again.
 */
package com.welbelia.NecessityModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbelia.Module.HkProject.serverRequestUtils.HkLifeNecessitiesRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.OnLifeModuleShellListener;
import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.Util.NecessityFragmentBuilder;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.gui.NecessityClassListCallBack;
import com.welbelia.NecessityModule.gui.NecessityClassListUiFactory;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.NecessityModule.gui.OnFragmentLifeCycleListener;
import com.welbelia.NecessityModule.view.base.NecessityBaseFragment;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class NecessityClassListFragment extends NecessityBaseFragment implements OnLifeModuleShellListener{

    /**
     * Simple class name, returned by Builder.getPageTag as this page's tag.
     */
    public final static String PAGE_TAG = NecessityClassListFragment.class.getSimpleName();
    private NecessityClassListCallBack mCallBack;
    private NecessityClassListUiFactory mUiFactory;
    /**
     * Language captured during injection; checkLanguageChange compares it with the configuration's
     * current language to decide whether to rebuild.
     */
    private Locale mCurrentLanguageMode;
    private OnModuleFragmentListener mListener;
    private OnFragmentLifeCycleListener mLifeCycleListener;

    @ViewById(resName = "LifeModule_NecessityClassList_Listview")
    ListView mListView;
    /**
     * Created in AfterInject, bound to mListView in initUi and refilled by initAdapter whenever a
     * request result arrives.
     */
    private ArrayAdapter<NecessityClass> mAdapter;

    /**
     * @see NecessityClassListCallBack#parseResult2NecessityClasses(Context,String)
     */
    ArrayList<NecessityClass> mNecessityClassList;



    @Override
    public void onResume() {
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause so
        // analytics pairs the two calls.
        super.onResume();
        /** umeng 页面统计 */
        MobclickAgent.onPageStart("生活必备一级列表");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        /** umeng 页面统计 */
        MobclickAgent.onPageEnd("生活必备一级列表");
        MobclickAgent.onPause(getContext());
    }



    /**
     * Inflates the content layout supplied by the UI factory.
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**1.set content layout.*/
        int lContentLayoutId = mUiFactory.createContentLayoutId();

        /**2.return the content layer.*/
        return inflater.inflate(lContentLayoutId,container,false);
    }


    /**
     * Runs before onCreateView, which reads mUiFactory, so the factory must be assigned here. The
     * request is also started here, before the views exist; its result only touches the adapter,
     * which already exists at that point.
     */
    @AfterInject
    void AfterInject(){

        /** 首页点击统计 */
        getEasyLivingGAPresenter().sendEasyLivingTracker_Home_Enter();

        NecessityConfiguration instance = NecessityConfiguration.getInstance();
        NecessityUiFactory uiFactory = instance.getUiFactory();
        /**1.获取语言种类*/
        mCurrentLanguageMode = instance.getCurrentLanguageMode();
        mListener = instance.getOnModuleFragmentListener();

        /**2.set callback when event occurred.*/
        mUiFactory = uiFactory.CreateNecessityClassListUIfactory(getActivity(), instance);
        mCallBack = mUiFactory.createCallBack();

        /**3.create list adapter.*/
        mAdapter = mUiFactory.CreateListAdapter(getActivity());

        /**5.getNecessityClassList lifecycle.*/
        mLifeCycleListener = mUiFactory.getOnFragmentLifeCycleListener();

        /**6.send request.*/
        Estate lEstate = instance.getEstate();
        String lEstateName = lEstate.getEstateName();
        // The callback may supply its own requester; when it returns null, a default requester
        // built from the estate name is used instead.
        HttpRequestable getNecessityClassList = mCallBack.createRequester4getNecessityClassList(lEstate);
        if (getNecessityClassList==null){
            getNecessityClassList = getNecessityClassList(lEstateName);
        }

        ServerOption option = instance.getServerOption();

        // No progress-dialog listener is set, and only a success listener is attached. Its raw
        // string result goes to afterGetNecessityClassList.
        ServerRequest.getInstance().createBuilder(getActivity(), getNecessityClassList)
        .setServerOption(option)
        .setDebugMode()
        .setTranProgressDialogSerReqListener(null)
        .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
            @Override
            public void OnReceiveSuccHttpResult(String receiveMethodName, String asyncResult) {
                /**7.after get ArrayList<NecessityClass>.*/
                afterGetNecessityClassList(asyncResult);
            }
        })
        .start();
    }

    @NonNull
    private HkLifeNecessitiesRequesterList.GetNecessityClassList getNecessityClassList(String lEstateName) {
        return new HkLifeNecessitiesRequesterList.GetNecessityClassList(lEstateName);
    }

    /**
     * The callback's parser is tried first; only if it returns null is the default Gson parser
     * used. A JsonSyntaxException is printed and the UI is not updated.
     */
    private void afterGetNecessityClassList(String result){
        try {
            /**8.parse the webservice Response. */
            mNecessityClassList = mCallBack.parseResult2NecessityClasses(getActivity(), result);
            mNecessityClassList = (mNecessityClassList == null) ? parseResult2NecessityClasses(result)
                    : mNecessityClassList;

            updateUI(mNecessityClassList);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<NecessityClass> parseResult2NecessityClasses(String result) {
        // The TypeToken keeps the element type NecessityClass, so Gson builds NecessityClass
        // objects rather than generic maps.
        return (ArrayList<NecessityClass>) new Gson()
                .fromJson(result
                        ,new TypeToken<ArrayList<NecessityClass>>(){}
                        .getType());
    }

    private void updateUI(ArrayList<NecessityClass> necessityClassList) {
        // The optional lifecycle listener gets the activity, the root view and the list before the
        // adapter is refilled.
        if (mLifeCycleListener!=null){
            mLifeCycleListener.updateUI(getActivity(), getView(), necessityClassList);
        }
        initAdapter(necessityClassList);
    }


    @AfterViews
    void AfterViews(){

        /** 语言改变时重新执行注入并重新获取列表 */
        checkLanguageChange();

        /**1.initialize ui.*/
        initUi();

    }



    private void initUi() {

        if (mListener!=null){
            String lTitle = getString(R.string.hkUtils_home_title_easy_living);
            // Lets the hosting shell set its own UI with the localized title.
            mListener.setShellUi(getActivity(), lTitle);
        }

        mListView.setAdapter(mAdapter);

        setOnInteractListener();
    }

    private void setOnInteractListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps directly into mNecessityClassList because initAdapter filled
                // the adapter from that same list in the same order.
                NecessityClass lNecessityClass = mNecessityClassList.get(position);

                new NecessityItemListFragment.Builder(getActivity(),lNecessityClass).display();
            }
        });
    }

    /**
     * Returns true when the language is unchanged. Otherwise it reruns AfterInject, which
     * refreshes mCurrentLanguageMode and resends the request, and it returns false.
     */
    private boolean checkLanguageChange() {
        boolean b = true;
        if (!mCurrentLanguageMode.equals(NecessityConfiguration.getInstance().getCurrentLanguageMode())){
            AfterInject();
            b = false;
        }
        return b;
    }

    public void initAdapter(ArrayList<NecessityClass> necessityClassList) {
        // Clears and refills the adapter rather than replacing it, so the list view stays bound to
        // the same adapter instance.
        mAdapter.clear();
        mAdapter.addAll(necessityClassList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {
    }

    @Override
    public void reAttach() {
        // Detaching and reattaching the same fragment tears down and rebuilds its view through
        // onCreateView.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public static class Builder extends NecessityFragmentBuilder<NecessityClassListFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public NecessityClassListFragment create() {
            // Builds the generated NecessityClassListFragment_ subclass, which is the class that
            // runs the AfterInject and AfterViews hooks.
            return NecessityClassListFragment_.builder().build();
        }

        @Override
        public String getPageTag() {
                return PAGE_TAG;
        }
    }
}
