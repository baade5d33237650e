/*
 * Shows one flash-sale time slot as a pull-to-refresh product list with a countdown line, and lets
 * the user switch a start reminder on or off for each product. onAttach reads the arguments and
 * builds the MultiPageHelper. onCreateView then finds the views, requests the first page, sets up
 * the list and draws whatever data is present, so onAttach has to run first. Each server response
 * goes through handleServerResult, which replaces the product list and calls updateUI; updateUI
 * rebuilds the adapter and starts the countdown timer only if none exists yet. Toggling a reminder
 * sends a server request and also updates a per-slot counter in shared preferences, which
 * schedules or removes one local notification for the slot. Countdown ticks and the countdown's
 * finish ask the host to refresh.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyBean;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyGroupBean;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.ecommerce.function.e_commerce.product_detail.EcProductDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.util.ToastUtil;
import com.welbelia.mainland.publibs.helper.Helper_Sp;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.MultiPageHelper;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.mainland.publibs.view.NonFocusingPtrScrollView;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

/**
 * Builder.create writes the argument keys below and onAttach reads them back, except
 * ARGS_SELECTTIMELIST and ARGS_ACTIVITYSTATE: onAttach derives those two from
 * FlashSaleDataManager's cached slot list instead.
 */
@Deprecated
public class PanicBuyListFragment extends ECommerceBaseFragment {
    public final static String ARGS_PAGEPOSITION = "args_PagePosition";
    public final static String ARGS_SELECTTIME = "args_SelectTime";
    public final static String ARGS_SELECTTIMELIST = "args_SelectTimeList";
    public final static String ARGS_NEXTSELECTTIME = "args_NextSelectTime";
    public final static String ARGS_ACTIVITYSTATE = "args_ActivityState";
    public final static String PAGE_TAG = PanicBuyListFragment.class.getSimpleName();
    /**
     * Static, so every instance reports to the same listener. The reminder result handler calls it
     * without a null check, so a host must register it through setPushStateCallBack before any
     * reminder request returns.
     */
    public static changePushStateCallBack mPushStateCallBack;

    /**
     * Gathers one slot's page position, start time, state, next slot time and slot list, and packs
     * them into the fragment's argument Bundle.
     */
    public static class Builder extends ECommerceFragmentBuilder<PanicBuyListFragment> {
        private int mPagePosition;
        private String mSelectTime;
        private int mActivityState;
        private String mNextSelectTime;
        private ArrayList<LimitTimeListBean> mSelectTimeList;

        public Builder(Context context, int pagePosition, String selectTime, int activityState, String nextSelectTime, ArrayList<LimitTimeListBean> selectTimeList) {
            super(context);
            mPagePosition = pagePosition;
            mSelectTime = selectTime;
            mActivityState = activityState;
            mNextSelectTime = nextSelectTime;
            mSelectTimeList = selectTimeList;
        }

        @Override
        public PanicBuyListFragment create() {
            PanicBuyListFragment lPanicBuyListFragment = new PanicBuyListFragment();
            Bundle lBundle = new Bundle();
            lBundle.putInt(ARGS_PAGEPOSITION, mPagePosition);
            lBundle.putString(ARGS_SELECTTIME, mSelectTime);
            lBundle.putSerializable(ARGS_SELECTTIMELIST, mSelectTimeList);
            lBundle.putString(ARGS_NEXTSELECTTIME, mNextSelectTime);
            lBundle.putInt(ARGS_ACTIVITYSTATE, mActivityState);
            lPanicBuyListFragment.setArguments(lBundle);
            return lPanicBuyListFragment;
        }

        @Override
        public String getPageTag() {
            return null;
        }
    }


    /**
     * Reports how a reminder request ended. Success passes true with the count the server
     * returned, and failure passes false with 0.
     */
    public interface changePushStateCallBack {

        void changePushState(boolean isPush, int pushCount);
    }

    public static void setPushStateCallBack(changePushStateCallBack callBack) {
        PanicBuyListFragment.mPushStateCallBack = callBack;
    }


