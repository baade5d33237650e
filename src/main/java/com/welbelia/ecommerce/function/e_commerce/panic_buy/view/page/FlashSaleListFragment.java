/*
 * Shows one flash-sale time slot as a product list with a countdown and bottom ads, and handles
 * reminders for that slot's products. onAttach reads the page position from the arguments and
 * takes this slot's start time, state and the next slot's start time from the cached slot list.
 * onViewCreated then asks the presenter for the slot's products. When they arrive,
 * updateRecyclerView starts the countdown once, builds the adapter and wires its click and
 * reminder callbacks; bottom ads later arriving are appended to that same adapter. Reminder
 * toggles go to the presenter and also update a per-slot counter in shared preferences, which adds
 * or removes one local notification for the slot.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ads.presenter.AdsPresenter;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyBean;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyGroupBean;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.presenter.FlashSaleListPresenter;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.FlashSaleListView;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.adapter.FlashSaleListAdapter;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.util.ToastUtil;
import com.welbelia.mainland.publibs.helper.Helper_Sp;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

public class FlashSaleListFragment extends FlashSaleBaseFragment<FlashSaleListView, FlashSaleListPresenter> implements FlashSaleListView {

    /**
     * Bundle key for the zero-based index of this slot in the cached slot list; Builder.create
     * writes it and onAttach reads it.
     */
    public static final String ARGS_PAGE_POSITION = "args_PagePosition";
    private RecyclerView mRecyclerView;
    /**
     * Index into mSelectTimeList; stays 0 when the fragment has no arguments.
     */
    private int mPagePosition;
    FlashSaleListAdapter mFlashSaleListAdapter;
    private TextView mCountDownTimeText;
    /**
     * Built at most once per fragment, because updateCountDownView only creates one while this is
     * null; cancelled in onDetach.
     */
    private CountDownTimer mCountDownTimer;
    private ArrayList<PanicBuyGroupBean> mPanicBuyGroupBeansList;
    public static final String PAGE_TAG = FlashSaleListFragment.class.getSimpleName();
    private OnFragmentCallBack mCallBack;
    /**
     * This slot's start time string. It is the product request parameter, the shared-preferences
     * key of the reminder counter and, through getMillis, the local notification id.
     */
    private String mSelectTime;
    /**
     * Start time of the following slot, or an empty string when this is the last slot; state 2
     * counts down to it.
     */
    private String mNextSelectTime;
    private ArrayList<LimitTimeListBean> mSelectTimeList;
    /**
     * Slot state from the cache. 0 counts down to the slot start, 2 counts down to the next slot
     * or to the end of the day, and 1 shows one of two fixed texts without a timer.
     */
    private int  mActivityState;
    /**
     * True only in state 0 when the slot starts within the next two minutes; handed to the adapter
     * when it is built.
     */
    private boolean IsPrepare;
    private User mUser;
    /**
     * Static, so every instance of this fragment shares one callback and the last
     * setPushStateCallBack call wins. The reminder result methods call it without a null check, so
     * it must be set before a reminder is toggled.
     */
    public static changePushStateCallBack mPushStateCallBack;
    AdsPresenter mAdsPresenter;
    /**
     * The host is told to refresh when a countdown finishes and to close its refresh UI when
     * bottom ads arrive.
     */
    public void setCallBack(OnFragmentCallBack callBack){
        mCallBack = callBack;
    }

    @NonNull
    @Override
    public FlashSaleListPresenter createPresenter() {
        return new FlashSaleListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments the page position stays 0 and the first slot is used.
        Bundle lArguments = getArguments();
        if (lArguments != null) {
            mPagePosition = lArguments.getInt(ARGS_PAGE_POSITION);
        }
        mSelectTimeList = FlashSaleDataManager.getFlashSaleDataCache().getLimitTimeListBeen();
        int lLimitTimeListSize = mSelectTimeList != null ? mSelectTimeList.size() : 0;
        // The size check keeps the index in range. With no cached list or too few slots,
        // mSelectTime stays null, the product request receives null and updateCountDownView clears
        // the countdown text.
        if (mSelectTimeList != null && lLimitTimeListSize > mPagePosition) {
            LimitTimeListBean lLimitTimeListBean = mSelectTimeList.get(mPagePosition);
            if (lLimitTimeListBean != null) {
                mSelectTime = lLimitTimeListBean.getActivityTime();
                mActivityState = lLimitTimeListBean.getActivityState();
                // With three slots, page 2 is the last and gets an empty next time, while page 0
                // takes slot 1's activity time.
                if (mPagePosition == (lLimitTimeListSize - 1)) {
                    mNextSelectTime = "";
                }else {
                    mNextSelectTime = mSelectTimeList.get(mPagePosition + 1).getActivityTime();
                }
            }
        }
        initArgs();
    }
    /**
     * The ads presenter is created in onAttach so that it already exists when onViewCreated
     * attaches this fragment as its view.
     */
    private void initArgs(){
        mAdsPresenter = new AdsPresenter(getAdsViewContext().getResources().getString(R.string.PanicBuyFragment4));
    }

    @Override
    public Activity getAdsViewContext() {
        return mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_flash_sale_list,
                        container,
                        false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the list is built, because ad clicks and visit records from the adapter
        // all go through mAdsPresenter.
        mAdsPresenter.attachView(this);
        uiAction(view);
    }

    private void uiAction(View view) {
        // Views are looked up first, since the request results and initViews both write to
        // mRecyclerView and mCountDownTimeText.
        findViews(view);
        reqData();
        initUI();
    }

    private void findViews(View view) {
        mRecyclerView = view.findViewById(R.id.flash_sale_list_rv);
        mCountDownTimeText = view.findViewById(R.id.countDownTimeText);
    }

    /**
     * Public so the host can reload the slot; nothing happens while presenter is null. Results
     * return through updateUI4FlashSaleList or updateEmptyUI4FlashSaleList.
     */
    public void reqData() {
        if (presenter != null) {
            presenter.getProductList(mActivity, mSelectTime);
        }
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
        mActivity.getToolBarManager().showFlashSaleRule(true);
    }

    private void setOnInteractListener() {
    }

    private void initViews() {
        LinearLayoutManager lLayout = new LinearLayoutManager((mActivity));
        // Tells RecyclerView that adapter content changes do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(lLayout);
    }

    @Override
    public void updateUI4FlashSaleList(PanicBuyListBean panicBuyListBean) {
        dismissLoadingDialog();
        updateRecyclerView(panicBuyListBean);
    }

    @Override
    public void updateEmptyUI4FlashSaleList() {
        // An empty result only closes the loading dialog; the current adapter and countdown are
        // left as they are.
        dismissLoadingDialog();
    }

    private void updateRecyclerView(PanicBuyListBean panicBuyListBean) {
        // Each product is wrapped with its own remind flag, then copied into a list of the common
        // item type that bottom ads are appended to later. A null result builds no new adapter,
        // and the previous adapter, or null, is set again.
        ArrayList<PanicBuyGroupBean> lPanicBuyGroupBeen = new ArrayList<>();
        if (panicBuyListBean != null) {
            ArrayList<PanicBuyBean> lPanicBuyBeen = panicBuyListBean.getProductList();
            if (lPanicBuyBeen != null && lPanicBuyBeen.size() > 0) {
                for (PanicBuyBean lPanicBuyBean : lPanicBuyBeen) {
                    lPanicBuyGroupBeen.add(new PanicBuyGroupBean(lPanicBuyBean, lPanicBuyBean.isRemindMe()));
                }
            }
            ArrayList<FlashSaleListBean> lFlashSaleListBeen = new ArrayList<>();
            if (lPanicBuyGroupBeen != null) {
                for (PanicBuyGroupBean lPanicBuyGroupBean : lPanicBuyGroupBeen) {
                    lFlashSaleListBeen.add(lPanicBuyGroupBean);
                }
            }
            // The countdown starts before the adapter is built, so the IsPrepare value computed
            // there reaches this adapter.
            updateCountDownView(lPanicBuyBeen);
            // A new adapter replaces any earlier one on every non-null result, carrying the page
            // position and the current IsPrepare value.
            mFlashSaleListAdapter = new FlashSaleListAdapter(mActivity, lFlashSaleListBeen,
                    mPagePosition, IsPrepare,
                    new FlashSaleListAdapter.PanicProductListAdapterListener() {
                        @Override
                        public void onProductItemClick(int position, int itemViewType, long productId) {
                            // A product click records a visit with unit type "10" before the
                            // detail page opens.
                            insertVisitRecordForProductItemClick(productId);
                            String lActionSource = getProductDetailActionSourceString();
                            ECommerceActivity.startProductDetail(mActivity, productId, lActionSource);
                        }

                        @Override
                        public void onAdsItemClick(AdvertisementListBean advertisementListBean) {
                            // An ad click records a visit with unit type "3" and then lets the ads
                            // presenter handle the ad.
                            insertVisitRecord(advertisementListBean, "3");
                            mAdsPresenter.dealClick(advertisementListBean);
                        }
                    });
            mFlashSaleListAdapter.setCallBack(new FlashSaleListAdapter.OnClickCallBack() {
                @Override
                public void changePush(long productId, boolean isRemindMe) {
                    // The server request and the local counter update happen together; the counter
                    // does not wait for the server result.
                    presenter.changeRemindPushState(mActivity, productId, isRemindMe);
                    setLocalPush(isRemindMe);
                }

                @Override
                public void goDetail(long productId) {
                    insertVisitRecordForProductItemClick(productId);
                    String actionSource = getProductDetailActionSourceString();
                    ECommerceActivity.startProductDetail(mActivity, productId,actionSource);
                }

                @Override
                public void insertVisitRecord(AdvertisementListBean advertisementListBean, String unitType) {
                    String pointId = String.valueOf(advertisementListBean.getPointId());
                    String advertisementId = String.valueOf(advertisementListBean.getAdvertisementId());
                    mAdsPresenter.addVisitRecord(pointId, 0, advertisementId, unitType);
                }
            });
        }
        mRecyclerView.setAdapter(mFlashSaleListAdapter);
    }

    @NonNull
    private String getProductDetailActionSourceString() {
        // Requires arguments, which Builder.create always sets. "GoHome" maps to "GoHomeLimitbuy";
        // any other value, including a missing one, maps to "Limitbuy".
        String lArgActionSource = getArguments().getString("ARG_ActionSource");
        String lActionSource;
        if ("GoHome".equals(lArgActionSource)) {
            lActionSource = "GoHomeLimitbuy";
        } else {
            lActionSource = "Limitbuy";
        }
        return lActionSource;
    }


    private void insertVisitRecord(AdvertisementListBean advertisementListBean, String unitType) {
        String pointId = String.valueOf(advertisementListBean.getPointId());
        String advertisementId = String.valueOf(advertisementListBean.getAdvertisementId());
        mAdsPresenter.addVisitRecord(pointId,0, advertisementId, unitType);
    }

    private void insertVisitRecordForProductItemClick(long pointId) {
        // The product id is recorded as the point id, with an empty advertisement id and unit type
        // "10".
        String lPointId = String.valueOf(pointId);
        String lUnitType = "10";
        mAdsPresenter.addVisitRecord(lPointId,0, "", lUnitType);
    }
    private void updateCountDownView(ArrayList<PanicBuyBean> panicBuyBeen) {
        // Only runs while no timer exists, so later list reloads neither restart the countdown nor
        // recompute IsPrepare.
        if (mCountDownTimer == null) {
            if (!TextUtils.isEmpty(mSelectTime)) {
                // Server time comes from this slot's cache entry, so the countdowns measure
                // against the server clock rather than the device clock.
                String lCurrentServerTime = mSelectTimeList.get(mPagePosition).getCurrentServerTime();
                if (mActivityState == 0) {
                    long l = getServerCurrentMillis(lCurrentServerTime) - getMillis(mSelectTime);
                    Log.i("time", "" + getMillis(mSelectTime));
                    Log.i("time", "" + getServerCurrentMillis(lCurrentServerTime));
                    // A slot starting 90,000 ms after server time gives true; 150,000 ms gives
                    // false, and a start that has already passed gives false.
                    if (getMillis(mSelectTime) - getServerCurrentMillis(lCurrentServerTime) > 0 &&
                            (getMillis(mSelectTime) - getServerCurrentMillis(lCurrentServerTime)) <= 2 * 60 * 1000) {
                        IsPrepare = true;
                    } else {
                        IsPrepare = false;
                    }
                    // Counts down the milliseconds remaining until the slot starts.
                    mCountDownTimer = initCountDownTimer(getMillis(mSelectTime) - getServerCurrentMillis(lCurrentServerTime));
                    mCountDownTimer.start();
                } else if (mActivityState == 2) {
                    // For the last slot the target is the end of today from getEndTime; otherwise
                    // it is the next slot's start.
                    if (TextUtils.isEmpty(mNextSelectTime)) {
                        mCountDownTimer = initCountDownTimer(getEndTime() - getServerCurrentMillis(lCurrentServerTime));
                        mCountDownTimer.start();
                    }else {
                        mCountDownTimer = initCountDownTimer(getMillis(mNextSelectTime) - getServerCurrentMillis(lCurrentServerTime));
                        mCountDownTimer.start();
                    }
                } else if (mActivityState == 1) {
                    // The text for all sold is chosen only when every product has soldPercent of
                    // at least 100; a single product below 100 selects the other text.
                    boolean isAllSold = true;
                    for (int i = 0; i < panicBuyBeen.size(); i++) {
                        if (panicBuyBeen.get(i).getSoldPercent() < 100) {
                            isAllSold = false;
                        }
                    }
                    if (isAllSold) {
                        mCountDownTimeText.setText(mActivity.getString(R.string.PanicBuyListFragment3));
                    } else {
                        mCountDownTimeText.setText(mActivity.getString(R.string.PanicBuyListFragment4));
                    }
                }
            }else {
                // With no slot time, the countdown text is cleared and no timer is started.
                mCountDownTimeText.setText("");
            }
        }
    }

    private long getServerCurrentMillis(String currentServerTime) {
        long millis;
        try {
            // The Joda DateTime constructor parses an ISO-8601 string. Text that cannot be parsed
            // yields 0 after the stack trace is printed.
            DateTime lDateTime = new DateTime(currentServerTime);
            millis = lDateTime.getMillis();
        } catch (Exception e) {
            millis = 0;
            e.printStackTrace();
        }
        return millis;
    }

    private CountDownTimer initCountDownTimer(long time) {
        // Ticks once per second. Android's CountDownTimer calls onFinish at once for a zero or
        // negative span, so a passed target triggers the host refresh straight away.
        return new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 3,725,000 ms splits into 1 h, 2 min and 5 s, shown as "01", "02" and "05";
                // values of 10 or more are passed through as numbers.
                Period lPeriod = new Period(millisUntilFinished);
                int lHours = lPeriod.getHours();
                int lMinutes = lPeriod.getMinutes();
                int lSeconds = lPeriod.getSeconds();
                // mActivityState is read on every tick and chooses the to-end or to-start text.
                if (mActivityState == 2) {
                    mCountDownTimeText.setText(String.format(mActivity.getString(R.string.ec_count_down_time_to_end),
                            (lPeriod.getHours() < 10 ? "0" + lHours : lHours),
                            (lMinutes < 10 ? "0" + lMinutes : lMinutes),
                            (lSeconds < 10 ? "0" + lSeconds : lSeconds)));
                } else {
                    mCountDownTimeText.setText(String.format(mActivity.getString(R.string.ec_count_down_time_to_start),
                            (lPeriod.getHours() < 10 ? "0" + lHours : lHours),
                            (lMinutes < 10 ? "0" + lMinutes : lMinutes),
                            (lSeconds < 10 ? "0" + lSeconds : lSeconds)));
                }
            }

            @Override
            public void onFinish() {
                // Asks the host to refresh, so the slot list and states can be reloaded once the
                // target time is reached.
                if (mCallBack != null) {
                    mCallBack.onFragmentRefresh();
                }
            }
        };
    }

    private long getMillis(String time) {
        // Every "T" is replaced with a space, so ISO-style and space-separated times both parse.
        // The formatter has no zone set, so the device default zone applies, and any other format
        // throws.
        return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                .parseDateTime(time.replace("T"," ")).getMillis();
    }

    private long getEndTime(){
        // Builds today's date at 23:59:59 in the device default zone, so this end time follows the
        // device clock rather than server time.
        String lToday = new DateTime().toString("yyyy-MM-dd");
        String lEndOfDay = lToday+"T23:59:59";
        DateTime lDateTime = new DateTime(lEndOfDay);
        return lDateTime.getMillis();
    }

    @Override
    public void updateUI4BottomAdsList(FlashSaleAdsBean flashSaleAdsListBeen) {
        // The host refresh UI is closed before the ads are processed.
        if (mCallBack!=null){
            mCallBack.closeRefreshUi();
        }
        ArrayList<FlashSaleListBean> lFlashSaleListBeen = new ArrayList<>();
        if (flashSaleAdsListBeen != null) {
            ArrayList<AdvertisementListBean> lAdvertisementListBeen = flashSaleAdsListBeen.getAdvertisement();
            if (lAdvertisementListBeen != null && lAdvertisementListBeen.size() > 0) {
                for (AdvertisementListBean lAdvertisementListBean : lAdvertisementListBeen) {
                    lFlashSaleListBeen.add(lAdvertisementListBean);
                }
            }
        }
        // Relies on the adapter built by updateRecyclerView, so the product list must be shown
        // before ads are appended.
        mFlashSaleListAdapter.appendFlashSaleAdsList(lFlashSaleListBeen);
    }

    @Override
    public void updateEmptyUI4BottomAdsList() {
        //NOP
    }

    @Override
    public void changeRemindPushStateSucc(boolean isRemindMe, String resultData) {
        // The server result text is parsed as an integer count and forwarded; text that is not a
        // number throws NumberFormatException.
        mPushStateCallBack.changePushState(true, Integer.parseInt(resultData));
        if (isRemindMe){
            ToastUtil.showToast(mActivity,mActivity.getString(R.string.PanicBuyListFragment1));
        }else {
            ToastUtil.showToast(mActivity,mActivity.getString(R.string.PanicBuyListFragment2));
        }
    }

    @Override
    public void changeRemindPushStateFail() {
        // A failure is reported with status false and count 0.
        mPushStateCallBack.changePushState(false, 0);
    }

    private ServerRequest.OnReceiveHttpResultListener setLimitRemindMe(final boolean isRemindMe) {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String status, String resultData) {
                new ServerResultHandler(mActivity, resultData, new ServerResultHandler.Listener() {
                    @Override
                    protected void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                        mPushStateCallBack.changePushState(true, Integer.parseInt(resultData));
                        if (isRemindMe) {
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.PanicBuyListFragment1));
                        } else {
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.PanicBuyListFragment2));
                        }
                    }

                    @Override
                    public void onEcRequestFail(RequestStatus requestStatus) {
                        mPushStateCallBack.changePushState(false, 0);
                    }
                }).start();
            }
        };
    }
    /**
     * 设置本地推送
     */
    private void setLocalPush(boolean isRemindMe) {
        // Keeps a per-slot counter under mSelectTime of reminders set in this slot. The first
        // reminder schedules the notification. With three reminders the counter reads 3, and
        // removing them leaves 2, then 1, then 0, when the notification is cancelled.
        int lStoredPushCount;
        int lPushCount;
        if (isRemindMe) {
            // The cast assumes an Integer is stored under the slot key, with 0 when the key is
            // absent.
            lStoredPushCount = (int) Helper_Sp.get(mActivity, mSelectTime, 0);
            if (lStoredPushCount == 0) {
                setLocalItemPush(mSelectTime);
            } else {
                lPushCount = Integer.parseInt("" + Helper_Sp.get(mActivity, mSelectTime, 0));
                Helper_Sp.put(mActivity, mSelectTime, ++lPushCount);
            }
        } else {
            lStoredPushCount = (int) Helper_Sp.get(mActivity, mSelectTime, 0);
            if (lStoredPushCount != 0) {
                lPushCount = Integer.parseInt("" + Helper_Sp.get(mActivity, mSelectTime, 0));
                if (--lPushCount == 0) {
                    // Uses the same id that setLocalItemPush gave the notification, the slot start
                    // in milliseconds, so the slot's one notification is removed.
                    JPushInterface.removeLocalNotification(mActivity, getMillis(mSelectTime));
                    Helper_Sp.put(mActivity, mSelectTime, 0);
                } else {
                    Helper_Sp.put(mActivity, mSelectTime, lPushCount);
                }
            }
        }
    }
    private void setLocalItemPush(String selectTime) {
        // Schedules one notification per slot, with the slot start in milliseconds as its id and a
        // broadcast time two minutes before that start.
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        ln.setContent(mActivity.getString(R.string.PanicBuyListFragment5));
        ln.setTitle(mActivity.getString(R.string.PanicBuyListFragment6));
        ln.setNotificationId(getMillis(selectTime));
        long lTime = getMillis(selectTime) - 2 * 60 * 1000;
        ln.setBroadcastTime(getMillis(selectTime) - 2 * 60 * 1000);
        Map<String, Object> map = new HashMap<>();
        // The extras carry a fixed class id and the slot time as the message id, serialized as a
        // JSON string.
        map.put("classID", "10021");
        map.put("msgID", selectTime);
        JSONObject lJSONObject = new JSONObject(map);
        ln.setExtras(lJSONObject.toString());
        JPushInterface.addLocalNotification(getActivity(), ln);
        // Starts the counter at 1 so later reminders in this slot only increment it.
        Helper_Sp.put(mActivity, mSelectTime, 1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling stops ticks from writing to the views and keeps onFinish from calling the
        // host after detach.
        if (mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
    }
    /**
     * Sets the shared static callback used by every instance to report reminder results.
     */
    public static void setPushStateCallBack(changePushStateCallBack callBack){
        mPushStateCallBack = callBack;
    }

    /**
     * Creates pages with their arguments; the page position and action source stored here are read
     * by onAttach and getProductDetailActionSourceString.
     */
    public static class Builder extends FlashSaleFragmentBuilder<FlashSaleListFragment> implements Parcelable {

        private String mActionSource;
        private int mPagePosition;

        public Builder(Context context, int pagePosition, String actionSource) {
            super(context);
            mPagePosition = pagePosition;
            mActionSource = actionSource;
        }

        @Override
        public FlashSaleListFragment create() {
            FlashSaleListFragment lFlashSaleListFragment = new FlashSaleListFragment();
            Bundle lBundle = new Bundle();
            lBundle.putInt(ARGS_PAGE_POSITION, mPagePosition);
            lBundle.putString("ARG_ActionSource",mActionSource);
            lFlashSaleListFragment.setArguments(lBundle);
            return lFlashSaleListFragment;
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
            // The page position is written here and read back in the same order by the Parcel
            // constructor.
            dest.writeInt(this.mPagePosition);
        }

        protected Builder(Parcel in) {
            this.mPagePosition = in.readInt();
        }

        /**
         * Rebuilds Builder instances from a Parcel through the Parcel constructor.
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


    }
    /**
     * Implemented by the host. onFragmentRefresh is called when a countdown finishes, and
     * closeRefreshUi is called when bottom ads arrive.
     */
    public interface OnFragmentCallBack {
        void onFragmentHeightChange(int newHeight, int oldHeight);

        void onFragmentRefresh();
        void closeRefreshUi();
    }
    public interface changePushStateCallBack{
        /**
         * status tells whether the reminder change succeeded; count is the number parsed from the
         * server result, or 0 on failure.
         */
        void changePushState(boolean status,int count);
    }
}
