/*
 * Home screen fragment: it binds menu entries found in the host activity's layout, hooks up click
 * and touch handling, and controls a sliding-up panel. onViewCreated first creates and attaches
 * four presenters with the fragment as their view, then binds views and installs listeners. Clicks
 * are sent by view id either to app-page launches through the host MainActivity's
 * AppPageStarterPresenter, or to a "coming soon" message. A touch listener recolors each entry's
 * label while it is pressed. The presenters call back into the show*UiAction methods, and onResume
 * asks for the user setting info, whose result arrives in showSettingUiAction.
 */
package com.welbelia.basic.fun.main.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.presenter.GetEasyLifeUrlPresenter;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlView;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.MainBaseFragment;
import com.welbelia.basic.fun.main.view.base.MainFragmentBuilder;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.GetUserSettingInfoPresenter;
import com.welbelia.hkUtils.setting.view.inter.UserSettingInfoView;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.cbNews.CbNewsActivity;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerDialog;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.fun.goShop.disclaimer.EcommerceDisclaimerView;
import com.welbelia.fun.oldAnnounce.AnnounceActivity;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.userDataTracker.presenter.GoogleAnalyticsPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

/**
 * Fragment that also acts as the view for the setting, e-commerce disclaimer, analytics and
 * easy-life URL presenters; those presenters call the methods declared by these interfaces.
 */
