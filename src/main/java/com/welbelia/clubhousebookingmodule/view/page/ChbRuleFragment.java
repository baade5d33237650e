/*
 * Shows the clubhouse booking notice, an HTML remark fetched by ClubHouseNoticePresenter, in a
 * zoomable web view. onCreateView binds the web view first. onViewCreated then sets up the toolbar
 * and asks the presenter for the remark, and the presenter replies through updateNoticeDetail. A
 * GA presenter is attached in onAttach to send the rule page enter event and is detached in
 * onDetach.
 */
package com.welbelia.clubhousebookingmodule.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.presenter.ClubHouseNoticePresenter;
import com.welbelia.clubhousebookingmodule.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.view.inter.ClubHouseFacilityNoticeView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.view.CaBaseWebview;
import com.umeng.analytics.MobclickAgent;

public class ChbRuleFragment extends ChbBaseFragment<ClubHouseFacilityNoticeView, ClubHouseNoticePresenter> implements ClubHouseFacilityNoticeView {
    public static final String PAGE_TAG = ChbRuleFragment.class.getSimpleName();
    private CaBaseWebview mWebView;
    private ClubhouseGAPresenter mClubhouseGAPresenter;

    /**
     * Needs mWebView to be bound already, so it has to be called after onCreateView; the remark is
     * loaded as HTML just as the presenter returns it.
     */
    @Override
    public void updateNoticeDetail(ClubHouseBookingNoticeBean clubHouseBookingNoticeBean) {

        String lRemark = clubHouseBookingNoticeBean.getRemark();
        mWebView.loadHtmlContent(lRemark);
    }

    /**
     * Attaches the GA presenter for the current estate code and sends the enter event; onDetach
     * detaches the same instance.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();

        //GA Log
        mClubhouseGAPresenter = new ClubhouseGAPresenter(ClubHouseMvpModule.getInstance().getEstate().getEstateCode());
        mClubhouseGAPresenter.attachView(this);

        mClubhouseGAPresenter.sendClubhouseTracker_RuleClasslistEnter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mClubhouseGAPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.chb_fragment_rule, container, false);
        mWebView = (CaBaseWebview) lView.findViewById(R.id.webview_chb_fragment_rule);

        return lView;
    }

    /**
     * Page start and end are reported under the same fixed page name, so the two strings must
     * change together.
     */
    @Override
    public void onResume() {
        //友盟Log
        super.onResume();
        MobclickAgent.onPageStart("CHB注意事项页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        //友盟Log
        super.onPause();
        MobclickAgent.onPageEnd("CHB注意事项页");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public ClubHouseNoticePresenter createPresenter() {
        return new ClubHouseNoticePresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * Requests the remark only after initUI, so the web view is already zoomable when the content
     * arrives.
     */
    void uiAction() {
        initUI();

        presenter.GetFacilityRemark(getActivity());
    }

    /**
     * Unlike the record list page, this checks for a toolbar manager first, so the page still
     * works when none is available.
     */
    private void initUI() {
        if (getToolBarManager() != null) {
            getToolBarManager()
                    .init()
                    .setTitle(R.string.chb_booking_notice);
        }

        //支持缩放
        mWebView.setZoomable(true);

    }


    /**
     * Creates the fragment with an empty argument bundle, because the page needs no launch
     * options.
     */
    public static class Builder extends ChbFragmentBuilder<ChbRuleFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public ChbRuleFragment create() {
            ChbRuleFragment lFragment = new ChbRuleFragment();

            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


    }


}
