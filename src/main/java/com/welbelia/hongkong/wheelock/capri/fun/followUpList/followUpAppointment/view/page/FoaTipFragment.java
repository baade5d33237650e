/*
 * Shows a title and an HTML string in a WebView, both taken from fragment arguments that
 * Builder.create stores. The content is read when the fragment attaches to its activity, and the
 * title is read when the views are set up after onViewCreated, where the HTML is loaded once.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.SampleFragmentPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;

public class FoaTipFragment extends FoaBaseFragment {
    public static final String PAGE_TAG = FoaTipFragment.class.getSimpleName();

    public static final String ARG_CONTENT = "ARG_CONTENT";
    public static final String ARG_TITLE = "ARG_TITLE";
    private String mTipContentString;
    private WebView mTipWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_tip_fragment, container, false);
    }

    @NonNull
    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * Runs from onAttach, before any view exists, so the arguments must already be set.
     * Builder.create sets them before the fragment is shown.
     */
    private void initArgs() {
        mTipContentString = getArguments().getString(ARG_CONTENT);
    }

    private void reqDatas() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mTipWebView = (WebView) view.findViewById(R.id.tip_wv_fua_fragment_tip);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

    }

    private void initViews() {
        // Unlike the content, the title is read at view setup time, each time the view is created.
        String lTitle = getArguments().getString(ARG_TITLE);
        mToolBarManager.setTitle(lTitle);

        // With a null base URL, WebView uses about:blank as the base, so relative links and
        // resources in the HTML have no server to resolve against; the string is treated as UTF-8
        // HTML.
        mTipWebView.loadDataWithBaseURL(null,mTipContentString, "text/html", "utf-8",null);
    }

    private void setOnInteractListener() {
    }

    public void updateSpeUI1() {
    }

    public void showEmptyUI() {
    }

    /**
     * Unlike FoaSelectionFragment.Builder, this builder is not Parcelable and only carries the
     * title and content into the arguments.
     */
    public static class Builder extends FoaFragmentBuilder<FoaTipFragment> {

        private String mTitle;
        private String mTipContent;

        public Builder(Context context, String title, String tipContent) {
            super(context);
            mTitle = title;
            mTipContent = tipContent;
        }

        @Override
        public FoaTipFragment create() {
            FoaTipFragment lFragment = new FoaTipFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_TITLE, mTitle);
            lArgs.putString(ARG_CONTENT, mTipContent);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
