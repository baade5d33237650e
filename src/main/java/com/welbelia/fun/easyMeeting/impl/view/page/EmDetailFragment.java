/*
 * Shows the details of one meeting room. Builder.create packs the room id into the fragment's
 * arguments, onAttach reads it back, and onViewCreated finds the views, sizes the banner and asks
 * the presenter to load. The presenter then calls showEmDetailUi and showEmImageListUi, which fill
 * the text fields, show or hide sections, register throttled click handlers and fill the image
 * banner. The banner pages itself through one shared Subscription field. That field is started in
 * onResume, after the adapter is set and when a touch ends, and cleared in onPause and when a
 * touch begins.
 */
package com.welbelia.fun.easyMeeting.impl.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.impl.view.Helper_Price;
import com.welbelia.fun.easyMeeting.model.bean.EmImageListBean;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.presenter.EmDetailPresenter;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.EmDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 会议室详情 页面
 */
public class EmDetailFragment extends EmBaseFragment<EmDetailView, EmDetailPresenter> implements EmDetailView {
    /**
     * Returned by Builder.getPageTag; it is the simple class name.
     */
    public static final String PAGE_TAG = EmDetailFragment.class.getSimpleName();
    /**
     * Bundle key that Builder.create writes and initArgs reads, so both sides must use this same
     * constant.
     */
    private static final String EXTRA_MEETING_ROOM_ID ="EXTRA_MEETING_ROOM_ID";
    /**
     * Stays 0 until initArgs runs in onAttach; afterwards it is handed to the presenter and to the
     * service pages.
     */
    private long mMeetingRoomId;
    FrameLayout mCommonBannerFl;
    ViewPager mCommonBannerVp;
    ImageView mCommonBannerImageNone;
    CirclePageIndicator mCommonBannerIndicator;
    LinearLayout mBannerLy;
    NestedScrollView mScrollView;  //  解决与Webview 滑动冲突
    TextView mNameTv;
    TextView mBaseCostTv;
    TextView mDepositTv;
    LinearLayout mBaseCostLy;
    LinearLayout mDepositLy;
    TextView mAddressTv;
    LinearLayout mAddressLy;
    TextView mCapacityTv;
    LinearLayout mCapacityLy;
    TextView mAreaTv;
    LinearLayout mAreaLy;
    TextView mLhwTv;
    LinearLayout mLhwLy;
    LinearLayout mFeeDescriptionLy;
    LinearLayout mBaseServiceLy;
    LinearLayout mValueServiceLy;
    WebView mBookNoticeWv;
    LinearLayout mBookNoticeLy;
    Button mBookBtn;
    LinearLayout mBookBtnLy;
    /**
     * Holds the running banner auto-advance timer, or null when none runs; startSwitchBanner
     * checks for null so a second timer is never started on top of the first.
     */
    private Subscription mBannerSubscription = null;

    /**
     * 把Fragment 通过Param传到正确的指定状态
     */
    public static class Builder extends EmFragmentBuilder<EmDetailFragment> implements Parcelable{
        /**
         * The only state the Builder writes to and reads from a Parcel; the context given to the
         * public constructor is not parceled.
         */
        private long mMeetingRoomId;
        public Builder(Context context, long meetingRoomId){
            super(context);
            mMeetingRoomId = meetingRoomId;
        }


        @Override
        public EmDetailFragment create() {
            // Each call returns a new fragment whose arguments hold only the room id; the
            // fragment's own field is not set here but read back from the arguments in onAttach.
            EmDetailFragment lFragment = new EmDetailFragment();
            Bundle lArgs = new Bundle();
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
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the single long that the Parcel constructor reads back; any added field must
            // be written and read at matching positions.
            dest.writeLong(this.mMeetingRoomId);
        }

        protected Builder(Parcel in) {
            this.mMeetingRoomId = in.readLong();
        }

