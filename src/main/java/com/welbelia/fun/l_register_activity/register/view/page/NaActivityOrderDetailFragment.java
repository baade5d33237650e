/*
 * Shows the detail page of one activity registration order and lets the user pay for it or cancel
 * it. On attach it reads the order id and the logged-in user. Once the view exists it finds and
 * sizes the views, then asks the presenter to load the order. The presenter reports back through
 * the show*Ui callbacks, which switch the ViewAnimator between content, loading, empty and failed
 * states. Filling in the detail also starts the banner image request, whose result arrives in
 * showImageListUi. A successful payment or cancellation ends the hosting activity with RESULT_OK,
 * and the nested Builder creates the fragment with its order id in the arguments.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.PayModel.view.base.NaLibPaymentActivity;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.pub.GoogleMapsActivity;
import com.welbelia.fun.l_register_activity.pub.Helper_Date;
import com.welbelia.fun.l_register_activity.pub.Helper_Price;
import com.welbelia.fun.l_register_activity.register.model.bean.ImageListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaActivityOrderDetailPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityOrderDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * The base fragment supplies the presenter field and mToolBarManager, and this class implements
 * the view callbacks that the presenter drives.
 */
public class NaActivityOrderDetailFragment extends NaBaseFragment<NaActivityOrderDetailView, NaActivityOrderDetailPresenter> implements NaActivityOrderDetailView {

    /**
     * Filled by initArgs from the module singleton. It stays null if that lookup throws, and its
     * token is used both to build the presenter and to request the banner images.
     */
    private UserInterface mUserLoginBean;

    /**
     * Argument key shared by Builder.create, which writes the order id, and initArgs, which reads
     * it back.
     */
    private static final String EXTRA_OrdersId = "EXTRA_OrdersId";
    /**
     * Order id taken from the fragment arguments; it is passed to the presenter both at
     * construction and on every reload.
     */
    private String mOrdersId;

    public static final String TAG = NaActivityOrderDetailFragment.class.getSimpleName();
    /**
     * Same value as TAG; this one is what Builder.getPageTag returns.
     */
    public static final String PAGE_TAG = NaActivityOrderDetailFragment.class.getSimpleName();

    /**
     * Each view field is bound here and assigned again by findViews from the inflated root.
     */
    @Bind(R.id.common_banner_vp)
    ImageCarouselViewPager mBannerPager;

    @Bind(R.id.common_banner_indicator)
    ImageCarouselIndicator mPagerIndicator;

    @Bind(R.id.na_activity_order_detail_banner_ly)
    RelativeLayout mBannerLy;

    @Bind(R.id.na_activity_order_detail_title_tv)
    TextView mTitleTv;

    @Bind(R.id.na_activity_order_detail_activity_status_tv)
    TextView mActivityStatusTv;

    @Bind(R.id.na_activity_order_detail_order_number_tv)
    TextView mOrderNumberTv;

    @Bind(R.id.na_activity_order_detail_price_ly)
    LinearLayout mPriceLY;

    @Bind(R.id.na_activity_order_detail_price_title_tv)
    TextView mPriceTitleTv;

    @Bind(R.id.na_activity_order_detail_price_tv)
    TextView mPriceTv;

    @Bind(R.id.na_activity_order_detail_pay_way_tv)
    TextView mPayWayTv;

    @Bind(R.id.na_activity_order_detail_time_tv)
    TextView mActivityTimeTv;

    @Bind(R.id.na_activity_order_detail_book_start_end_time_ly)
    LinearLayout mOrderCreateTimeLy;


    @Bind(R.id.na_activity_order_detail_book_start_time_tv)
    TextView mOrderCreateTimeTv;

    @Bind(R.id.na_activity_order_detail_add_tv)
    TextView mAddTv;


    @Bind(R.id.na_activity_order_detail_ticket_numbers_ly)
    LinearLayout mTicketNumbersLy;