    /**
     * Implemented by the host. onFragmentHeightChange follows each list rebuild. closeRefreshUi
     * comes one second after the helper closes its refresh. onFragmentRefresh fires when a
     * countdown ends or a tick lands near any slot's activity time.
     */
    public interface OnFragmentCallBack {
        void onFragmentHeightChange(int mPagePosition, int measuredHeight);

        void closeRefreshUi();

        void onFragmentRefresh();
    }


    private NonFocusingPtrScrollView mNonFocusingPtrScrollView;
    private LinearLayout mListContainerLayout;
    private RecyclerView mRecyclerView;
    private ArrayList<PanicBuyBean> mPanicBuyBeanList;
    private OnFragmentCallBack mCallBack;
    private MultiPageHelper<Object> mMultiPageHelper;
    private int mPagePosition;
    private String mSelectTime;
    private ArrayList<PanicBuyGroupBean> mPanicBuyGroupBeansList;
    private ArrayList<LimitTimeListBean> mSelectTimeList;
    private TextView mCountDownTimeText;
    private CountDownTimer mCountDownTimer;
    private String mNextSelectTime;
    private User mUser;
    private int mActivityState;
    /**
     * True when the slot starts within the next two minutes, meaning more than 0 and at most
     * 120000 ms away on the server clock. It is set in updateCountDownView and handed to each new
     * adapter.
     */
    private boolean IsPrepare;

    /**
     * uiAction calls mMultiPageHelper.loadNextPage, and that helper is only built in onAttach
     * through initArgs, so attaching must precede view creation.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.fragment_ec_panic_buy_list, container, false);
        uiAction(lView);
        return lView;
    }

    /**
     * If no user is logged in, mUser stays null and later list requests carry a null token. The
     * state is taken from the cached slot list only when that list has an entry at mPagePosition.
     * Otherwise mActivityState keeps its current value, which is 0 on a new instance.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        mPagePosition = getArguments().getInt(ARGS_PAGEPOSITION);
        mSelectTime = getArguments().getString(ARGS_SELECTTIME);
        mNextSelectTime = getArguments().getString(ARGS_NEXTSELECTTIME);
        mSelectTimeList = FlashSaleDataManager.getFlashSaleDataCache().getLimitTimeListBeen();
        if (mSelectTimeList != null && mSelectTimeList.size() > mPagePosition) {
            mActivityState = mSelectTimeList.get(mPagePosition).getActivityState();
        }
        initArgs();

    }

    /**
     * 照章辦事之UI事宜 其先findView->reqData->initUI->updateUI
     */
    private void uiAction(View view) {
        findViews(view);
        reqDatas();
        initUI();
        updateUI();
    }

