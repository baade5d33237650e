/*
 * Runs the flash-sale page that is shown when there is no product to sell: an optional full-screen
 * startup ad, then a banner carousel, a preview image, a bottom ad list and a scrolling notice. If
 * a startup-ad bitmap is cached, that ad is shown first with a countdown; the skip button, a tap
 * on the image or the timer's end switches to the preview layout. Showing the preview layout fires
 * the presenter requests, and the results come back through the FlashSaleNoProductView callbacks
 * below. Ad taps and impressions go through AdsPresenter with a unit-type code. One Rx
 * subscription auto-advances the banner; lifecycle and touch events start and stop it.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ads.presenter.AdsPresenter;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.presenter.FlashSaleNoProductPresenter;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.FlashSaleNoProductView;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleActivity;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.adapter.FlashSalePagerBottomAdsListAdapter;
import com.welbelia.ecommerce.function.e_commerce.view.AutoScrollTextView;
import com.welbelia.mainland.publibs.widget.image_viewpager.ImageViewPageAdapter;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.Period;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 限时抢购 无商品界面
 */
public class FlashSaleNoProductFragment extends FlashSaleBaseFragment<FlashSaleNoProductView, FlashSaleNoProductPresenter> implements FlashSaleNoProductView {

    /**
     * Tag that FlashSaleActivity uses to pick this page, and the log tag for the startup-ad error
     * messages.
     */
    public static final String PAGE_TAG = FlashSaleNoProductFragment.class.getSimpleName();

    LinearLayout mAdsPreviewLy;

    ImageView mAdsPreviewImg;

    RecyclerView mAdsPreviewAdsListRv;

    RelativeLayout mBannerRy;

    ViewPager mBannerViewPager;

    CirclePageIndicator mBannerCirclePageIndicator;

    TextView mNonePageShowText;

    LinearLayout mPbNotificationLy;

    /**
     * Looked up from the activity's view tree, like mPbNotificationLy, and set up in initUI before
     * any rule text arrives.
     */
    private AutoScrollTextView mPbNotificationTV;

    RelativeLayout mStartupAdsLy;

    LinearLayout mJumpByLy;

    ImageView mAdsImg;

    TextView mTimeCounterTv;

    /*****************************************************************************************************************
     ********************************************* 常量 *****************************************
     *****************************************************************************************************************/
    public static final int MILLIS_IN_FUTURE = 4000;    // 广告页显示时间，毫秒
    public static final int COUNT_DOWN_INTERVAL = 1000; // 倒计时间隔时间，毫秒

    /*****************************************************************************************************************
     ********************************************* 成员变量 *****************************************
     *****************************************************************************************************************/
    private CountDownTimer mCountDownTimer;

    /*****************************************************************************************************************
     ************************************* IOC方法及内部类（排第一） ***********************************
     *****************************************************************************************************************/
    public static class Builder extends FlashSaleFragmentBuilder implements Parcelable {

        /**
         * The only state the builder carries; it is written to the parcel, put into the fragment
         * arguments by create(), and read back in onAttach for tracking.
         */
        private String mActionSource;

        /**
         * Passes this builder and PAGE_TAG to FlashSaleActivity's builder, which then shows the
         * activity; the builder must be Parcelable for that hand-off.
         */
        public void displayInActivity(Context context) {
            new FlashSaleActivity.ABuilder(context, PAGE_TAG)
                    .setFlashSaleNoProductFragmentBuilder(this).displayActivity();
        }

        /**
         * This constructor leaves mActionSource null, so create() stores a null "ARG_ActionSource"
         * and onAttach passes null to the tracker.
         */
        public Builder(Context context) {
            super(context);
        }

        /**
         * Calls the parent's no-argument constructor and only records where the page was opened
         * from.
         */
        public Builder(String actionSource) {
            mActionSource = actionSource;
        }

        /**
         * Each call makes a new fragment whose arguments hold the action source under
         * "ARG_ActionSource", the same key onAttach reads.
         */
        @Override
        public Fragment create() {
            FlashSaleNoProductFragment lFlashSaleNoProductFragment = new FlashSaleNoProductFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString("ARG_ActionSource", mActionSource);
            lFlashSaleNoProductFragment.setArguments(lArgs);
            return lFlashSaleNoProductFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes only mActionSource, so a builder rebuilt from a parcel keeps nothing from the
         * parent class.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mActionSource);
        }