        /**
         * Lets the Parcelable machinery rebuild a Builder, and arrays of them, from a Parcel.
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView, after the superclass has torn the
        // view down.
        ButterKnife.unbind(this);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_meeting_room_detail_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    // 创建presenter
    @Override
    public @NonNull EmDetailPresenter createPresenter() {
        // Passes the current room id, which holds the argument's value only if this is called
        // after onAttach has run initArgs.
        return new EmDetailPresenter(mMeetingRoomId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView and onViewCreated, so the id is set before the presenter is
        // asked to load.
        dataAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end events are paired across onResume and onPause.
        MobclickAgent.onPageStart("EasyMeeting会议室详情页");
        MobclickAgent.onResume(getActivity());
        // Does nothing until an adapter with at least two pages is set, so no timer starts on the
        // first resume before images arrive; on later resumes it restarts the timer stopped in
        // onPause.
        startSwitchBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyMeeting会议室详情页");
        MobclickAgent.onPause(getActivity());
        // Stops auto-advance so no page changes are posted while the fragment is paused.
        stopSwitchBanner();
    }

    void dataAction(){
        initArgs();
    }

    private void initArgs(){
        Bundle lBundle = getArguments();
        // Reads the Bundle set by Builder.create; getLong yields 0 when the key is absent.
        mMeetingRoomId = lBundle.getLong(EXTRA_MEETING_ROOM_ID);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Loading starts only after findViews, so the presenter's callbacks into the show methods
        // find the views already assigned.
        presenter.updateEmDetail();
    }

    void uiAction(){
        // getView returns the view just returned by onCreateView.
        findViews(getView());
        initUI();
    }

    private void findViews(View view){
        mCommonBannerFl = (FrameLayout)view.findViewById(R.id.common_banner_fl);
        mCommonBannerVp = (ViewPager) view.findViewById(R.id.common_banner_vp);
        mCommonBannerImageNone = (ImageView) view.findViewById(R.id.common_banner_image_none);
        mCommonBannerIndicator = (CirclePageIndicator)view.findViewById(R.id.common_banner_indicator);
        mBannerLy = (LinearLayout) view.findViewById(R.id.em_meeting_room_detail_banner_ly);
        mScrollView = (NestedScrollView)view.findViewById(R.id.em_meeting_room_detail_scroll_view);
        mNameTv = (TextView)view.findViewById(R.id.em_meeting_room_detail_name_tv);
        mBaseCostTv = (TextView)view.findViewById(R.id.em_meeting_room_detail_base_cost_tv);
        mDepositTv = (TextView)view.findViewById(R.id.em_meeting_room_detail_deposit_tv);
        mBaseCostLy = (LinearLayout) view.findViewById(R.id.em_meeting_room_detail_base_cost_ly);
        mDepositLy = (LinearLayout) view.findViewById(R.id.em_meeting_room_detail_deposit_ly);
        mAddressTv = (TextView)view.findViewById(R.id.em_meeting_room_detail_address_tv);
        mAddressLy = (LinearLayout) view.findViewById(R.id.em_meeting_room_detail_address_ly);
        mCapacityTv = (TextView)view.findViewById(R.id.em_meeting_room_detail_capacity_tv);
        mCapacityLy = (LinearLayout) view.findViewById(R.id.em_meeting_room_detail_capacity_ly);
        mAreaTv = (TextView)view.findViewById(R.id.em_meeting_room_detail_area_tv);
        mAreaLy = (LinearLayout) view.findViewById(R.id.em_meeting_room_detail_area_ly);
        mLhwTv = (TextView)view.findViewById(R.id.em_meeting_room_detail_lhw_tv);
        mLhwLy = (LinearLayout) view.findViewById(R.id.em_meeting_room_detail_lhw_ly);
        mFeeDescriptionLy = (LinearLayout) view.findViewById(R.id.em_meeting_room_detail_fee_description_ly);
        mBaseServiceLy = (LinearLayout)view.findViewById(R.id.em_meeting_room_detail_base_service_ly);
        mValueServiceLy = (LinearLayout)view.findViewById(R.id.em_meeting_room_detail_value_service_ly);
        mBookNoticeWv = (WebView)view.findViewById(R.id.em_meeting_room_detail_book_notice_wv);
        mBookNoticeLy = (LinearLayout)view.findViewById(R.id.em_meeting_room_detail_book_notice_ly);
        mBookBtn = (Button)view.findViewById(R.id.em_meeting_room_detail_book_btn);
        mBookBtnLy = (LinearLayout) view.findViewById(R.id.em_meeting_room_detail_book_btn_ly);
    }

    private void initUI(){
        initViews();
        setOnInteractListener();
    }

    private void initViews(){
        mToolBarManager.setTitle(getString(R.string.em_room_detail_title_string));
        mBookNoticeWv.getSettings().setDefaultTextEncodingName("UTF -8");
        disableAutoScrollToBottom();
        setBannerHeight();
    }

    private void setOnInteractListener(){
    }

    private void setBannerHeight(){
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The banner height is half the screen width. For example, 1080 px wide gives 540 px, and
        // integer division drops the remainder for odd widths (1081 gives 540).
        int width = wm.getDefaultDisplay().getWidth();
        // 设置宽高
        mCommonBannerFl.setLayoutParams(new LinearLayout.LayoutParams(width, width/2));
        // The ViewPager inside the frame gets FrameLayout params of the same size, while the frame
        // itself gets LinearLayout params; each type matches the view's parent container.
        mCommonBannerVp.setLayoutParams(new FrameLayout.LayoutParams(width, width/2));
    }

    private void disableAutoScrollToBottom(){
        // The scroll view takes focus before its children such as the WebView, so a child loading
        // content does not pull the scroll position to itself.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch moves focus back to the scroll view; returning false leaves the event
                // to normal scrolling.
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    @Override
    public void showEmDetailUi() {
        // The presenter holds the loaded bean; when it is null, every view is left unchanged.
        final EmMeetingRoomListBean lEmMeetingRoomListBean = presenter.getEmMeetingRoomListBean();
        if (lEmMeetingRoomListBean != null) {
            String lNameStrBrackets = getString(R.string.em_meeting_room_common_title_name_bracket);
            // The bracketed title format has the room name inserted into it.
            String lNameStr = String.format(lNameStrBrackets, lEmMeetingRoomListBean.getMeetingRoomName());
            mNameTv.setText(lNameStr);

            boolean lHasCostExplain = lEmMeetingRoomListBean.isHasCostExplain();
            SysRes.setVisibleOrGone(mFeeDescriptionLy, lHasCostExplain);

            boolean lHasAddService = lEmMeetingRoomListBean.isHasAddService();
            SysRes.setVisibleOrGone(mValueServiceLy, lHasAddService);

            boolean lIsFree = lEmMeetingRoomListBean.isFree();
            // The base cost row is hidden for free rooms, though its text is still set below.
            SysRes.setVisibleOrGone(mBaseCostLy, !lIsFree);

            int lTimeModel = lEmMeetingRoomListBean.getTimeModel();
            // In the free-select time mode the numeric base fee is formatted locally; every other
            // mode shows the ready-made text from the bean.
            if (EmMeetingRoomListBean.TIME_MODE_1_FREE_SELECT == lTimeModel) {
                BigDecimal lBaseFee1 = lEmMeetingRoomListBean.getBaseFee();
                String lBaseFeeStr = Helper_Price.getPriceString2show(lBaseFee1);
                mBaseCostTv.setText(lBaseFeeStr);
            } else {
                mBaseCostTv.setText(lEmMeetingRoomListBean.getBaseFeeShowText());
            }

            // The deposit appears only when the payment mode is the subscription mode and the room
            // is not free; a free room in subscription mode hides it. The text is set only when
            // the row is shown.
            boolean lHasDeposit = (EmMeetingRoomListBean.PAY_MODE_2_SUBSCRIPTION == lEmMeetingRoomListBean.getPaymentMode() && !lIsFree);
            SysRes.setVisibleOrGone(mDepositLy, lHasDeposit);
            if (lHasDeposit) {
                mDepositTv.setText(Helper_Price.getPriceString2show(lEmMeetingRoomListBean.getDeposit()));
            }

            mAddressTv.setText(lEmMeetingRoomListBean.getAddr());
            mCapacityTv.setText(String.valueOf(lEmMeetingRoomListBean.getCapacity()));
            mAreaTv.setText(lEmMeetingRoomListBean.getArea());
            mLhwTv.setText(lEmMeetingRoomListBean.getLWH());
            // Booking notes are HTML loaded with no base URL and UTF-8 encoding.
            mBookNoticeWv.loadDataWithBaseURL(null, lEmMeetingRoomListBean.getBookingExplain(), "text/html", "UTF-8", null);

            boolean lAppBooking = lEmMeetingRoomListBean.isAppBooking();
            SysRes.setVisibleOrGone(mBookBtnLy, lAppBooking);

            if (lHasCostExplain) {
                // throttleFirst lets the first click through and drops further clicks for two
                // seconds, so a quick double tap opens the page once. Handlers are only registered
                // for sections made visible above.
                RxView.clicks(mFeeDescriptionLy).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String lRichTextContent = lEmMeetingRoomListBean.getRichTextContent();
                        String lTitle = getString(R.string.em_meeting_room_detail_fee_intruduce_title);
                        // Opens a web page titled with the fee-introduction string and showing the
                        // bean's rich-text content.
                        getContainerView().startWebPage(lTitle, lRichTextContent);
                    }
                });
            }

            // The base service row is never hidden here, so its handler is always registered. The
            // two service entries pass the same room id and differ only in the fifth argument, 1
            // here and 2 for the value-added one.
            RxView.clicks(mBaseServiceLy).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    getContainerView().showServicePage(
                            getActivity(),
                            EmDetailFragment.this,
                            mMeetingRoomId,
                            0,
                            1,
                            false);
                }
            });

            if (lHasAddService) {
                RxView.clicks(mValueServiceLy).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getContainerView().showServicePage(
                                getActivity(),
                                EmDetailFragment.this,
                                mMeetingRoomId,
                                0,
                                2,
                                false);
                    }
                });
            }

            if (lAppBooking) {
                RxView.clicks(mBookBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Booking goes through the login flow first. The booking page opens with
                        // the whole bean only when a non-null user is emitted, and an error from
                        // the flow is consumed with no action.
                        showUserLoginUiAction()
                                .subscribe(new Action1<UserInterface>() {
                                    @Override
                                    public void call(UserInterface userInterface) {
                                        if (userInterface != null) {
                                            getContainerView().showBookInfo1Page(getActivity(), EmDetailFragment.this, lEmMeetingRoomListBean);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                    }
                                });
                    }
                });
            }
        }
    }


    /**
     * The loading, empty and failure callbacks for both detail and images leave the views as they
     * are.
     */
    @Override
    public void showLoadingEmDetailUi() {
    }