    private void findViews(View view) {
        mNonFocusingPtrScrollView = (NonFocusingPtrScrollView) view.findViewById(R.id.list_sv_ec_panicBuy);
        mListContainerLayout = (LinearLayout) view.findViewById(R.id.listContainer_ll_ec_panicBuy);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_ec_panicBuy);
        mCountDownTimeText = (TextView) view.findViewById(R.id.countDownTimeText);
    }

    public void setCallBack(OnFragmentCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The list is reset before the first page is requested. The response comes back through the
     * DataCallBack's getDataFromString, which forwards it to handleServerResult.
     */
    private void reqDatas() {
        mPanicBuyBeanList = new ArrayList<>();
        mMultiPageHelper.loadNextPage();

    }


    /**
     * Wires the paging helper. The data side supplies the merchant server option, the per-slot
     * requester and a 5000 ms timeout. The UI side mostly has empty bodies, because the list is
     * drawn from handleServerResult instead.
     */
    private void initArgs() {
        MultiPageHelper.DataCallBack<Object> lDataCallBack = new MultiPageHelper.DataCallBack<Object>() {

            @Override
            public ServerOption setServerOption() {
                return ECommerce.getConfiguration().getMerchantServerOption();
            }

            // The token is fetched again at request time, but only if a user was found at attach.
            // The request always targets mSelectTime, so every page and every reload asks for the
            // same slot.
            @Override
            public MutiPageRequester setMutiPageRequester() {
                String lUserToken = null;
                if (mUser != null) {
                    try {
                        lUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
                    } catch (PersonalCenterException.UserNotLoginException e) {
                        e.printStackTrace();
                    }
                }
                return ECommerceServerInterface.getLimitTimeProduct.getInstance(mSelectTime, lUserToken);
            }

            @Override
            public int setTimeOut() {
                return 5000;
            }

            @Override
            public String getDtNowFromItem(Object item) {
                return null;
            }

            // The raw response is parsed by handleServerResult, and no records are returned to the
            // helper. The product list therefore changes only through handleServerResult.
            @Override
            public ArrayList getDataFromString(String result) {
                handleServerResult(result);
                return null;
            }
        };

        MultiPageHelper.UiCallBack<PanicBuyListBean> lUiCallBack = new MultiPageHelper.UiCallBack<PanicBuyListBean>() {

            @Override
            public void showRreshUI() {

            }

            @Override
            public void onLoadMore(ArrayList<PanicBuyListBean> records) {

            }

            @Override
            public void onReachEnd() {

            }

            @Override
            public void onLoadFirst(ArrayList<PanicBuyListBean> records) {

            }

            @Override
            public void onNoDatas() {
                showEmptyUI();
            }

            // The Handler is bound to the looper of the thread that calls this. mCallBack is
            // checked when the delayed runnable runs, one second later, not when it is posted.
            @Override
            public void closeRefreshUi() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.closeRefreshUi();
                        }
                    }
                }, 1000);
            }
        };
        mMultiPageHelper = new MultiPageHelper<>(mActivity, lDataCallBack, lUiCallBack);
    }

    private void showEmptyUI() {

    }

    /**
     * On success this stops the pull-to-refresh indicator, parses resultData with Gson into a
     * PanicBuyListBean and redraws. It replaces mPanicBuyBeanList rather than appending, so a page
     * loaded by pulling up replaces the products already shown. On failure nothing changes, and
     * the refresh indicator is left as it is.
     */
    private void handleServerResult(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                mNonFocusingPtrScrollView.onRefreshComplete();
                PanicBuyListBean lPanicBuyListBeanList = new Gson().fromJson(resultData, new TypeToken<PanicBuyListBean>() {
                }.getType());
                if (lPanicBuyListBeanList != null) {
                    mPanicBuyBeanList = lPanicBuyListBeanList.getProductList();
                    updateUI();
                }
            }

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }
        };
        ServerResultHandler lServerResultHandler = new ServerResultHandler(mActivity, result, lListener);
        lServerResultHandler.start();
    }


    /**
     * Without a logged-in user the token is null and the request is still sent. It carries the
     * merchant id, estate id, product id and the new flag, goes through the activity's shared
     * request builder with a 60000 ms timeout and no progress-dialog listener, and is answered in
     * setLimitRemindMe.
     */
    private void requestService_setLimitRemindMe(long productId, boolean isRemindMe) {
        String lUserToken = null;
        try {
            lUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        HttpRequestable lHttpRequestable = ECommerceServerInterface.setLimitBuyRemindMe.getInstance(lUserToken, ECommerce.getConfiguration().getAppMerchantId(), ECommerce.getConfiguration().getAppEstateId(), productId, isRemindMe);
        mActivity.mBuilder.setHttpRequester(lHttpRequestable)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(setLimitRemindMe(isRemindMe))
                .setTimeout(60000)
                .start();
    }

    /**
     * On success resultData is parsed as an int and passed on as the reminder count, so it must be
     * plain integer text or parseInt throws. The toast text follows the flag that was requested.
     * On failure the static callback gets false and 0, and no toast is shown.
     */
    private ServerRequest.OnReceiveHttpResultListener setLimitRemindMe(final boolean isRemindMe) {

        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String requestName, String result) {
                ServerResultHandler lServerResultHandler = new ServerResultHandler(mActivity, result, new ServerResultHandler.Listener() {
                    @Override
                    public void onEcRequestFail(RequestStatus requestStatus) {
                        mPushStateCallBack.changePushState(false, 0);
                    }

                    @Override
                    protected void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                        mPushStateCallBack.changePushState(true, Integer.parseInt(resultData));
                        if (isRemindMe) {
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.PanicBuyListFragment1));
                        } else {
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.PanicBuyListFragment2));
                        }
                    }
                });
                lServerResultHandler.start();
            }

        };
    }


    /**
     * 跟接口無關僅關UI之事宜
     * initUI initViews setOnInteractListener
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * 設資料進UI
     */
    private void updateUI() {
        if (mPanicBuyBeanList != null) {
            updateRecyclerView();
            updateCountDownView();
        }
    }

    /**
     * Mode BOTH turns on both gestures: pulling down reloads the first page and pulling up loads
     * the next one.
     */
    private void initViews() {
        mNonFocusingPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        HsaLinearLayoutManager lLayout = new HsaLinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(lLayout);

    }

    private void setOnInteractListener() {
        mNonFocusingPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                mMultiPageHelper.reloadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                mMultiPageHelper.loadNextPage();
            }
        });
    }

    /**
     * This does its work only while no timer exists, so states 0 and 2 start one countdown per
     * instance and later updates leave it alone. State 1 never assigns a timer, so its sold-out
     * text is recomputed on every update. An empty mSelectTime clears the text.
     */
    private void updateCountDownView() {
        // CountDownView 根據activityState修改畫面
        if (mCountDownTimer == null) {
            if (!TextUtils.isEmpty(mSelectTime)) {
                // 取得Server的時間
                if (mSelectTimeList != null && mSelectTimeList.size() > mPagePosition) {
                    String lCurrentServerTime = mSelectTimeList.get(mPagePosition).getCurrentServerTime();
                    if (mActivityState == 0) {
                        long lDiffMillis = (getServerCurrentMillis(lCurrentServerTime) - getMillis(mSelectTime));

                        Log.i("time", "" + getMillis(mSelectTime));
                        Log.i("time", "" + getServerCurrentMillis(lCurrentServerTime));

                        // Example: a slot starting at 12:00:00 with a server time of 11:59:00
                        // gives 60000 ms. That is above 0 and at most 120000, so IsPrepare becomes
                        // true and the timer runs for 60 seconds.
                        if (getMillis(mSelectTime) - getServerCurrentMillis(lCurrentServerTime) > 0 &&
                                getMillis(mSelectTime) - getServerCurrentMillis(lCurrentServerTime) <= 120000L) {
                            IsPrepare = true;
                        } else {
                            IsPrepare = false;
                        }
                        mCountDownTimer = initCountDownTimer(getMillis(mSelectTime) - getServerCurrentMillis(lCurrentServerTime));
                        mCountDownTimer.start();
                    } else if (mActivityState == 2) {
                        // State 2 counts down to the next slot's start. When no next slot is
                        // given, it counts down to 23:59:59 of the current day.
                        if (TextUtils.isEmpty(mNextSelectTime)) {
                            mCountDownTimer = initCountDownTimer(getEndTime() - getServerCurrentMillis(lCurrentServerTime));
                            mCountDownTimer.start();
                        } else {
                            mCountDownTimer = initCountDownTimer(getMillis(mNextSelectTime) - getServerCurrentMillis(lCurrentServerTime));
                            mCountDownTimer.start();
                        }
                    } else if (mActivityState == 1) {
                        // The flag stays true only if every product has soldPercent of at least
                        // 100. With an empty list the loop never runs, so the first text is shown.
                        boolean isAllSold = true;
                        for (int i = 0; i < mPanicBuyBeanList.size(); i++) {
                            if (mPanicBuyBeanList.get(i).getSoldPercent() < 100) {
                                isAllSold = false;
                            }
                        }
                        if (isAllSold) {
                            mCountDownTimeText.setText(mActivity.getString(R.string.PanicBuyListFragment3));
                        } else {
                            mCountDownTimeText.setText(mActivity.getString(R.string.PanicBuyListFragment4));
                        }
                    }
                }
            } else {
                mCountDownTimeText.setText("");
            }
        }
    }


    /**
     * Parses the server time with Joda's DateTime constructor, which accepts ISO-8601 text such as
     * a date and time joined by 'T'. If parsing throws, this returns 0.
     */
    private long getServerCurrentMillis(String currentServerTime) {
        try {
            DateTime lDateTime = new DateTime(currentServerTime);
            return lDateTime.getMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Each bean is wrapped together with its current reminder flag, and a new adapter is built on
     * every call using the current state, position and IsPrepare. Clicking an item and the
     * adapter's goDetail both open the product detail page with the source "Limitbuy".
     */
    private void updateRecyclerView() {
        mPanicBuyGroupBeansList = new ArrayList<>();
        for (PanicBuyBean lPanicBuyBean : mPanicBuyBeanList) {
            mPanicBuyGroupBeansList.add(new PanicBuyGroupBean(lPanicBuyBean, lPanicBuyBean.isRemindMe()));
        }

        PanicBuyListAdapter lAdapter = new PanicBuyListAdapter(mActivity, mPanicBuyGroupBeansList, mActivityState, mPagePosition, IsPrepare, new PanicBuyListAdapter.PanicProductListAdapterListener() {
            @Override
            public void onItemClick(int position) {
                String lActionSource = "Limitbuy";
                new EcProductDetailFragment.Builder(mActivity, mPanicBuyGroupBeansList.get(position).getPanicBuyBean().getProductId(), 0, lActionSource).display();

            }
        });

        lAdapter.setCallBack(new PanicBuyListAdapter.OnClickCallBack() {
            @Override
            public void changePush(long productId, boolean isRemindMe) {
                // The server request and the local notification counter are updated together. The
                // counter does not wait for the server's answer, so it changes even when the
                // request fails.
                requestService_setLimitRemindMe(productId, isRemindMe);
                setLocalPush(productId, isRemindMe);
            }

            @Override
            public void goDetail(long productId) {
                String lActionSource = "Limitbuy";
                new EcProductDetailFragment.Builder(mActivity, productId, 0, lActionSource).display();
            }


        });
        mRecyclerView.setAdapter(lAdapter);

        if (mCallBack != null) {
            // Posting defers the measurement until after the RecyclerView has laid out its new
            // adapter, so the host gets the height including the new rows. mCallBack is checked
            // when posting, not when the runnable runs.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int lMeasuredHeight = getMeasuredHeight();
                    mCallBack.onFragmentHeightChange(mPagePosition, lMeasuredHeight);
                }
            });
        }
    }




    /**
     * Returns null before findViews has run. Otherwise it returns the scroll view's last measured
     * height, which is 0 before any layout pass.
     */
    public Integer getMeasuredHeight() {
        return mNonFocusingPtrScrollView == null ? null : mNonFocusingPtrScrollView.getMeasuredHeight();
    }

    /**
     * Counts reminders per slot in shared preferences, keyed by the slot start text. Example: the
     * first reminder finds 0, schedules the notification and stores 1, and a second reminder
     * stores 2. Cancelling then goes 2 to 1, and 1 to 0, which removes the notification.
     * Cancelling at 0 does nothing.
     */
    private void setLocalPush(long productId, boolean isRemindMe) {
        if (isRemindMe) {
            int lOldCount = (Integer) Helper_Sp.get(mActivity, mSelectTime, 0);
//      不存在過往通知，新增通知
            if (lOldCount == 0) {
                setLocalItemPush(productId, mSelectTime);
            } else {
//          存在過往通知，去篩選既有資料，並做數量累加
                int lPushCount = Integer.parseInt(Helper_Sp.get(mActivity, mSelectTime, 0) + "");
                Helper_Sp.put(mActivity, mSelectTime, lPushCount + 1);
            }
        } else {
//      不新增通知須減通知
            int lOldCount = (Integer) Helper_Sp.get(mActivity, mSelectTime, 0);
            if (lOldCount != 0) {
//        走到此處已經有通知了
                int lPushCount = Integer.parseInt(Helper_Sp.get(mActivity, mSelectTime, 0) + "");
                if (--lPushCount == 0) {
//          數量数減剩0
                    JPushInterface.removeLocalNotification(mActivity, getMillis(mSelectTime));
                    Helper_Sp.put(mActivity, mSelectTime, 0);
                } else {
                    Helper_Sp.put(mActivity, mSelectTime, lPushCount);
                }
            }
        }
    }

    /**
     * Schedules one local JPush notification for the slot, 120000 ms before its start; a 12:00:00
     * start fires at 11:58:00. The extras JSON carries a fixed classID and the product id as
     * msgID. The counter is reset to 1 under mSelectTime, which is the same value as selectTime
     * for the only caller.
     */
    private void setLocalItemPush(long productId, String selectTime) {
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0); //Notification 的 style 用：0 default, 1 basic, 2 inbox...
        ln.setContent(mActivity.getString(R.string.PanicBuyListFragment5)); //Notification 要顯示的 content
        ln.setTitle(mActivity.getString(R.string.PanicBuyListFragment6));  //Notification 要顯示的 title
        ln.setNotificationId(100); //Notification 要顯示的 id
        long lMillis = getMillis(selectTime) - 120000L;
        // 於開始前兩分鐘提醒
        ln.setBroadcastTime(getMillis(selectTime) - 120000L);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classID", "10021");
        map.put("msgID", productId);
        JSONObject lJSONObject = new JSONObject(map);
        ln.setExtras(lJSONObject.toString());
        JPushInterface.addLocalNotification(getActivity(), ln);
        Helper_Sp.put(mActivity, mSelectTime, 1);
    }


    /**
     * Ticks every 1000 ms. Joda's Period built from a millisecond count fills only the time
     * fields, so hours can go past 23. Example: 3723000 ms gives 1 h 2 min 3 s, shown as 01, 02,
     * 03. Values of 10 or more are shown unpadded.
     */
    private CountDownTimer initCountDownTimer(long time) {
        return new CountDownTimer(time, 1000L) {
            /**
             * Callback fired on regular interval.
             *
             * @param millisUntilFinished The amount of time until finished.
             */
            @Override
            public void onTick(long millisUntilFinished) {
                Period lPeriod = new Period(millisUntilFinished);
                int lHours = lPeriod.getHours();
                int lMinutes = lPeriod.getMinutes();
                int lSeconds = lPeriod.getSeconds();
                if (mActivityState == 2) {
                    mCountDownTimeText.setText(String.format(mActivity.getString(R.string.ec_count_down_time_to_end),
                            lPeriod.getHours() < 10 ? "0" + lHours : lHours,
                            lMinutes < 10 ? "0" + lMinutes : lMinutes,
                            lSeconds < 10 ? "0" + lSeconds : lSeconds));
                } else {
                    mCountDownTimeText.setText(String.format(mActivity.getString(R.string.ec_count_down_time_to_start),
                            lPeriod.getHours() < 10 ? "0" + lHours : lHours,
                            lMinutes < 10 ? "0" + lMinutes : lMinutes,
                            lSeconds < 10 ? "0" + lSeconds : lSeconds));
                }
                // On every tick, each slot's activity time is compared with the device clock
                // rather than the server clock. A tick within 2000 ms on either side calls
                // onFragmentRefresh. That 4-second window can cover several one-second ticks, and
                // mCallBack must already be set.
                for (int i = 0; i < mSelectTimeList.size(); i++) {
                    if (new DateTime().isAfter(getMillis(mSelectTimeList.get(i).getActivityTime()) - 2000L) && new DateTime().isBefore(getMillis(mSelectTimeList.get(i).getActivityTime()) + 2000L)) {
                        mCallBack.onFragmentRefresh();
                    }
                }
            }

            /**
             * Callback fired when the time is up.
             * 當結束時間過了依閃購狀態呼叫Refresh以利抓不同的State資訊
             * 一開始是等待中呼叫Refresh抓進行中資訊
             * 進行中則呼叫Refresh抓結束資訊
             */
            @Override
            public void onFinish() {
                mCallBack.onFragmentRefresh();
            }
        };
    }

    /**
     * Swaps 'T' for a space, so both "yyyy-MM-dd HH:mm:ss" and its T-joined form parse, using the
     * default time zone. A null argument throws NullPointerException, and any other shape makes
     * Joda throw.
     */
    private long getMillis(String time) {
        DateTime lDateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(time.replace("T", " "));
        return lDateTime.getMillis();
    }

    /**
     * Builds 23:59:59 of today from the device clock, in the default time zone.
     */
    private long getEndTime() {
        String lToday = new DateTime().toString("yyyy-MM-dd");
        String lEndOfDay = lToday + "T23:59:59";
        DateTime lDateTime = new DateTime(lEndOfDay);
        return lDateTime.getMillis();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Cancelling stops the ticks, which would otherwise keep calling mCallBack and updating the
     * text after the fragment has left its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
