/*
 * Shows one booking and lets the user pay or cancel it. onViewCreated binds the views and asks the
 * presenter to load the order. The presenter's callbacks then fill the screen in pieces: the
 * order, its pictures, the payability check with its countdown ticks, and the cancel result. The
 * fragment keeps no order data of its own and reads everything back through presenter getters and
 * their sub-presenters. createPresenter passes the ids that onAttach reads from the arguments, so
 * it only sees them if it runs after onAttach; otherwise both are 0. Paying, cancelling and a
 * timed-out payment all set RESULT_OK on the activity.
 */
package com.welbelia.fun.easyMeeting.impl.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.impl.view.Helper_Price;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.EmImageListBean;
import com.welbelia.fun.easyMeeting.model.bean.EmOrderListBean;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.easyMeeting.presenter.EmOrderDetailPresenter;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.EmOrderDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;
import com.umeng.analytics.MobclickAgent;

import org.joda.time.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * One booking (GetOrdersDetails): the room and its pictures (type 4, the order's), the period,
 * the seating layout, the amounts and the status. While the order waits for payment, the server
 * is asked whether it can still be paid (ValidOrdersInfo): the answer starts the countdown of the
 * payment time (15 minutes from the order) and the pay button, which goes through the payment
 * step. An order waiting for payment, or booked without online payment and still more than
 * DaysBeforeCancel days ahead, can be cancelled (OrdersStatusChange). A change of the booking
 * (cancelled, paid, timed out) ends the page with RESULT_OK, so the list reloads.
 */
public class EmOrderDetailFragment extends EmBaseFragment<EmOrderDetailView, EmOrderDetailPresenter> implements EmOrderDetailView {

    /**
     * The simple class name; Builder.getPageTag returns it as the page's tag.
     */
    public static final String PAGE_TAG = EmOrderDetailFragment.class.getSimpleName();
    /**
     * Argument keys: Builder.create writes both and onAttach reads them back, so the two must stay
     * equal.
     */
    private static final String EXTRA_ORDERS_ID = "EXTRA_ORDERS_ID";
    private static final String EXTRA_MEETING_ROOM_ID = "EXTRA_MEETING_ROOM_ID";

    /**
     * Set in onAttach; Bundle.getLong gives 0 when the key is absent. Used by createPresenter and
     * by the service and user-info pages.
     */
    private long mOrdersId;
    /**
     * The room id as the opener passed it; getMeetingRoomId prefers the loaded order's own room.
     */
    private long mMeetingRoomId;

    /**
     * All view fields stay null until findViews runs in onViewCreated, and presenter callbacks
     * write to them.
     */
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    RelativeLayout mBannerLy;
    ImageCarouselViewPager mBannerPager;
    ImageCarouselIndicator mPagerIndicator;
    TextView mNameTv;
    TextView mStatusTv;
    TextView mOrderNoTv;
    TextView mPeriodTv;
    TextView mAddressTv;
    TextView mCapacityTv;
    LinearLayout mPositionModelLy;
    TextView mPositionModelTv;
    ImageView mPositionModelIv;
    LinearLayout mValueServiceLy;
    LinearLayout mUserInfoLy;
    TextView mTotalFeeTv;
    LinearLayout mDepositLy;
    TextView mDepositTv;
    TextView mPayWayTv;
    TextView mCreateTimeTv;
    LinearLayout mRemarkLy;
    TextView mRemarkTv;
    TextView mTipTextTv;
    LinearLayout mCountDownLy;
    TextView mCountDownMinuteTv;
    TextView mCountDownSecondTv;
    Button mPayBtn;
    Button mCancelBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.em_order_detail_fragment, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() is null for a fragment that was not made by Builder.create, and then this
        // line throws.
        mOrdersId = getArguments().getLong(EXTRA_ORDERS_ID);
        mMeetingRoomId = getArguments().getLong(EXTRA_MEETING_ROOM_ID);
    }

    @NonNull
    @Override
    public EmOrderDetailPresenter createPresenter() {
        return new EmOrderDetailPresenter(mOrdersId, mMeetingRoomId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel runs only while the page is visible: onPause stops it and this restarts it.
        // showEmImageListUi also starts it once pictures arrive.
        mBannerPager.startSwitchBanner();
        // Analytics page start and resume are paired with the matching end and pause calls in
        // onPause.
        MobclickAgent.onPageStart("EasyMeeting我的预订详情页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerPager.stopSwitchBanner();
        MobclickAgent.onPageEnd("EasyMeeting我的预订详情页");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the listeners in initViews need the views, and the load must come
        // last because its callbacks write into those views.
        findViews(view);
        initViews();
        presenter.updateEmOrderDetail();
    }

    private void findViews(View view) {
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_em_order_detail_fragment);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_em_order_detail_fragment);
        mFailTv = (TextView) view.findViewById(R.id.failTv_em_order_detail_fragment);
        mBannerLy = (RelativeLayout) view.findViewById(R.id.em_order_detail_banner_ly);
        mBannerPager = (ImageCarouselViewPager) view.findViewById(R.id.em_order_detail_banner_vp);
        mPagerIndicator = (ImageCarouselIndicator) view.findViewById(R.id.em_order_detail_banner_indicator);
        mNameTv = (TextView) view.findViewById(R.id.em_order_detail_name_tv);
        mStatusTv = (TextView) view.findViewById(R.id.em_order_detail_status_tv);
        mOrderNoTv = (TextView) view.findViewById(R.id.em_order_detail_order_no_tv);
        mPeriodTv = (TextView) view.findViewById(R.id.em_order_detail_period_tv);
        mAddressTv = (TextView) view.findViewById(R.id.em_order_detail_address_tv);
        mCapacityTv = (TextView) view.findViewById(R.id.em_order_detail_capacity_tv);
        mPositionModelLy = (LinearLayout) view.findViewById(R.id.em_order_detail_position_model_ly);
        mPositionModelTv = (TextView) view.findViewById(R.id.em_order_detail_position_model_tv);
        mPositionModelIv = (ImageView) view.findViewById(R.id.em_order_detail_position_model_iv);
        mValueServiceLy = (LinearLayout) view.findViewById(R.id.em_order_detail_value_service_ly);
        mUserInfoLy = (LinearLayout) view.findViewById(R.id.em_order_detail_user_info_ly);
        mTotalFeeTv = (TextView) view.findViewById(R.id.em_order_detail_total_fee_tv);
        mDepositLy = (LinearLayout) view.findViewById(R.id.em_order_detail_deposit_ly);
        mDepositTv = (TextView) view.findViewById(R.id.em_order_detail_deposit_tv);
        mPayWayTv = (TextView) view.findViewById(R.id.em_order_detail_pay_way_tv);
        mCreateTimeTv = (TextView) view.findViewById(R.id.em_order_detail_create_time_tv);
        mRemarkLy = (LinearLayout) view.findViewById(R.id.em_order_detail_remark_ly);
        mRemarkTv = (TextView) view.findViewById(R.id.em_order_detail_remark_tv);
        mTipTextTv = (TextView) view.findViewById(R.id.em_order_detail_tip_text_tv);
        mCountDownLy = (LinearLayout) view.findViewById(R.id.em_order_detail_count_down_ly);
        mCountDownMinuteTv = (TextView) view.findViewById(R.id.em_order_detail_count_down_minute_tv);
        mCountDownSecondTv = (TextView) view.findViewById(R.id.em_order_detail_count_down_second_tv);
        mPayBtn = (Button) view.findViewById(R.id.em_order_detail_pay_btn);
        mCancelBtn = (Button) view.findViewById(R.id.em_order_detail_cancel_btn);
    }

    private void initViews() {
        mToolBarManager.setTitle(getString(R.string.em_order_detail_title_string));
        // One listener serves both the empty view and the failed view, so tapping either one
        // reloads the order.
        View.OnClickListener lReload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateEmOrderDetail();
            }
        };
        mEmptyTv.setOnClickListener(lReload);
        mFailTv.setOnClickListener(lReload);
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelConfirmDialog();
            }
        });
        mValueServiceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes getMeetingRoomId() rather than the field, so a page opened without a room
                // id still sends the order's room once it has loaded.
                getContainerView().showServicePage(getActivity(), EmOrderDetailFragment.this, getMeetingRoomId(), mOrdersId,
                        EmServerInterface.GetMRAddedServiceArg.SERVICE_TYPE_2_VALUE_ADDED, false);
            }
        });
        mUserInfoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContainerView().showEmUserInfoShowPage(getActivity(), EmOrderDetailFragment.this, mOrdersId);
            }
        });
    }

    /**
     * The room of the order once it is read (a link may open the page without the room id).
     */
    private long getMeetingRoomId() {
        EmOrderListBean lEmOrderListBean = presenter.getEmOrderListBean();
        // Example: opened with room 0, before loading this returns 0; after the order with room 37
        // arrives, it returns 37.
        return lEmOrderListBean != null ? lEmOrderListBean.getMeetingRoomId() : mMeetingRoomId;
    }

    @Override
    public void showEmDetailUi() {
        EmOrderListBean lOrder = presenter.getEmOrderListBean();
        // With no order loaded the method does nothing, and the ViewAnimator keeps whatever child
        // it already shows.
        if (lOrder == null) {
            return;
        }
        // Children of the ViewAnimator: 0 content, 1 loading, 2 empty, 3 failed.
        mViewAnimator.setDisplayedChild(0);
        mNameTv.setText(lOrder.getMeetingRoomName());
        mStatusTv.setText(lOrder.getOrderStatusStr());
        mOrderNoTv.setText(lOrder.getOrderNo());
        mPeriodTv.setText(lOrder.getBookingTimePeriod());
        mAddressTv.setText(lOrder.getAddr());
        mCapacityTv.setText(String.valueOf(lOrder.getCapacity()));

        // The seating row, with its name and image, is shown and filled only when the order has a
        // seating layout.
        SysRes.setVisibleOrGone(mPositionModelLy, lOrder.isHasPositionModel());
        if (lOrder.isHasPositionModel()) {
            mPositionModelTv.setText(lOrder.getMeetingRoomPositionModeName());
            new ImageBuilder().display(mPositionModelIv, lOrder.getMeetingRoomPositionModeImage());
        }
        SysRes.setVisibleOrGone(mValueServiceLy, lOrder.isHasAddService());

        mTotalFeeTv.setText(Helper_Price.getPriceString2show(lOrder.getActualPayment()));
        // The deposit row appears only for an order still waiting for payment whose payment mode
        // is 2. Any other status or mode hides the row.
        boolean lDeposit = EmOrderListBean.ORDER_STATUS_1_WAITING_PAY == lOrder.getOrdersStatus() && 2 == lOrder.getPaymentMode();
        SysRes.setVisibleOrGone(mDepositLy, lDeposit);
        if (lDeposit) {
            mDepositTv.setText(Helper_Price.getPriceString2show(lOrder.getDeposit()));
        }
        mPayWayTv.setText(lOrder.getOnlinePayWayName());
        mCreateTimeTv.setText(Helper_Date.Date_Transform_ToDateTime(lOrder.getCreateTime()));
        // TextUtils.isEmpty treats null like an empty string, so a missing remark hides the row.
        // The text is set either way.
        SysRes.setVisibleOrGone(mRemarkLy, !TextUtils.isEmpty(lOrder.getRemark()));
        mRemarkTv.setText(lOrder.getRemark());
        mTipTextTv.setText(lOrder.getTipsText());

        boolean lWaitingPay = EmOrderListBean.ORDER_STATUS_1_WAITING_PAY == lOrder.getOrdersStatus();
        // The pay button and the countdown wait for the server to confirm that the order can
        // still be paid.
        SysRes.setVisibleOrGone(mCountDownLy, false);
        SysRes.setVisibleOrGone(mPayBtn, false);
        // Cancel is offered for an order waiting for payment, or for a booking that
        // isCancellableBooking accepts.
        SysRes.setVisibleOrGone(mCancelBtn, lWaitingPay || isCancellableBooking(lOrder));
        if (lWaitingPay) {
            // The check runs only for orders waiting for payment. Its result arrives in
            // showCheckOrderStatusSuccUi or showFailCheckOrderStatusUi.
            presenter.getEmCheckOrderStatusPresenter().checkOrderStatus();
        }
    }

    /**
     * A booking made without paying online can be cancelled while more than DaysBeforeCancel whole
     * days remain before its day (0 or less: it cannot be cancelled).
     */
    private static boolean isCancellableBooking(EmOrderListBean order) {
        // Only an ORDER_STATUS_4_SUCC order that was not paid online goes on to the day check.
        if (EmOrderListBean.ORDER_STATUS_4_SUCC != order.getOrdersStatus() || order.isPayment()) {
            return false;
        }
        int lDaysBeforeCancel = order.getDaysBeforeCancel();
        // A missing booking start time counts as not cancellable.
        if (lDaysBeforeCancel <= 0 || order.getBookingStartTime() == null) {
            return false;
        }
        // Both sides are cut to midnight in the default time zone, so the time of day is ignored.
        // Example: today is day 10 and DaysBeforeCancel is 3. A booking on day 14 gives 13 before
        // 14, so true. A booking on day 13 gives 13 not before 13, so false.
        DateTime lBookingDate = new DateTime(order.getBookingStartTime()).withTime(0, 0, 0, 0);
        DateTime lToday = DateTime.now().withTime(0, 0, 0, 0);
        return lToday.plusDays(lDaysBeforeCancel).isBefore(lBookingDate);
    }

    @Override
    public void showLoadingEmDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyEmDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailEmDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    // ------------------------------------------------------------------ pictures

    @Override
    public void showEmImageListUi() {
        // The list must not be null, because isEmpty is called on it directly. An empty list hides
        // the whole banner.
        ArrayList<EmImageListBean> lImageList = presenter.getEmImageListPresenter().getEmImageListBean();
        if (lImageList.isEmpty()) {
            SysRes.setVisibleOrGone(mBannerLy, false);
            return;
        }
        SysRes.setVisibleOrGone(mBannerLy, true);
        // Final because the click listener captures it: a tap previews these same URLs, starting
        // at the tapped index.
        final ArrayList<String> lImgUrls = new ArrayList<>();
        for (EmImageListBean lImageListBean : lImageList) {
            lImgUrls.add(lImageListBean.getImageUrl());
        }
        mBannerPager.setImgUrlArrayList(lImgUrls, 0, new ImagesViewPageAdpater.OnImageClickListener() {
            @Override
            public void onItemClick(ImageView imageview, int imageIndex) {
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lImgUrls, imageIndex);
            }
        }, ImageView.ScaleType.CENTER_CROP);
        // With a single picture the indicator stays hidden and is never bound to the pager.
        SysRes.setVisibleOrGone(mPagerIndicator, lImgUrls.size() > 1);
        if (lImgUrls.size() > 1) {
            mPagerIndicator.setViewPager(mBannerPager);
        }
        mBannerPager.startSwitchBanner();
    }

    @Override
    public void showLoadingEmImageListUi() {
    }

    @Override
    public void showEmptyEmImageListUi() {
        SysRes.setVisibleOrGone(mBannerLy, false);
    }

    @Override
    public void showFailEmImageListUi() {
        SysRes.setVisibleOrGone(mBannerLy, false);
    }

    // ------------------------------------------------------------------ payment

    @Override
    public void showCheckOrderStatusSuccUi() {
        // Reached only after a successful check, so the bean is read without a null test.
        SubmitApplyFormSuccBean lOrder = presenter.getEmCheckOrderStatusPresenter().getSubmitApplyFormSuccBean();
        // The payment time runs from the order's creation, counted on the server's clock.
        presenter.setPayOrderCountDownPresenter(lOrder.getCreateTime());
        // When the server sends no current time, the device clock is used, and the countdown then
        // follows that clock.
        DateTime lServerTime = TextUtils.isEmpty(lOrder.getCurrentServerTime()) ? DateTime.now() : new DateTime(lOrder.getCurrentServerTime());
        presenter.getPayOrderCountDownPresenter().startCount(lServerTime);
        // The countdown row's visibility is left to setCountDownUi ticks. The pay button is shown
        // only when the order is not free.
        SysRes.setVisibleOrGone(mPayBtn, !lOrder.isFree());
    }

    @Override
    public void showLoadingCheckOrderStatusUi() {
    }

    @Override
    public void showFailCheckOrderStatusUi() {
        // A failed check hides both, so an order not confirmed payable cannot be paid from here.
        // Cancel keeps the visibility showEmDetailUi gave it.
        SysRes.setVisibleOrGone(mCountDownLy, false);
        SysRes.setVisibleOrGone(mPayBtn, false);
    }

    @Override
    public void setCountDownUi(boolean isShow, String minuteString, String secondString) {
        // Guards ticks that arrive before findViews has set the views.
        if (mCountDownLy == null) {
            return;
        }
        SysRes.setVisibleOrGone(mCountDownLy, isShow);
        // The digits are written even when the row is hidden.
        mCountDownMinuteTv.setText(minuteString);
        mCountDownSecondTv.setText(secondString);
    }

    /**
     * The payment time is over: the order is no longer payable.
     */
    @Override
    public void showTimeOutDialog() {
        // setCancelable(false) means back cannot dismiss it, so the only way out is the confirm
        // button, which ends the page with RESULT_OK.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.em_order_detail_pay_out_of_time_dialog)
                .setCancelable(false)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                })
                .show();
    }

    private void pay() {
        // The bean is null until a check has succeeded. The pay button is only visible after that
        // anyway.
        SubmitApplyFormSuccBean lOrder = presenter.getEmCheckOrderStatusPresenter().getSubmitApplyFormSuccBean();
        if (lOrder == null) {
            return;
        }
        // The callback uses result.targetUI() and checks isAdded(), so getActivity() is not null
        // when the result is set.
        getContainerView().showPayment(getActivity(), this, lOrder)
                .subscribe(new Action1<Result<EmOrderDetailFragment>>() {
                    @Override
                    public void call(Result<EmOrderDetailFragment> result) {
                        EmOrderDetailFragment lFragment = result.targetUI();
                        if (Activity.RESULT_OK == result.resultCode() && lFragment.isAdded()) {
                            // Paid: the booking changed, so the list that opened this page reloads.
                            lFragment.getActivity().setResult(Activity.RESULT_OK);
                            // The reload redraws the new status. The order no longer waits for
                            // payment, so the pay button and countdown stay hidden.
                            lFragment.presenter.updateEmOrderDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure is only printed, and the page stays as it is.
                        throwable.printStackTrace();
                    }
                });
    }

    // ------------------------------------------------------------------ cancel

    private void showCancelConfirmDialog() {
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.em_order_detail_cancel_dialog_title)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The status-change sub-presenter reports back through the
                        // OrderStatusChange callbacks below.
                        presenter.getEmOrderStatusChangePresenter().cancelOrder();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null);
        showDialog(lBuilder);
    }

    @Override
    public void showOrderStatusChangeSuccUi() {
        showInfo(getString(R.string.em_order_detail_cancel_succ));
        // The success message is shown, then the page ends with RESULT_OK so its opener reads the
        // list again.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showLoadingOrderStatusChangeUi() {
    }

    @Override
    public void showEmptyOrderStatusChangeUi() {
    }

    /**
     * The server kept the booking (e.g. too near its day): the detail is read again to show why.
     */
    @Override
    public void showFailOrderStatusChangeUi() {
        showInfo(getString(R.string.em_order_detail_cancel_fail));
        presenter.updateEmOrderDetail();
    }

    // ------------------------------------------------------------------ seating layouts

    @Override
    public void showEmPositionModelUi() {
    }

    @Override
    public void showLoadingEmPositionModelUi() {
    }

    @Override
    public void showEmptyEmPositionModelUi() {
    }

    @Override
    public void showFailEmPositionModelUi() {
    }

    /**
     * Builds the page from the order id and its room; both travel in the Intent.
     */
    public static class Builder extends EmFragmentBuilder<EmOrderDetailFragment> implements Parcelable {

        private long mOrdersId;
        private long mMeetingRoomId;

        /**
         * Keeps the ids until create() puts them into the arguments that onAttach reads.
         */
        public Builder(Context context, long ordersId, long meetingRoomId) {
            super(context);
            mOrdersId = ordersId;
            mMeetingRoomId = meetingRoomId;
        }

        /**
         * Reads in the same order writeToParcel writes, so a change to one needs the same change
         * to the other. Only the two ids are restored.
         */
        protected Builder(Parcel in) {
            mOrdersId = in.readLong();
            mMeetingRoomId = in.readLong();
        }

        @Override
        public EmOrderDetailFragment create() {
            // A fresh instance carries its ids only in the arguments Bundle, which the system
            // keeps when it recreates the fragment.
            EmOrderDetailFragment lFragment = new EmOrderDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putLong(EXTRA_ORDERS_ID, mOrdersId);
            lArgs.putLong(EXTRA_MEETING_ROOM_ID, mMeetingRoomId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(mOrdersId);
            dest.writeLong(mMeetingRoomId);
        }

        /**
         * Parcelable requires this field to rebuild a Builder from a parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