        /**
         * Reads the single string that writeToParcel wrote; the two methods must stay in the same
         * field order.
         */
        protected Builder(Parcel in) {
            this.mActionSource = in.readString();
        }

        /**
         * Standard Parcelable factory that lets the system rebuild a Builder through the Parcel
         * constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /*****************************************************************************************************************
     *********************************************** Override（排第二） ***********************************************
     *****************************************************************************************************************/
    @NonNull
    @Override
    public FlashSaleNoProductPresenter createPresenter() {
        // Creates the presenter that reqData and the startup-ad code call through the inherited
        // presenter field.
        return new FlashSaleNoProductPresenter();
    }

    /*****************************************************************************************************************
     *********************************************** 实现类方法（排第三） ***********************************************
     *****************************************************************************************************************/
    @Override
    public Activity getAdsViewContext() {
        // Returns the host activity that the base class holds in mActivity, for the view
        // interface.
        return mActivity;
    }

    /*****************************************************************************************************************
     ********************************************* Fragment生命周期/onClick（排第四） *****************************************
     *****************************************************************************************************************/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments come from Builder.create(); a fragment created in any other way has no
        // arguments bundle to read here.
        String lActionSource = getArguments().getString("ARG_ActionSource");
        getGoShopGAPresenter().sendGoShopTracker_Limitedbuy_Enter(lActionSource);
    }

    /**
     * Sends four independent requests one after another; each result arrives later through its own
     * update callback. It runs every time showAdsPreviewUI runs, so each switch to the preview
     * layout requests the data again.
     */
    private void reqData() {
        presenter.getBannerList(mActivity);
        presenter.getAdsPreview(mActivity);
        presenter.getFlashSaleBottomAdsList(mActivity);
        presenter.getSpeakerInfo(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_flash_sale_no_product, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ads presenter must exist before initUI, because the startup-ad code in initUI
        // records a visit through it right away.
        mAdsPresenter = new AdsPresenter(mActivity.getResources().getString(R.string.PanicBuyFragment4));
        mAdsPresenter.attachView(this);
        initUI(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts banner auto-scroll if an adapter with two or more pages is already set; the
        // call does nothing before the banner data has loaded.
        startSwitchBanner();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购一元购活动已结束页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scroll while the page is hidden and clears the subscription so that onResume
        // can start a new one.
        stopSwitchBanner();
        MobclickAgent.onPageEnd("Go购一元购活动已结束页面");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroyView() {
        // Cancelling the countdown keeps onFinish from running initAdsPreviewUI against views that
        // are being destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    /*****************************************************************************************************************
     ****************************************** 声明为private的方法（排第五） *******************************************
     *****************************************************************************************************************/
    // 启动初始化
    private void initUI(View view) {
        // Views must be found before initStartupUI, which changes their visibility and sets their
        // images.
        findViews(view);
        initStartupUI();
        // Sets up the scrolling notice with the window manager; updateUI4RuleInfo later calls init
        // again with a color before it starts scrolling.
        mPbNotificationTV.init(mActivity.getWindowManager());
        mActivity.getToolBarManager().showFlashSaleRule(true);
    }

    private void findViews(View view) {
        // These two notification views are found through the activity rather than the fragment's
        // own view.
        mPbNotificationLy = (LinearLayout) getActivity().findViewById(R.id.hk_notification_ll_fragment_flash_sale_no_product);
        mPbNotificationTV = (AutoScrollTextView) getActivity().findViewById(R.id.pb_notification_tv_fragment_flash_sale_no_product);
        // 广告预览
        mAdsPreviewLy = (LinearLayout) view.findViewById(R.id.flash_sale_pager_ads_preview_ly);
        mAdsPreviewImg = (ImageView) view.findViewById(R.id.flash_sale_pager_ads_preview);
        mAdsPreviewAdsListRv = (RecyclerView) view.findViewById(R.id.flash_sale_pager_ads_preview_rv_list);
        // Banner
        mBannerRy = (RelativeLayout) view.findViewById(R.id.flash_sale_pager_banner_ry);
        mBannerViewPager = (ViewPager) view.findViewById(R.id.common_pager_vp);
        mBannerCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mNonePageShowText = (TextView) view.findViewById(R.id.nonePageShow);
        //开屏广告
        mStartupAdsLy = (RelativeLayout) view.findViewById(R.id.ec_flash_sale_pager_startup_ads_ly);
        mAdsImg = (ImageView) view.findViewById(R.id.ads_img);
        mTimeCounterTv = (TextView) view.findViewById(R.id.ads_jump_by_time_counter_tv);
        mJumpByLy = (LinearLayout) view.findViewById(R.id.ads_jump_by_ly);
    }

    // 初始化开屏广告UI
    private void initStartupUI() {
        // 若有缓存图片，则进行显示
        Bitmap lStartUpAdsBitmap = FlashSaleDataManager.getFSStartUpAdsDataCache().getStartUpAdsBitmap();
        // With a cached bitmap the page shows the ad and a 4000 ms countdown at 1000 ms steps
        // before it moves on; without one it goes straight to the preview layout.
        if(lStartUpAdsBitmap != null){      // 存在缓存图片，显示开屏广告，提前请求服务器更新开屏广告数据
            showStartupAdsUI();
            mAdsImg.setImageBitmap(lStartUpAdsBitmap);
            presenter.getStartUpAds(mActivity);
            // The skip button cancels the timer first, so onFinish cannot call initAdsPreviewUI
            // (and with it reqData) a second time.
            mJumpByLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCountDownTimer != null){
                        mCountDownTimer.cancel();
                    }
                    initAdsPreviewUI();
                }
            });
            // CountDownTimer calls onTick right after start and then about once a second, so the
            // label counts down from about 4 until onFinish.
            mCountDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Worked example: 2980 ms left becomes a Period of 2 seconds and 980 millis,
                    // so the label shows 2; below one minute getSeconds gives the whole seconds
                    // left.
                    Period lPeriod = new Period(millisUntilFinished);
                    int lSeconds = lPeriod.getSeconds();
                    mTimeCounterTv.setText(String.valueOf(lSeconds));
                }

                @Override
                public void onFinish() {
                    initAdsPreviewUI();
                }
            };
            mCountDownTimer.start();
            // Runs after the timer has started, so if the cached ad record is missing the
            // countdown still ends on the preview layout.
            updateStartupAdsUI();
        }else{
            // Fetching the startup ad here fills the cache for a later visit, while this visit
            // goes straight to the preview layout.
            presenter.getStartUpAds(mActivity);
            initAdsPreviewUI();
        }
    }


    /**
     * Reads the cached ad record and bitmap again. When both are present it records a visit with
     * code "4" and makes the image clickable. When the bitmap exists without a record it deletes
     * the bitmap and logs the outcome, and the startup ad stays until the timer ends. Without a
     * bitmap it switches to the preview layout.
     */
    private void updateStartupAdsUI() {
        final AdvertisementListBean lLocalAdListBean = FlashSaleDataManager.getFSStartUpAdsDataCache().getAdvertisementListBean(mActivity);
        Bitmap lBitmap = FlashSaleDataManager.getFSStartUpAdsDataCache().getStartUpAdsBitmap();
        // 判断图片是否存在
        if(lBitmap != null){
            if(lLocalAdListBean != null){

                // Both ids are turned into strings once and reused by the visit record and the
                // click handler.
                final String pointId = String.valueOf(lLocalAdListBean.getPointId());
                final String advertisementId = String.valueOf(lLocalAdListBean.getAdvertisementId());

                //进行访问记录的统计
                mAdsPresenter.addVisitRecord(pointId, 0L, advertisementId, "4");

                // A tap cancels the countdown, switches to the preview layout, passes the ad to
                // dealClick, and then records code "1" with the same ids.
                mAdsImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(lLocalAdListBean != null){
                            if(mCountDownTimer != null){
                                mCountDownTimer.cancel();
                            }
                            initAdsPreviewUI();
                            mAdsPresenter.dealClick(lLocalAdListBean);
                        }
                        mAdsPresenter.addVisitRecord(pointId, 0L, advertisementId, "1");
                    }
                });
            }else{
                // The delete result only chooses which error message is logged; the page does not
                // change here.
                boolean lDeleteSucc = FlashSaleDataManager.getFSStartUpAdsDataCache().deleteStartUpAdsBitmap(mActivity);
                if(lDeleteSucc){
                    Log.e(PAGE_TAG, "updateStartupAdsUI: 出现异常。删除图片成功，下次进入此页面会重新获取图片");
                }else {
                    Log.e(PAGE_TAG, "updateStartupAdsUI: 出现异常。删除图片失败，赶快找原因");
                }
            }
        }else{
            // Without a bitmap there is no startup ad to show, so the page moves to the preview
            // layout.
            initAdsPreviewUI();
        }
    }

    // 显示开屏广告
    private void showStartupAdsUI() {
        // Makes the startup ad fill the whole default display and hides the banner and preview
        // sections behind it.
        mStartupAdsLy.setVisibility(View.VISIBLE);
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The LayoutParams type has to match the parent container's layout class for the size to
        // take effect.
        mStartupAdsLy.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        mBannerRy.setVisibility(View.GONE);
        mAdsPreviewLy.setVisibility(View.GONE);
    }

    // 初始化广告预览页面
    private void initAdsPreviewUI() {
        // The single entry point for leaving the startup ad; the skip button, the image tap, the
        // timer's end and the fallbacks all come through here.
        showAdsPreviewUI();
    }

    // 显示广告预览页面
    private void showAdsPreviewUI() {
        mStartupAdsLy.setVisibility(View.GONE);
        mBannerRy.setVisibility(View.VISIBLE);
        mAdsPreviewLy.setVisibility(View.VISIBLE);
        // Data is requested only once the preview is visible, so a startup ad delays these
        // requests for up to 4 seconds.
        reqData();
    }

    /**
     * Builds the carousel from the banner list. A null list, or a fragment that is no longer
     * added, shows the local placeholder instead. An empty list keeps the banner area visible but
     * leaves its adapter unchanged.
     */
    @Override
    public void updateUI4BannerPager(final ArrayList<AdvertisementListBean> flashSaleImageBannerBeen) {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Height is half the screen width to keep a 2:1 shape; a 1080 px wide screen gives a
        // 1080×540 pager.
        mBannerViewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width / 2));
        mBannerRy.setVisibility(View.VISIBLE);
        if (null != flashSaleImageBannerBeen) {
            int lSize = flashSaleImageBannerBeen.size();
            if (lSize > 0) {
                // Building the adapter needs getActivity(), so the carousel is built only while
                // the fragment is still attached.
                if(isAdded()){
                    ArrayList<String> lUrlsList = new ArrayList<>();
                    for (int i = 0; i < flashSaleImageBannerBeen.size(); i++) {
                        lUrlsList.add(flashSaleImageBannerBeen.get(i).getImageUrl());
                    }
                    //轮播图的点击事件
                    ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
                        @Override
                        public void onItemClick(ImageView imageView, int i) {
                            // The index check keeps a click outside the list from throwing; a
                            // valid banner is passed to dealClick and recorded with code "2".
                            if (lSize > i) {
                                AdvertisementListBean lAdvertisementListBean = flashSaleImageBannerBeen.get(i);
                                if (lAdvertisementListBean != null) {
                                    mAdsPresenter.dealClick(lAdvertisementListBean);
                                    insertVisitRecord(lAdvertisementListBean, "2");
                                }
                            }
                        }
                    };
                    //image和bg比例为2：1
                    ImageBuilder lImageBuilder = new ImageBuilder();
                    lImageBuilder.setImageResOnLoading(R.drawable.ec_loading_bg_cn_2_1)
                            .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_2_1)
                            .setImageResOnFail(R.drawable.ec_loading_bg_cn_2_1);
                    // The adapter gets the URLs in list order, so page i matches list entry i,
                    // which both listeners depend on.
                    final ImagesViewPageAdpater lImagesViewPageAdpater = new ImagesViewPageAdpater(getActivity(), lUrlsList, lImageBuilder, lOnItemClickListener);
                    lImagesViewPageAdpater.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                    mBannerViewPager.setAdapter(lImagesViewPageAdpater);

                    // Every page the user or the timer selects is recorded as a visit with code
                    // "5". Each call of this method adds one more listener to the pager.
                    mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (lSize > position) {
                                AdvertisementListBean lAdvertisementListBean = flashSaleImageBannerBeen.get(position);
                                insertVisitRecord(lAdvertisementListBean, "5");
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    // Starts only if no subscription exists yet, so a banner update that comes
                    // after onResume does not start a second timer.
                    startSwitchBanner();
                    //触摸时暂停自动轮播，松开后恢复
                    mBannerViewPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Press and drag stop auto-scroll, and release or cancel start it
                            // again, so the timer never moves the page while a finger is on it.
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_MOVE:
                                case MotionEvent.ACTION_DOWN:
                                    stopSwitchBanner();
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP:
                                    startSwitchBanner();
                                    break;
                            }
                            // Returning false leaves the event unconsumed, so the ViewPager still
                            // handles the swipe.
                            return false;
                        }
                    });
                    // The dot indicator is attached only when there are at least two pages; with
                    // one page it is hidden.
                    if(lImagesViewPageAdpater.getCount() > 1){
                        mBannerCirclePageIndicator.setViewPager(mBannerViewPager);
                    }else{
                        mBannerCirclePageIndicator.setVisibility(View.GONE);
                    }

                    lImagesViewPageAdpater.notifyDataSetChanged();
                }else {
                    // Reached only when the fragment is no longer added.
                    showNoneImage01(R.drawable.ec_loading_bg_cn_1_1);
                }
            }
        } else {
            showNoneImage01(R.drawable.ec_loading_bg_cn_1_1);
        }
    }
    /**
     * 显示默认图片（|||||||||||第一类默认图片不是从服务器获取的|||||||||||）
     */
    private void showNoneImage01(int id) {
        ArrayList<String> lStringArrayList = new ArrayList<>();
        String imageUrl = "drawable://" + id;
        lStringArrayList.add(imageUrl);
        ImageViewPageAdapter imagePagerAdapter = new ImageViewPageAdapter(getChildFragmentManager(),lStringArrayList);
        // The adapter is set only if the pager has been found; it is built with the child fragment
        // manager.
        if (null != mBannerViewPager) mBannerViewPager.setAdapter(imagePagerAdapter);
        imagePagerAdapter.notifyDataSetChanged();
    }


    /**
     * Holds the banner auto-scroll subscription; null means no timer is running, and
     * startSwitchBanner uses that to avoid a second timer.
     */
    private Subscription mBannerSubscription = null;

    /**
     * Starts auto-scroll only when a pager and adapter exist, there are at least two pages, and no
     * subscription is active.
     */
    private void startSwitchBanner() {
        if (mBannerViewPager != null) {
            final PagerAdapter lBannerAdapter = mBannerViewPager.getAdapter();
            if (lBannerAdapter != null && mBannerSubscription == null && lBannerAdapter.getCount() >= 2) {
                // Ticks every 3 seconds, and the result is handled on the main thread because it
                // moves the ViewPager.
                mBannerSubscription = Observable.interval(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                int currentItem = mBannerViewPager.getCurrentItem();
                                // Wraps from the last page back to the first; with 4 pages the
                                // items go 0, 1, 2, 3, 0.
                                if (currentItem == lBannerAdapter.getCount() - 1) {
                                    currentItem = 0;
                                } else {
                                    currentItem++;
                                }
                                mBannerViewPager.setCurrentItem(currentItem);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    private void stopSwitchBanner() {
        if (mBannerSubscription != null && !mBannerSubscription.isUnsubscribed()) {
            mBannerSubscription.unsubscribe();
        }
        // Set to null even after unsubscribing, because startSwitchBanner starts a new timer only
        // when this field is null.
        mBannerSubscription = null;
    }

    /**
     * Created in onViewCreated; every visit record and dealClick call on this page goes through
     * it, so it is null before the view exists.
     */
    AdsPresenter mAdsPresenter;



    //访问记录点击记录
    private void insertVisitRecord(final AdvertisementListBean advertisementListBean, String unitType) {
        // Sends the ad's point id and advertisement id as strings with 0L and the given unit-type
        // code, the same call the other click paths make.
        String pointId = String.valueOf(advertisementListBean.getPointId());
        String advertisementId = String.valueOf(advertisementListBean.getAdvertisementId());
        mAdsPresenter.addVisitRecord(pointId, 0L, advertisementId, unitType);
    }

    @Override
    public void updateEmptyUI4BannerPager() {
        // With no banner data the whole banner area is hidden rather than showing a placeholder.
        mBannerRy.setVisibility(View.GONE);
    }

    @Override
    public void updateUI4AdsPreview(final ArrayList<AdvertisementListBean> flashSaleImageBannerBeen) {
        // Only the first ad in the list is shown; an empty list would throw
        // IndexOutOfBoundsException here.
        AdvertisementListBean lAdvertisementListBean = flashSaleImageBannerBeen.get(0);
        ImageBuilder lImageBuilder = new ImageBuilder();
        lImageBuilder.setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .display(mAdsPreviewImg, lAdvertisementListBean.getImageUrl());
    }

    @Override
    public void updateEmptyUI4AdsPreview() {
        // Shows the square placeholder drawable in the preview image when there is no preview ad.
        ImageBuilder lImageBuilder = new ImageBuilder();
        lImageBuilder.display(mAdsPreviewImg, R.drawable.ec_loading_bg_cn_1_1);
    }

    /**
     * Builds a vertical list from the bundle's advertisement list; if that list is null, the
     * RecyclerView keeps whatever it showed before.
     */
    @Override
    public void updateUI4BottomAdsList(final FlashSaleAdsBean flashSaleAdsListBeen) {
        ArrayList<AdvertisementListBean> lAdvertisementListBeen = flashSaleAdsListBeen.getAdvertisement();
        if (lAdvertisementListBeen != null) {
            FlashSalePagerBottomAdsListAdapter lFlashSalePagerBottomAdsListAdapter = new FlashSalePagerBottomAdsListAdapter(mActivity, lAdvertisementListBeen);
            //点击事件
            lFlashSalePagerBottomAdsListAdapter.setOnClickCallBack(new FlashSalePagerBottomAdsListAdapter.OnClickCallBack() {

                // An item tap records code "3" first and then passes the ad to dealClick.
                @Override
                public void onAdsItemClick(AdvertisementListBean advertisementListBean) {
                    final String pointId = String.valueOf(advertisementListBean.getPointId());
                    final String advertisementId = String.valueOf(advertisementListBean.getAdvertisementId());
                    mAdsPresenter.addVisitRecord(pointId, 0L, advertisementId, "3");

                    mAdsPresenter.dealClick(advertisementListBean);
                }

                // Lets the adapter choose the unit-type code, which is passed on unchanged with
                // the ad's ids.
                @Override
                public void insertVisitRecord(AdvertisementListBean advertisementListBean, String unitType) {
                    final String pointId = String.valueOf(advertisementListBean.getPointId());
                    final String advertisementId = String.valueOf(advertisementListBean.getAdvertisementId());
                    mAdsPresenter.addVisitRecord(pointId, 0L, advertisementId, unitType);

                }
            });
            // A linear layout manager with no orientation set lays the ads out vertically.
            mAdsPreviewAdsListRv.setLayoutManager(new LinearLayoutManager(mActivity));
            mAdsPreviewAdsListRv.setAdapter(lFlashSalePagerBottomAdsListAdapter);
        }

    }

    /**
     * Left empty: with no bottom-ad data the list keeps its current state.
     */
    @Override
    public void updateEmptyUI4BottomAdsList() {

    }

    @Override
    public void updateUI4RuleInfo(final String ruleInfo) {
        // Null or blank text hides the notice bar; for example, "   " trims to "" and is hidden.
        if (ruleInfo == null || "".equals(ruleInfo.trim())) {
            mPbNotificationLy.setVisibility(View.GONE);
        } else {
            mPbNotificationLy.setVisibility(View.VISIBLE);
            mPbNotificationTV.setText(ruleInfo);
            mPbNotificationTV.init(mActivity.getWindowManager(), R.color.main_color);
            mPbNotificationTV.startScroll();
        }
    }

    /**
     * Left empty: with no rule data the notice bar keeps its current visibility.
     */
    @Override
    public void updateEmptyUI4RuleInfo() {

    }
}
