package com.welbelia.basic.fun.main.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.MainBaseFragment;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.basic.fun.settings.view.base.SettingsActivity;
import com.welbelia.basic.fun.webUrl.bean.WebUrlBean;
import com.welbelia.basic.fun.webUrl.presenter.WebUrlFwPresenter;
import com.welbelia.basic.fun.webUrl.view.inter.WebUrlFwView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.EcIntegralActivity;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgGetUnReadMsgCountPresenter;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgGetUnReadMsgCountView;
import com.welbelia.fun.visitorregister.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.userDataTracker.presenter.SidePullGAPresenter;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MenuLeftFragment extends MainBaseFragment implements InboxMsgGetUnReadMsgCountView,WebUrlFwView{
    @Bind(R.id.InboxMsgRl_main_fragment_home)
    LinearLayout mInboxMsgLl;
    @Bind(R.id.InboxMsgCountRl_main_fragment_home)
    RelativeLayout mInboxMsgCountRl;
    @Bind(R.id.InboxMsgTv_main_fragment_home)
    TextView mInboxMsgTv;
    @Bind(R.id.userAvatarIv_main_fragment_left_menu)
    ImageView mUserPictureMenu;
    @Bind(R.id.uriRl_main_fragment_left_menu)
    RelativeLayout mUriRl;
    @Bind(R.id.qrScanRl_main_fragment_left_menu)
    RelativeLayout mQrScanRl;

    //商城购物车

    @Bind(R.id.shoppingCartRl_main_fragment_left_menu)
    RelativeLayout mShoppingCartRl;
    @Bind(R.id.orderCenterRl_main_fragment_left_menu)
    RelativeLayout mOrderCenterRl;
    @Bind(R.id.MyIntegralRl_main_fragment_left_menu)
    RelativeLayout mMyIntegralRl;
    @Bind(R.id.voucherRl_main_fragment_left_menu)
    RelativeLayout mVoucherRl;
    @Bind(R.id.booking_record_main_fragment_left_menu)
    RelativeLayout mBookingRecord;
    @Bind(R.id.VisitorRegistration_main_fragment_left_menu)
    RelativeLayout mVisitorRegistration;
    @Bind(R.id.contact_us_main_fragment_left_menu)
    RelativeLayout mContactUs;
    @Bind(R.id.setting_main_fragment_left_menu)
    TextView mSetting;
    @Bind(R.id.logoutTv_main_fragment_left_menu)
    TextView mLogout;

    @Bind(R.id.sinoGroup_main_fragment_left_menu)
    View mSinoGroup;

    private AlertDialog mLogoutDialog;
    private SidePullGAPresenter mSidePullGAPresenter;
    private InboxMsgGetUnReadMsgCountPresenter mInboxMsgGetUnReadMsgCountPresenter;
    private WebUrlFwPresenter mWebUrlFwPresenter;
    @Override
    public void onAttach(Activity aActivity) {
        super.onAttach(aActivity);
        mSidePullGAPresenter = new SidePullGAPresenter(AppConfiguration.getInstance()
                .getCurrentSelectedEstate().getEstateCode4Old());
        mSidePullGAPresenter.attachView(this);
    }
    @Override public void onDetach() {
        super.onDetach();
        mSidePullGAPresenter.detachView(false);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.main_fragment_left_menu, container, false);
        ButterKnife.bind(this,lView);
        return lView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWebUrlFwPresenter = new WebUrlFwPresenter(1);
        mWebUrlFwPresenter.attachView(this);

        initView(view);
        initUi();

        mInboxMsgGetUnReadMsgCountPresenter = new InboxMsgGetUnReadMsgCountPresenter();
        mInboxMsgGetUnReadMsgCountPresenter.attachView(this);
        mInboxMsgGetUnReadMsgCountPresenter.setListener(new InboxMsgGetUnReadMsgCountPresenter.Listener() {
            @Override public void getUnReadMsgCount() {
                updateUnReadMsgCountUI();
            }
        });
    }
    private void initView(View view) {
        ButterKnife.bind(this,view);
    }

    @Override public void onResume() {
        super.onResume();
        initUi();

        MobclickAgent.onPageStart("SlideMenu");
        MobclickAgent.onResume(getActivity());

        updateUnReadMsgCountUI();
        if (AppConfiguration.getInstance().ifIsLogin()) {
            mInboxMsgGetUnReadMsgCountPresenter.getUnReadMsgCount();
        }
    }

    private void updateUnReadMsgCountUI() {
        if (mInboxMsgCountRl==null) {
            return;
        }
        long lUnReadMsgCount = InboxMsgDataManager.sInboxMsgDataModel.getUnReadMsgCount();
        boolean lIfVisible = lUnReadMsgCount>0 && AppConfiguration.getInstance().ifIsLogin();
        SysRes.setVisibleOrGone(mInboxMsgTv,lIfVisible);
        SysRes.setVisibleOrGone(mInboxMsgLl,true);
        String lUnReadMsgCountStr = (lUnReadMsgCount > 99) ? "99+" : "" + lUnReadMsgCount;
        mInboxMsgTv.setText(lUnReadMsgCountStr);
        //size 11 length 1
        //size 10 length 2
        int lValue = 11 - lUnReadMsgCountStr.length();
        mInboxMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, lValue);
    }
    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SlideMenu");
        MobclickAgent.onPause(getActivity());
    }
    private void initUi(){
        mInboxMsgLl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface aUserInterface) {
                        InboxMsgActivity.start(getActivity());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
        });

        mBookingRecord.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String lUriString1 = AppPageUrls.ClubBooking.CbRecordList.newAppLocalInstance();
                getAppPageStarterPresenter().startAppPage(lUriString1);
                mActivity.closeLeftMenu();
            }
        });

        mVisitorRegistration.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface aUserInterface) {
                        RegisterRecordActivity.startRegisterRecordHomePage(getActivity(), null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

                mActivity.closeLeftMenu();
            }
        });

        mContactUs.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mSidePullGAPresenter.sendSidePullTracker_ContactusSidePullEnter();

                ContactUsActivity.start(getActivity());
                mActivity.closeLeftMenu();
            }
        });

        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mSidePullGAPresenter.sendSidePullTracker_SettingSidePullEnter();

                SettingsActivity.start(getActivity());
                mActivity.closeLeftMenu();
            }
        });

        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    showDialog4Logout(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                    mActivity.closeLeftMenu();
                }
            }
        });

        mUserPictureMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface aUserInterface) {
                        PersonalCenterActivity.startPersonalCenterHome(getActivity());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

                mActivity.closeLeftMenu();
            }
        });
        mUriRl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String lUrl = "file:///android_asset/appPageDemo_IdealGroupTheIcon.html";
                WebViewActivity.start(getActivity(), lUrl);
            }
        });

        // prevent multi click
        RxView
            .clicks(mQrScanRl)
            .throttleFirst(5000, TimeUnit.MILLISECONDS)
            .subscribe(new Action1<Void>() {
                @Override public void call(Void aVoid) {
                    QrCodeResultActivity.startQrScanner(getActivity());
                }
            });

        mShoppingCartRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    ImageBuilder.setGlobalDefaultImgRes(
                        com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                    String lUriString1 = AppPageUrls.GoShopEcommerce.EcShopCart.newAppLocalInstance();
                    getAppPageStarterPresenter().startAppPage(lUriString1);
                } else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });

        mOrderCenterRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    ImageBuilder.setGlobalDefaultImgRes(
                        com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                    String lUriString1 = AppPageUrls.GoShopEcommerce.EcOrderCenterList.newAppLocalInstance();
                    getAppPageStarterPresenter().startAppPage(lUriString1);
                } else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });

        mMyIntegralRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    ImageBuilder.setGlobalDefaultImgRes(
                        com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                    EcIntegralActivity.start(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });

        mVoucherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfiguration.getInstance().ifIsLogin()) {
                    ImageBuilder.setGlobalDefaultImgRes(
                        com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                    String lUriString1 = AppPageUrls.GoShopEcommerce.EcMyVoucherList.newAppLocalInstance();
                    getAppPageStarterPresenter().startAppPage(lUriString1);
                } else {
                    LoginActivity.start(getActivity());
                }
                mActivity.closeLeftMenu();
            }
        });

        mSinoGroup.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mWebUrlFwPresenter.updateWebUrlDetail();
            }
        });

        boolean lEnable = false;
        SysRes.setVisibleOrGone(mUriRl, lEnable);
    }

    @NonNull private AppPageStarterPresenter getAppPageStarterPresenter() {
        MainActivity lMainActivity = (MainActivity) getActivity();
        return lMainActivity.getAppPageStarterPresenter();
    }

    private void showDialog4Logout(Context aContext) {
        if (mLogoutDialog == null) {
            mLogoutDialog = new AlertDialog.Builder(aContext)
                .setTitle(com.welbelia.basic.R.string.personCenter_Confirm_Logout)
                .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        rea2ConfirmLogout();
                    }
                })
                .setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, null).create();
        }
        mLogoutDialog.show();
    }

    private void rea2ConfirmLogout() {
        mSidePullGAPresenter.sendSidePullTracker_LogoutSidePullEnter();

        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        FulDataManager.sCache.clearLocalFulMatter();
        MainActivity.start(getActivity());
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showWebUrlDetailUi(WebUrlBean webUrlBean) {
        getContainerView().getAppPageStarterPresenter().startAppPage(webUrlBean.getWebUrl());
    }

    @Override
    public void showLoadingWebUrlDetailUi() {

    }

    @Override
    public void showEmptyWebUrlDetailUi() {

    }

    @Override
    public void showFailWebUrlDetailUi() {

    }
}