public class HomeFragment extends MainBaseFragment implements UserSettingInfoView<UserInterface> ,
                                                         EcommerceDisclaimerView,
                                                         GoogleAnalyticsView,
        GetEasyLifeUrlView{
    /**
     * Returned by Builder.getPageTag as this page's tag.
     */
    public static final String PAGE_TAG = HomeFragment.class.getSimpleName();
    public static int ServiceType = 1;
    public static int GoShopType = 2;
    public static int OneDollerType = 3;

    /**
     * These fields are filled by the generated binder, not by the fragment's own inflated view.
     * They stay null until initViews runs and become null again after unbind.
     */
    @Bind(R.id.Rl_main_fragment)
    RelativeLayout mMenuItem;
    @Bind(R.id.ll_main_fragment)
    LinearLayout mMenuLayout;
    @Bind(R.id.slidingLayout_main_fragment_home)
    SlidingUpPanelLayout mSlidingUpPanelLayout;
    @Bind(R.id.BgIv_main_fragment_home)
    ImageView mBgIv;

    @Bind(R.id.estatesInfoLl_main_fragment_home)
    LinearLayout mEstatesInfoLl;
    @Bind(R.id.estatesInfoChiTv_main_fragment_home)
    TextView mEstatesInfoChiTv;

    @Bind(R.id.clubhouseBookingLl_main_fragment_home)
    LinearLayout mClubhouseBookingLl;
    @Bind(R.id.clubhouseBookingChiTv_main_fragment_home)
    TextView mClubhouseBookingChiTv;

    @Bind(R.id.easyLivingLl_main_fragment_home)
    LinearLayout mEasyLivingLl;
    @Bind(R.id.easyLivingChiTv_main_fragment_home)
    TextView mEasyLivingChiTv;

    @Bind(R.id.goShopLl_main_fragment_home)
    LinearLayout mGoShopLl;
    @Bind(R.id.goShopChiTv_main_fragment_home)
    TextView mGoShopChiTv;

    @Bind(R.id.d1ShopLl_main_fragment_home)
    LinearLayout mD1ShopLl;
    @Bind(R.id.d1ShopChiTv_main_fragment_home)
    TextView mD1ShopChiTv;

    @Bind(R.id.serviceLl_main_fragment_home)
    LinearLayout mServiceLl;
    @Bind(R.id.serviceChiTv_main_fragment_home)
    TextView mServiceChiTv;

    /**
     * Declared as LinearLayout, so the view behind this id must be a LinearLayout or castView
     * fails in bind.
     */
    @Bind(R.id.HandoverAppointmentRl_main_fragment_left_menu)
    LinearLayout mHandoverAppointmentRl;
    @Bind(R.id.HandoverAppointmentTv_main_fragment_left_menu)
    TextView mHandoverAppointmentTv;


    @Bind(R.id.FollowUpListRl_main_fragment_left_menu)
    LinearLayout mFollowUpListRl;
    @Bind(R.id.FollowUpListTv_main_fragment_left_menu)
    TextView mFollowUpListTv;

    @Bind(R.id.tv_main_fragment_menu)
    TextView mMenuTv;

    /**
     * Each presenter below is created and attached in onViewCreated. They are therefore null
     * before that point, and the callbacks that use them assume onViewCreated has run.
     */
    private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;
    private GetUserSettingInfoPresenter<UserInterface> mGetSettingInfoPresenter;
    private GoogleAnalyticsPresenter<GoogleAnalyticsView> mGoogleAnalyticsPresenter;
    private GetEasyLifeUrlPresenter mGetEasyLifeUrlPresenter;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Presenters are attached before uiAction, so callbacks that fire once listeners exist
        // already have a presenter to read from.
        super.onViewCreated(view, savedInstanceState);

        mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
        mEcommerceDisclaimerPresenter.attachView(this);

        mGoogleAnalyticsPresenter = new GoogleAnalyticsPresenter<>();
        mGoogleAnalyticsPresenter.attachView(this);

        mGetSettingInfoPresenter = new GetUserSettingInfoPresenter<>();
        mGetSettingInfoPresenter.attachView(this);

        mGetEasyLifeUrlPresenter = new GetEasyLifeUrlPresenter();
        mGetEasyLifeUrlPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        // Detaches three of the presenters created in onViewCreated. It relies on onViewCreated
        // having run, since the fields would otherwise be null here.
        super.onDestroyView();
        mEcommerceDisclaimerPresenter.detachView(false);

        mGetSettingInfoPresenter.detachView(false);

        mGoogleAnalyticsPresenter.detachView(false);
    }

    // 這個只有在fragment附屬的activity onResume才會觸發
    @Override
    public void onResume() {
        // Each time the fragment resumes it resets the global default placeholder image and asks
        // for setting info again. The answer comes back through showSettingUiAction or
        // showFailSettingUiAction.
        super.onResume();
        ImageBuilder.setGlobalDefaultImgRes(com.welbelia.basic.R.drawable.loading_bg_cn_1_1);
        mGetSettingInfoPresenter.reqSettingInfo();

        // The page name passed here must match the one given to onPageEnd in onPause, or the two
        // calls will not pair up as a single page visit.
        MobclickAgent.onPageStart("主页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the page timing that onResume started, using the same page name string.
        MobclickAgent.onPageEnd("主页");
        MobclickAgent.onPause(getActivity());
    }

    //  顯示·UI·顯示更新
    void uiAction() {
        initUI();
    }

    /**
     * Views must be bound before listeners are set, because setOnInteractListener dereferences
     * every bound field; swapping the two calls would throw a NullPointerException.
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Binds against the view returned by mActivity.getHomeRl(), not the fragment's own
        // inflated view, so mActivity must already be set by the base class. Every id in the
        // binder must exist in that tree.
        ButterKnife.bind(this, mActivity.getHomeRl());
    }

    private void setOnInteractListener() {
        // A click on the faded area outside the panel collapses it.
        mSlidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // One listener serves every entry and branches on the clicked view's id; any case that
        // breaks out of the switch ends by collapsing the panel.
        View.OnClickListener lOnClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Fetched on every click by casting the host activity to MainActivity; a different
                // host activity would throw a ClassCastException here.
                AppPageStarterPresenter lAppPageStarterPresenter = getAppPageStarterPresenter();


                switch (v.getId()) {
                    case R.id.HandoverAppointmentRl_main_fragment_left_menu:
                        AppBaseActivity.startHandoverHomePage(lAppPageStarterPresenter);
                        break;
                    case R.id.FollowUpListRl_main_fragment_left_menu:
                        MainActivity lMainActivity = (MainActivity)getActivity();
                        lAppPageStarterPresenter = lMainActivity.getAppPageStarterPresenter();
                        break;
                    case R.id.clubhouseBookingLl_main_fragment_home:
                        CbNewsActivity.start(getActivity());
                        break;
                    case R.id.estatesInfoLl_main_fragment_home:
                        // Opens the class list only when the login flow emits a non-null user. An
                        // error is only printed, and the panel is collapsed right away without
                        // waiting for the login result.
                        showUserLoginUiAction()
                                .subscribe(new Action1<UserInterface>(){
                                    @Override
                                    public void call(UserInterface userInterface) {
                                        if(userInterface != null) {
                                            AnnounceActivity.startClassList(getActivity());
                                        }
                                    }
                                }, new Action1<Throwable>(){
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                        break;
                    // These four entries return instead of breaking, so the panel stays in its
                    // current state while the coming-soon message shows.
                    case R.id.easyLivingLl_main_fragment_home:
                        showInfo(com.welbelia.basic.R.string.utils_Coming_Soon);
                        return;
                    case R.id.goShopLl_main_fragment_home:
                        showInfo(com.welbelia.basic.R.string.utils_Coming_Soon);
                        return;

                    case R.id.serviceLl_main_fragment_home:
                        showInfo(com.welbelia.basic.R.string.utils_Coming_Soon);
                        return;
                    case R.id.d1ShopLl_main_fragment_home:
                        showInfo(com.welbelia.basic.R.string.utils_Coming_Soon);
                        return;
                    default:
                        break;
                }
                // Reached by the handover, follow-up, clubhouse and estates cases, and by any
                // unmatched id.
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        };
        mEstatesInfoLl.setOnClickListener(lOnClickListener);
        mEstatesInfoLl.setOnClickListener(lOnClickListener);
        mClubhouseBookingLl.setOnClickListener(lOnClickListener);
        mEasyLivingLl.setOnClickListener(lOnClickListener);
        mGoShopLl.setOnClickListener(lOnClickListener);
        mD1ShopLl.setOnClickListener(lOnClickListener);
        mServiceLl.setOnClickListener(lOnClickListener);
        mHandoverAppointmentRl.setOnClickListener(lOnClickListener);
        mFollowUpListRl.setOnClickListener(lOnClickListener);

        // Maps the touched entry to its label view. Any id not listed falls to the default and
        // recolors the service label.
        View.OnTouchListener lOnTouchListener = new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                TextView lChiTv;
                switch(v.getId()){
                    case R.id.HandoverAppointmentRl_main_fragment_left_menu:
                        lChiTv = mHandoverAppointmentTv;
                        break;
                    case R.id.FollowUpListRl_main_fragment_left_menu:
                        lChiTv = mFollowUpListTv;
                        break;
                    case R.id.clubhouseBookingLl_main_fragment_home:
                        lChiTv = mClubhouseBookingChiTv;
                        break;
                    case R.id.estatesInfoLl_main_fragment_home:
                        lChiTv = mEstatesInfoChiTv;
                        break;
                    case R.id.easyLivingLl_main_fragment_home:
                        lChiTv = mEasyLivingChiTv;
                        break;
                    case R.id.d1ShopLl_main_fragment_home:
                        lChiTv = mD1ShopChiTv;
                        break;
                    case R.id.goShopLl_main_fragment_home:
                        lChiTv = mGoShopChiTv;
                        break;
                    default:
                        lChiTv = mServiceChiTv;
                        break;
                }

                // ACTION_DOWN sets the highlight color. ACTION_UP and ACTION_CANCEL restore the
                // resource color, so a gesture taken over by a parent, such as the sliding panel,
                // does not leave the label highlighted.
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        int lColor = Color.parseColor("#fc5051");
                        lChiTv.setTextColor(lColor);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        lColor = getResources().getColor(com.welbelia.fun.oldAnnounce.R.color.home_text);
                        lChiTv.setTextColor(lColor);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                // For example, a press and release on mGoShopLl highlights mGoShopChiTv, restores
                // it on release, and then shows the coming-soon message.
                return false;
            }
        };

        mEstatesInfoLl.setOnTouchListener(lOnTouchListener);
        mClubhouseBookingLl.setOnTouchListener(lOnTouchListener);
        mEasyLivingLl.setOnTouchListener(lOnTouchListener);
        mGoShopLl.setOnTouchListener(lOnTouchListener);
        mD1ShopLl.setOnTouchListener(lOnTouchListener);
        mServiceLl.setOnTouchListener(lOnTouchListener);
        mHandoverAppointmentRl.setOnTouchListener(lOnTouchListener);
        mFollowUpListRl.setOnTouchListener(lOnTouchListener);



        // 上方Menu圖片
        int lMenuIconRes =  AppConfiguration.chooseObj8LanguageMode(
                  R.mipmap.home_ic_car_lift_sim_chi
                , R.mipmap.home_ic_car_lift_chi
                , R.mipmap.home_ic_car_lift_en).intValue();
        // The background image toggles the panel, collapsing it when isMenuOpen is true and
        // expanding it otherwise.
        mBgIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(isMenuOpen()){
                    mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }else{
                    mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }
        });
    }

    @NonNull
    private AppPageStarterPresenter getAppPageStarterPresenter() {
        MainActivity lMainActivity;
        AppPageStarterPresenter lAppPageStarterPresenter;
        lMainActivity = (MainActivity)getActivity();
        lAppPageStarterPresenter = lMainActivity.getAppPageStarterPresenter();
        return lAppPageStarterPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        boolean lProcessed;
        if(isMenuOpen()){
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            lProcessed = true;
        }else{
            lProcessed = super.onBackPressed();
        }
        return lProcessed;
    }

    private boolean isMenuOpen(){
        // The null check covers calls before initViews or after unbind. ANCHORED counts as open,
        // so back or a background tap collapses an anchored panel too.
        return mSlidingUpPanelLayout != null && (
                mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        || mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED);
    }

    @Override
    public void showServerUiAction() {
        // Appends two path segments to the base URI from a fresh AppPageStarterPresenter, giving
        // base/hkOldMerchant/merchantList, and then launches it through the activity's presenter.
        String lUriString = new AppPageStarterPresenter().getAppUriBuilder()
                .appendPath("hkOldMerchant")
                .appendPath("merchantList")
                .build().toString();

        getAppPageStarterPresenter().startAppPage(lUriString);
    }

    @Override
    public void showEcommerceHomeUiAction() {
        // Uses a ready-made local app-page URL instead of building one, and opens it the same way
        // as showServerUiAction.
        String lUriString = AppPageUrls.GoShopEcommerce.EcHome.newAppLocalInstance();
        getAppPageStarterPresenter().startAppPage(lUriString);
    }

    @Override
    public void showFlashSaleUiAction() {
        String lUriString = AppPageUrls.GoShopEcommerce.EcFlashSale.newAppLocalInstance();
        getAppPageStarterPresenter().startAppPage(lUriString);
    }

    @Override
    public void showFullDisclaimerUiAction() {
        // The full disclaimer is shown by the host activity, not by this fragment.
        mActivity.showDisclaimer();
    }

    @Override
    public void showEcommerceDisclaimerUi(ViewLister viewLister, int value) {

        // The dialog is created with mActivity as its context and with the listener the disclaimer
        // presenter supplied.
        new EcommerceDisclaimerDialog(mActivity ,viewLister).show();
    }

    @Override
    public void showFailSettingUiAction() {

    }

    @Override
    public void showSettingUiAction(SettingInfo settingInfo) {
        // Passes the setting's Android app logo URL to a fresh ImageBuilder whose default image is
        // transparent; the global default set in onResume does not apply to this builder.
        new ImageBuilder().setDefaultImageRes(android.R.color.transparent).display(null, settingInfo.getAndroidAppLogo());
    }

    @Override
    public void sendTracker(String category ,String action ,String label, int value) {

    }

    /**
     * Creates HomeFragment instances for the main screen and reports PAGE_TAG as their tag.
     */
    public static class Builder extends MainFragmentBuilder<HomeFragment> {

        public Builder(Context pContext){
            super(pContext);
        }

        @Override
        public HomeFragment create() {
            HomeFragment lFragment = new HomeFragment();
            // An empty Bundle is still attached so getArguments returns non-null.
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    /**
     * The failed, empty and loading states of the easy-life URL request make no visible change
     * here.
     */
    @Override
    public void showFailGetWebUrlUi() {
    }

    @Override
    public void showEmptyGetWebUrlUi() {
    }

    @Override
    public void showLoadingGetWebUrlUi() {
    }

    @Override
    public void showGetWebUrlSuccUi() {
        // Reads the URL bean the presenter has loaded. A null bean opens nothing; otherwise its
        // web URL is opened in WebViewActivity.
        EasyLifeUrlBean lEasyLifeUrlBean = mGetEasyLifeUrlPresenter.getWebUrlString();
        if(lEasyLifeUrlBean != null){
            WebViewActivity.start(getActivity(), lEasyLifeUrlBean.getWebUrl());
        }
    }
}