    @Bind(R.id.na_activity_order_detail_ticket_numbers_title_tv)
    TextView mTicketNumbersTitleTv;

    @Bind(R.id.na_activity_order_detail_ticket_numbers_tv)
    TextView mTicketNumbersTv;


    @Bind(R.id.na_activity_order_detail_content_wv)
    WebView mContentWv;

    @Bind(R.id.na_activity_order_detail_btn_ly)
    LinearLayout mBtnLy;

    @Bind(R.id.na_activity_order_detail_pay_btn)
    Button mPayBtn;

    @Bind(R.id.na_activity_order_detail_cancel_btn)
    Button mCancelBtn;


    /**
     * The countdown row and the pay button share one visibility rule: both are shown only while
     * the order waits for payment.
     */
    @Bind(R.id.countDown_timeLy_ma_fragment_payment)
    LinearLayout mCountDownTimeLy;

    @Bind(R.id.countDown_hourTv_ma_fragment_payment)
    TextView mCountDownHourTv;

    @Bind(R.id.countDown_minuteTv_ma_fragment_payment)
    TextView mCountDownMinuteTv;


    /*现在这个主要改为显示Empty或failed 结构*/
    @Bind(R.id.emptyTv_na_activity_order_detail_fragment)
    TextView mEmptyTv;

    @Bind(R.id.failTv_na_activity_order_detail_fragment)
    TextView mFailTv;

    @Bind(R.id.viewAnimator_na_activity_order_detail_fragment)
    ViewAnimator mViewAnimator;