    @Override
    public void showEmptyEmDetailUi() {
    }

    @Override
    public void showFailEmDetailUi() {
    }

    @Override
    public void showEmImageListUi() {

        // size() is called on this list directly, so the image-list presenter must supply a list,
        // possibly empty.
        final ArrayList<EmImageListBean> lImageList = presenter.getEmImageListPresenter().getEmImageListBean();

        // With no images, the ViewPager is hidden and the placeholder image is shown instead.
        if (lImageList.size() > 0) {

            // The default drawable is shown in each page while its URL loads.
            ImageBuilder lImageBuilder = new ImageBuilder()
                    .setDefaultImageRes(R.drawable.loading_bg_cn_2_1);
            final ArrayList<String> lImgUrls = new ArrayList<>();
            mCommonBannerVp.setVisibility(View.VISIBLE);
            mCommonBannerImageNone.setVisibility(View.GONE);
            // URLs keep the order of the beans, so a page index in the adapter and the preview
            // index refer to the same image.
            for (EmImageListBean lImageListBean : lImageList) {
                lImgUrls.add(lImageListBean.getImageUrl());
            }


            ImagesViewPageAdpater.OnImageClickListener  lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
                @Override
                public void onItemClick(ImageView imageview, int imageIndex) {
                    // Opens the full URL list as a preview at the tapped index, with page
                    // indicator shown and long-click menu off.
                    ImageModule.getInstance()
                            .setShowLongClickMenu(false)
                            .showImgPagerIndicator(true)
                            .showMultiImagePreviewPage(getActivity(), lImgUrls, imageIndex);
                }
            };

            final ImagesViewPageAdpater lImagesViewPageAdpater = new ImagesViewPageAdpater(
                    getActivity(),
                    lImgUrls,
                    lImageBuilder,
                    lOnItemClickListener
            );
            mCommonBannerVp.setAdapter(lImagesViewPageAdpater);
            // The adapter is now set, so the timer can start; if one is already running,
            // startSwitchBanner leaves it alone.
            startSwitchBanner();

            mCommonBannerVp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Auto-advance pauses while a finger is down or moving and resumes on up or
                    // cancel, so it does not fight a manual swipe. Returning false lets the
                    // ViewPager still handle the event.
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            stopSwitchBanner();
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            startSwitchBanner();
                            break;
                    }
                    return false;
                }
            });

            // Indicator dots appear only with two or more images, the same threshold that
            // auto-advance uses.
            if (lImgUrls.size() > 1) {
                mCommonBannerIndicator.setVisibility(View.VISIBLE);
                mCommonBannerIndicator.setViewPager(mCommonBannerVp);
            } else {
                mCommonBannerIndicator.setVisibility(View.GONE);
            }

        } else {
            mCommonBannerVp.setVisibility(View.GONE);
            mCommonBannerImageNone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingEmImageListUi() {
    }

    @Override
    public void showEmptyEmImageListUi() {
    }

    @Override
    public void showFailEmImageListUi() {
    }


    private void startSwitchBanner(){
        if(mCommonBannerVp != null) {
            final PagerAdapter lPagerAdapter = mCommonBannerVp.getAdapter();
            // A timer starts only when an adapter is set, no timer is running, and there are at
            // least two pages; one page gives nothing to cycle through.
            if (lPagerAdapter != null && mBannerSubscription == null && lPagerAdapter.getCount() >= 2) {
                // interval emits every three seconds off the main thread, and observeOn moves each
                // tick to the main thread because setCurrentItem changes views.
                mBannerSubscription = Observable.interval(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (mCommonBannerVp != null) {
                                    int currentItem = mCommonBannerVp.getCurrentItem();
                                    // Wraps from the last page back to the first. With three
                                    // pages, item 2 goes to 0 and item 0 goes to 1; the count
                                    // comes from the adapter captured when the timer started.
                                    if (currentItem == lPagerAdapter.getCount() - 1) {
                                        currentItem = 0;
                                    } else {
                                        currentItem++;
                                    }

                                    mCommonBannerVp.setCurrentItem(currentItem);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors from the timer are printed.
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    private void stopSwitchBanner(){
        if(mBannerSubscription != null && !mBannerSubscription.isUnsubscribed()){
            mBannerSubscription.unsubscribe();
        }

        // The field is reset to null whether or not the timer was still active, so the next
        // startSwitchBanner can create a fresh one.
        mBannerSubscription = null;
    }
}