    /**
     * Tapping this row opens the page listing the registered users' info.
     */
    @Bind(R.id.na_activity_order_detail_user_info_list_ly)
    LinearLayout mUserInfoListLy;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings, so later callbacks can find these fields null;
        // setCountDownUi checks for that.
        ButterKnife.unbind(this);
    }

    /**
     * Writes only the hour and minute texts and ignores allExpired. Each write is skipped when its
     * view field is null, for example after the view has been unbound.
     */
    @Override
    public void setCountDownUi(boolean allExpired, String hoursRemainingStr, String minutesRemainingStr) {
        if (mCountDownHourTv != null)
            mCountDownHourTv.setText(hoursRemainingStr);
        if (mCountDownMinuteTv != null)
            mCountDownMinuteTv.setText(minutesRemainingStr);
    }

    @Override
    public void showTimeOutDialog() {
        // Runs when the payment time limit has passed.
        createAlertDialog();//付款时限结束了，弹个框提醒用户一下。
    }

    /**
     * The dialog cannot be dismissed with back or by touching outside, so its only exit is the
     * confirm button. That button reports RESULT_OK to the host activity and finishes it.
     */
    private void createAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.na_activity_pay_out_of_time_dialog)
                .setCancelable(false)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });
        AlertDialog mInputPickCodeAlertDialog = builder.create();
        mInputPickCodeAlertDialog.show();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.na_activity_order_detail_fragment, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-switching and page-view analytics begin here and are stopped as a pair in
        // onPause, so the banner only rotates while the page is visible.
        mBannerPager.startSwitchBanner();
        MobclickAgent.onPageStart("EasyActivity我的报名详情页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the rotation started in onResume and closes the analytics page session opened
        // there with the same page name.
        mBannerPager.stopSwitchBanner();
        MobclickAgent.onPageEnd("EasyActivity我的报名详情页");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public NaActivityOrderDetailPresenter createPresenter() {
        // Uses mUserLoginBean, which initArgs fills in onAttach, so that step must have run before
        // the presenter is built.
        String lUserToken = mUserLoginBean.getUserToken();
        return new NaActivityOrderDetailPresenter(lUserToken, mOrdersId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the arguments as soon as the fragment is attached, so mOrdersId and the user are
        // ready before the presenter is created or the view is built.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Throws if the fragment was created without arguments; Builder.create always sets them.
        mOrdersId = getArguments().getString(EXTRA_OrdersId);
        try {
            // A failure here is only logged, which leaves mUserLoginBean null.
            mUserLoginBean = ActivityRegisterModule.getInstance().getUserLoginBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found and listeners set before the load starts, because the
        // presenter's callbacks write into those views.
        uiAction();
        // First load of the order; the empty and failed views repeat this same call when tapped.
        updateNaActivityDetail();
    }

    void uiAction() {
        // getView() returns the root that onCreateView inflated, since onViewCreated runs only
        // after that.
        findViews(getView());
        // Queued to run after layout; the Runnable it posts reads the measured width.
        setBannerPagerLyHeight();
        initUI();
    }


    /**
     * Looks up every view by id in the given root and overwrites the bound fields with the
     * results.
     */
    private void findViews(View view) {

        mBannerPager = (ImageCarouselViewPager) view.findViewById(R.id.common_banner_vp);
        mPagerIndicator = (ImageCarouselIndicator) view.findViewById(R.id.common_banner_indicator);
        mBannerLy = (RelativeLayout) view.findViewById(R.id.na_activity_order_detail_banner_ly);
        mTitleTv = (TextView) view.findViewById(R.id.na_activity_order_detail_title_tv);
        mActivityStatusTv = (TextView) view.findViewById(R.id.na_activity_order_detail_activity_status_tv);
        mOrderNumberTv = (TextView) view.findViewById(R.id.na_activity_order_detail_order_number_tv);
        mPriceLY = (LinearLayout) view.findViewById(R.id.na_activity_order_detail_price_ly);
        mPriceTitleTv = (TextView) view.findViewById(R.id.na_activity_order_detail_price_title_tv);
        mPriceTv = (TextView) view.findViewById(R.id.na_activity_order_detail_price_tv);
        mPayWayTv = (TextView) view.findViewById(R.id.na_activity_order_detail_pay_way_tv);
        mActivityTimeTv = (TextView) view.findViewById(R.id.na_activity_order_detail_time_tv);
        mOrderCreateTimeLy = (LinearLayout) view.findViewById(R.id.na_activity_order_detail_book_start_end_time_ly);
        mOrderCreateTimeTv = (TextView) view.findViewById(R.id.na_activity_order_detail_book_start_time_tv);
        mAddTv = (TextView) view.findViewById(R.id.na_activity_order_detail_add_tv);
        mTicketNumbersLy = (LinearLayout) view.findViewById(R.id.na_activity_order_detail_ticket_numbers_ly);
        mTicketNumbersTitleTv = (TextView) view.findViewById(R.id.na_activity_order_detail_ticket_numbers_title_tv);
        mTicketNumbersTv = (TextView) view.findViewById(R.id.na_activity_order_detail_ticket_numbers_tv);
        mContentWv = (WebView) view.findViewById(R.id.na_activity_order_detail_content_wv);
        mBtnLy = (LinearLayout) view.findViewById(R.id.na_activity_order_detail_btn_ly);
        mPayBtn = (Button) view.findViewById(R.id.na_activity_order_detail_pay_btn);
        mCancelBtn = (Button) view.findViewById(R.id.na_activity_order_detail_cancel_btn);
        mCountDownTimeLy = (LinearLayout) view.findViewById(R.id.countDown_timeLy_ma_fragment_payment);
        mCountDownHourTv = (TextView) view.findViewById(R.id.countDown_hourTv_ma_fragment_payment);
        mCountDownMinuteTv = (TextView) view.findViewById(R.id.countDown_minuteTv_ma_fragment_payment);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_na_activity_order_detail_fragment);
        mFailTv = (TextView) view.findViewById(R.id.failTv_na_activity_order_detail_fragment);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_na_activity_order_detail_fragment);
        mUserInfoListLy = (LinearLayout) view.findViewById(R.id.na_activity_order_detail_user_info_list_ly);


    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager is inherited from the base fragment.
        mToolBarManager.setTitle(getString(R.string.na_activity_order_detail_title_string));
    }

    /**
     * 等比例设置控件高度（在内存加载完Ui的时候,此处需在控件加载完后异步获得宽和高的值）
     */
    private void setBannerPagerLyHeight() {
        // Posting delays the code until after the layout pass, because getMeasuredWidth returns 0
        // before the view has been measured.
        mBannerLy.post(new Runnable() {
            @Override
            public void run() {
                // The height is set to half the width, giving a 2:1 banner; for example a width of
                // 1080 px gives a height of 540 px.
                int width = mBannerLy.getMeasuredWidth();//这样就轻松获得了控件的宽度了
                //、、、、、这里的2倍是为了等比例
                mBannerPager.setLayoutParams(new FrameLayout.LayoutParams(width, width / 2));
                // The two views get different LayoutParams classes because each must match its own
                // parent layout type.
                mBannerLy.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));

            }
        });
    }

    private void setOnInteractListener() {

        // One shared retry listener: tapping the empty or failed message simply reloads the order.
        View.OnClickListener lL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNaActivityDetail();
            }
        };

        mEmptyTv.setOnClickListener(lL);
        mFailTv.setOnClickListener(lL);
    }

    /**
     * The presenter loads the order and then calls one of the showLoading, showEmpty, showFail or
     * showNaActivityOrderDetailUi methods.
     */
    private void updateNaActivityDetail() {
        presenter.updateNaActivityDetail(mOrdersId);
    }


    @Override
    public void showNaActivityOrderDetailUi() {
        // The presenter holds the loaded order; when it is null nothing is drawn and the
        // ViewAnimator stays on its current child.
        final NaOrderListBean lNaOrderListBean = presenter.getNaOrderListBean();
        if (lNaOrderListBean != null) {
            // The banner images are only requested when a user is known, because the request needs
            // the user token; the result comes back through showImageListUi.
            if (mUserLoginBean != null)
                presenter.getNaImageListPresenter().getImageList(mUserLoginBean.getUserToken(), lNaOrderListBean.getEasyActivityId());

            boolean lPayment = lNaOrderListBean.isPayment();
            lNaOrderListBean.getPaymentMode();
            boolean lNeedPayment = lNaOrderListBean.isNeedpayment();//是否要付费。？

            // 订单状态在此读取，供取消按钮和付款按钮共同使用
            int lOrdersStatus = lNaOrderListBean.getOrdersStatus();
            // Stays false unless every cancel condition below holds. A false value also keeps the
            // cancel click subscription from being set up.
            boolean lShowCancelBtn = false;

            //、、、、通过判断是否可以取消来决定是否显示出取消按钮，若是小于0详见 DaysBeforeCancle的参数描述。
            if (lNaOrderListBean.getDaysBeforeCancel() <= 0) {
                // A cancel window of zero or fewer days means the order can never be cancelled
                // from this page.
                SysRes.setVisibleOrGone(mCancelBtn, false);

            } else {
                // Number of days before the activity starts after which cancelling is no longer
                // allowed.
                int lDaysBeforeCancel = lNaOrderListBean.getDaysBeforeCancel();//活动开始前几天可以取消
                /*把时分秒置零。若直接在调用lDaysBeforeCancel跟lNow对比，若是设置了1天之前，那在1天前都显示,这不是最后一天，间隔不到24小时是显示不出来的*/
                DateTime lStartDate = new DateTime(lNaOrderListBean.getStartTime()).withTime(0, 0, 0, 0);//活动开始时间的日期。
                // Both dates are cut to midnight so that whole calendar days are compared, not
                // 24-hour spans.
                DateTime lTodayDate = DateTime.now().withTime(0, 0, 0, 0);
                // Example with 2 days and a start on the 10th: today the 7th gives the 9th, which
                // is before the 10th, so cancelling is allowed; today the 8th gives the 10th,
                // which is not before the 10th, so it is not.
                boolean lIsInCancelPeriod = lTodayDate.plusDays(lDaysBeforeCancel).isBefore(lStartDate);

                //、、、、判断订单的状态。（若用户状态是已参加或取消，设置为不显示）
                lOrdersStatus = lNaOrderListBean.getOrdersStatus();
                // True unless the status is one of the three cancelled states: cancelled by the
                // user, cancelled on timeout, or cancelled for not paying in full.
                boolean lOrderStatusShowCancel = NaOrderListBean.ORDER_STATUS_2_USER_CANCEL != lOrdersStatus && NaOrderListBean.ORDER_STATUS_3_TIME_OUT_CANCEL != lOrdersStatus && NaOrderListBean.ORDER_STATUS_5_NOT_PAY_TOTAL_CANCEL != lOrdersStatus;//需要排除已参加，已取消，已过期
                if (lOrderStatusShowCancel) {

                    // The condition reduces to (not a paid order, or not yet paid) and inside the
                    // cancel window; a free order or an unpaid one can be cancelled within the
                    // window.
                    if ((!lNeedPayment && lIsInCancelPeriod) || (!lPayment && lIsInCancelPeriod))//、、、、！需付费，在可取消的时段都显示出来,0=>false;1=true
                    {
                        lShowCancelBtn = true;
                        //这里就调用 RxBinding来实现防抖动需要的功能
                    }
                }
                // The cancel button is hidden in every case the conditions above reject.
                SysRes.setVisibleOrGone(mCancelBtn, lShowCancelBtn);

            }
            if (lShowCancelBtn) {

                // throttleFirst lets through the first tap and drops any others within the next
                // second, so a double tap opens only one confirm dialog.
                RxView.clicks(mCancelBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showCancelConfirmDialog();
                    }
                });

            }

            // lOrdersStatus is read before the cancel branch, so this holds whether or not that
            // branch ran.
            boolean lShowPayBtnAndCountDown = lOrdersStatus == NaOrderListBean.ORDER_STATUS_1_WAITING_PAY;

            // A visibility helper is used here; the null-safety of this helper is not visible in
            // this file.
            SysRes.setVisibleOrGone(mCountDownTimeLy, lShowPayBtnAndCountDown);
            SysRes.setVisibleOrGone(mPayBtn, lShowPayBtnAndCountDown);

            // Plain text fields are copied straight from the order bean.
            mTitleTv.setText(lNaOrderListBean.getEasyActivityName());
            mOrderNumberTv.setText(lNaOrderListBean.getOrderNo());
            mActivityStatusTv.setText(lNaOrderListBean.getOrderStatusStr());

            // The price and ticket-number rows only appear for orders that need payment.
            SysRes.setVisibleOrGone(mPriceLY, lNeedPayment);
            SysRes.setVisibleOrGone(mTicketNumbersLy, lNeedPayment);

            if (lNeedPayment) {
                /*需要格式化 价格！详见helper*/
                String lPriceAndTicketNameStr = Helper_Price.getPriceString2show(lNaOrderListBean.getActualPayment()) + " (" + lNaOrderListBean.getTicketName() + ") x " + lNaOrderListBean.getBuyNum();
                // The label reads as the formatted amount paid, the ticket name in brackets and
                // the quantity. For example, a formatted price of 100, a ticket named Adult and a
                // quantity of 2 give "100 (Adult) x 2".
                mPriceTv.setText(lPriceAndTicketNameStr);
                mTicketNumbersTv.setText(lNaOrderListBean.getTicketNoList());

            }

            /*需要格式化 时间！详见helper*/
            String lTimeText = Helper_Date.Date_Transform_ToMDT(lNaOrderListBean.getStartTime()) + " - " + Helper_Date.Date_Transform_ToMDT(lNaOrderListBean.getEndTime());
            // Start and end times are formatted by the same helper and joined with " - ".
            mActivityTimeTv.setText(lTimeText);
            mOrderCreateTimeTv.setText(Helper_Date.Date_Transform_ToMDT(lNaOrderListBean.getCreateTime()));
            mAddTv.setText(lNaOrderListBean.getAddr());
            mPayWayTv.setText(lNaOrderListBean.getOnlinePayWayName());


            /*需要在加载数据完毕后开始点击*/

            RxView.clicks(mAddTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                // Re-reads the order from the presenter at click time and opens a map screen at
                // its latitude and longitude under the address title.
                @Override
                public void call(Void aVoid) {
                    NaOrderListBean lNaOrderListBean = presenter.getNaOrderListBean();
                    String lTitle = getResources().getString(R.string.contactUs_address);
                    GoogleMapsActivity.start(getActivity(), lTitle, lNaOrderListBean.getLat().doubleValue(), lNaOrderListBean.getLng().doubleValue());
                }
            });

            // Every call to this method adds another click subscription to the same views.
            RxView.clicks(mUserInfoListLy).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Passes the order captured when this detail was drawn, not one read again at
                    // click time.
                    startNaActivityRegisterUserInfoShowFragmentPage(getActivity(), NaActivityOrderDetailFragment.this, lNaOrderListBean);
                }
            });

            WebSettings setting = mContentWv.getSettings();

            // Pins the text zoom at 100% so the user's system font scale does not resize the HTML
            // body.
            setting.setTextZoom(100);
            // 适应屏幕等比例缩放，宽度最多是屏幕宽度
            setting.setUseWideViewPort(true);
            // 以概览模式加载，内容缩放至屏幕宽度
            setting.setLoadWithOverviewMode(true);
            // 使WebView能够执行JavaScript
            setting.setJavaScriptEnabled(true);
            setting.setDefaultTextEncodingName("utf-8");
            // A colour value of 0 is fully transparent, so the page background shows through the
            // WebView.
            mContentWv.setBackgroundColor(0);
            // With a null base URL, the HTML body of the order is rendered from a string; the
            // encoding given here must match that string.
            mContentWv.loadDataWithBaseURL(null, lNaOrderListBean.getContent(), "text/html", "UTF-8", null);

            /*付款操作*/
            mPayBtn.setOnClickListener(new View.OnClickListener() {
                // Pay flow: the current order is wrapped in the bean that the payment screen
                // expects, and the screen is started for a result.
                @Override
                public void onClick(View view) {
                    NaOrderListBean lNaOrderListBean = presenter.getNaOrderListBean();
                    String lOrdersId = String.valueOf(lNaOrderListBean.getOrdersId());
                    SubmitApplyFormSuccBean lSubmitApplyFormSuccBean = new SubmitApplyFormSuccBean(lNaOrderListBean);

                    // The observable delivers the payment screen's result; any error goes to the
                    // second callback, which does nothing.
                    NaLibPaymentActivity.start(getActivity(), NaActivityOrderDetailFragment.this, lSubmitApplyFormSuccBean).subscribe(new Action1<Result<NaActivityOrderDetailFragment>>() {
                        @Override
                        public void call(Result<NaActivityOrderDetailFragment> naActivityOrderDetailFragmentResult) {
                            // Only RESULT_OK closes this page, passing RESULT_OK on to the host
                            // activity; any other result leaves the detail page open.
                            if (Activity.RESULT_OK == naActivityOrderDetailFragmentResult.resultCode()) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });

                }
            });

            // Child 0 is the content view. This index and the 1, 2 and 3 used by the state methods
            // below must match the child order of the ViewAnimator in the layout.
            mViewAnimator.setDisplayedChild(0);
        }
    }

    @Override
    public void showLoadingNaActivityOrderDetailUi() {
        // Child 1 is the loading view.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyNaActivityOrderDetailUi() {
        // Child 2 is the empty view, which reloads the order when tapped.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailNaActivityOrderDetailUi() {
        // Child 3 is the failed view, which reloads the order when tapped.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showImageListUi() {
        ArrayList<ImageListBean> lImageListBeen = presenter.getNaImageListPresenter().getImageListBeen();

        // With no images the whole banner area is hidden, not left empty.
        if (lImageListBeen.size() <= 0) {
            SysRes.setVisibleOrGone(mBannerLy, false);
        } else {
            // Collects only the URLs, in list order, so a banner index maps straight to a preview
            // index.
            final ArrayList<String> lImgUrls = new ArrayList<>();
            for (ImageListBean lImageListBean : lImageListBeen) {
                lImgUrls.add(lImageListBean.getImageUrl());
            }
            ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
                @Override
                public void onItemClick(ImageView imageview, int imageIndex) {
                    // Opens a full-screen preview of every banner image, starting at the tapped
                    // index, with long press turned off and the page indicator shown.
                    ImageModule.getInstance()
                            .setLongClickEnable(false)
                            .showImgPagerIndicator(true)
                            .showMultiImagePreviewPage(getActivity(), lImgUrls, imageIndex);
                }
            };
            if (mBannerPager != null) {
                mBannerPager.setImgUrlArrayList(lImgUrls, 0, lOnItemClickListener, ImageView.ScaleType.CENTER_CROP);
                // The indicator is shown only when there is more than one image, since there is
                // nothing to page through with a single image.
                if (lImgUrls.size() > 1) {
                    mPagerIndicator.setVisibility(View.VISIBLE);
                    mPagerIndicator.setViewPager(mBannerPager);
                } else {
                    mPagerIndicator.setVisibility(View.GONE);
                }
                // Starts rotating right away, because onResume may already have run before the
                // images arrived.
                mBannerPager.startSwitchBanner();
            }
        }
    }

    @Override
    public void showLoadingImageListUi() {

    }

    @Override
    public void showEmptyImageListUi() {

    }

    @Override
    public void showFailImageListUi() {

    }

    /**
     * The confirm button asks the status-change presenter to cancel the order; a successful cancel
     * reaches showOrderStatusChangeSuccUi. The negative button has no listener, so it only closes
     * the dialog.
     */
    private void showCancelConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.na_activity_order_detail_cancel_dialog_title)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.getNaOrderStatusChangePresenter().cancelOrder();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null);
        AlertDialog mInputPickCodeAlertDialog = builder.create();
        mInputPickCodeAlertDialog.show();
    }

    @Override
    public void showOrderStatusChangeSuccUi() {
        // After a successful cancel the host activity finishes with RESULT_OK, the same result the
        // payment and timeout paths return.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showLoadingOrderStatusChangeUi() {

    }

    @Override
    public void showEmptyOrderStatusChangeUi() {

    }

    @Override
    public void showFailOrderStatusChangeUi() {

    }


    /**
     * Creates the fragment for one order id. Because it is Parcelable, the builder itself can be
     * saved and passed between components.
     */
    public static class Builder extends NaFragmentBuilder<NaActivityOrderDetailFragment> implements Parcelable {

        /**
         * Standard Parcelable factory, which rebuilds a builder through the protected Parcel
         * constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        private String mOrdersId;

        /**
         * The context goes to the superclass, and the order id is kept for create.
         */
        public Builder(Context context, String ordersId) {
            super(context);
            mOrdersId = ordersId;
        }

        @Override
        public NaActivityOrderDetailFragment create() {
            NaActivityOrderDetailFragment lFragment = new NaActivityOrderDetailFragment();
            Bundle lArgs = new Bundle();
            // The id goes into the arguments bundle, where initArgs reads it under the same key.
            // The fragment framework keeps arguments when it recreates a fragment, so the id is
            // kept too.
            lArgs.putString(EXTRA_OrdersId, mOrdersId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }


        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the order id is written; the Parcel constructor reads back exactly this one
            // string, in the same order.
            dest.writeString(mOrdersId);
        }

        /**
         * Restores only the order id and does not call the context-taking superclass constructor.
         */
        protected Builder(Parcel in) {
            mOrdersId = in.readString();
        }
    }

}
