/*
 * Builds a flash-sale screen of scrolling time-slot tabs, each slot shown as a
 * PanicBuyListFragment page in a ViewPager. On attach it logs a statistics event and starts two
 * requests: one for the scrolling notice text and one for the list of sale time slots. When the
 * slot list arrives it is saved to the shared FlashSaleDataManager cache, turned into one
 * PageFragmentObj per slot in a SparseArray, and wrapped in a PanicBuyListPageAdapter that
 * updateUI attaches to the pager and tab layout. The pager height follows the measured height of
 * the page on screen, and each page's scroll offset is stored in its PageFragmentObj when the user
 * leaves it.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.PanicBuyListPageAdapter;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.view.AutoScrollTextView;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 搶購
 * <p>
 * 詳細見 {@link PanicBuyListFragment}
 * <p>
 * 方案：眾多fragment用viewpage連接起來
 */
@Deprecated
public class PanicBuyFragment extends ECommerceBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_panic_buy, container, false);
    }

    public static final String PAGE_TAG = PanicBuyFragment.class.getSimpleName();

    /**
     * Keyed by page index 0..n-1. It stays null until a non-empty slot list arrives, and updateUI
     * treats null as "nothing to show yet".
     */
    private SparseArray<PageFragmentObj> mPageFragmentObjSparseArray;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private ViewPager.OnPageChangeListener mViewPagerChangeListener;

    private PanicBuyListPageAdapter mAdapter;
    private AutoScrollTextView mPbNotificationTV;
    /**
     * The parsed slot list in server order. The index of each item is also its page and tab index.
     */
    private ArrayList<LimitTimeListBean> mSelectTimeList;
    /**
     * Rule type sent to GetRuleInfo to fetch the panic-buy notice text.
     */
    private static final int RULE_TYPE_PANIC_BUY = 12;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requests start here, before any view exists. Their answers arrive later and update the
        // views that onViewCreated looks up.
        initArgs();
    }

    private void initArgs() {
        // Runs again on every page refresh, because onFragmentRefresh calls initArgs.
        StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getFlashSale(), "N/A");
        requestService_getSelecTime();
        request_getPanicRuleMessage();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // At this point the slot list is usually still null, so this updateUI call shows the empty
        // state. The filled pager comes from the second updateUI call, which createFragment makes.
        uiAction();
    }

    private void uiAction(){
        findViews();
        initUI();
        updateUI();
    }

    private void findViews(){
        // Views are looked up in the activity's hierarchy, not in this fragment's own view, so
        // these ids must be present there by onViewCreated.
        mTabLayout= (TabLayout)getActivity().findViewById(R.id.tabLayout);
        mViewPager= (ViewPager) getActivity().findViewById(R.id.viewPage_panicBuy);
        mPbNotificationTV=(AutoScrollTextView)getActivity().findViewById(R.id.pb_notification_tv);
    }

    private void request_getPanicRuleMessage() {
        ServerOption lServerOption = com.welbelia.ecommerce.function.e_commerce.ECommerce.getConfiguration().getMerchantServerOption();

        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetRuleInfo.getInstance(RULE_TYPE_PANIC_BUY);

        ECommerce.getInstance()
                .getBuilder()
                .setHttpRequester(lHttpRequestable)
                .setTimeout(60 * 1000)
                .setServerOption(lServerOption)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String url, String result) {
                        // The raw body is passed to ServerResultHandler, which splits it into
                        // status and data.
                        handlePanicInfoServerResult(result);
                    }
                })
                .start();
    }

    private void handlePanicInfoServerResult(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // The literal text "null" and an empty string are both treated as no notice, so
                // the text view keeps whatever it showed before.
                if (!"null".equals(resultData)&&!TextUtils.isEmpty(resultData)) {
                    mPbNotificationTV.setText(resultData);
                    // The text view is re-initialised with the flash-sale colour before it starts
                    // scrolling. initViews set it up once without a colour.
                    mPbNotificationTV.init(mActivity.getWindowManager(),R.color.flash_sale_auto_text_view_text_color);
                    mPbNotificationTV.startScroll();
                }
            }

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }
        };
        new ServerResultHandler(mActivity, result, lListener).start();
    }


    private void requestService_getSelecTime() {
        // The slot list is scoped by the configured estate id. Unlike the notice request, no
        // merchant ServerOption is set here.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getLimitTimeList.getInstance(ECommerce.getConfiguration().getAppEstateId());

        ECommerce.getInstance().getBuilder()
                .setHttpRequester(lHttpRequestable)
                .setTimeout(60 * 1000)
                .setOnReceiveHttpResultListener(getSelectTime())
                .setIfLogResultInJson(true)
                .start();
    }

    public ServerRequest.OnReceiveHttpResultListener getSelectTime() {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String url, String result) {
                new ServerResultHandler(mActivity, result,
                        new ServerResultHandler.Listener() {
                            @Override
                            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {

                                // A page left before the answer has no child manager to build pages in.
                                if (!isAdded()) {
                                    return;
                                }
                                // Parses a JSON array of LimitTimeListBean. An empty array gives
                                // an empty list, and that falls into the toast branch below.
                                mSelectTimeList = new Gson().fromJson(resultData, new TypeToken<ArrayList<LimitTimeListBean>>() {}.getType());
                                //在更新选择时间列表时候 得用 中间件 存储一下！
                                FlashSaleDataManager.getFlashSaleDataCache().setLimitTimeListBeen(mSelectTimeList);

                                if (mSelectTimeList != null && mSelectTimeList.size() > 0) {
                                    createFragment();
                                } else {
                                    Toast.Short(mActivity, mActivity.getString(R.string.no_product));
                                }
                            }

                            @Override
                            public void onEcRequestFail(RequestStatus requestStatus) {
                                // Network failure only shows a toast. The earlier pages, if any,
                                // are left as they were.
                                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
                            }
                        }
                ).start();
            }
        };
    }

    private void createFragment() {
        //時間戳，只截取 後面幾位。顯示在 tab title上
        ArrayList<String> lTimeStringList=new ArrayList<>();
        //根據活動狀態 生成 tab title
        for (int i = 0; i < mSelectTimeList.size(); i++) {
            String lTimeStringItem = "";
            // States 0, 1 and 2 each pick a different label. Any other state gives an empty title,
            // but it is still added so that the titles stay aligned with page indices.
            int lActivityState = mSelectTimeList.get(i).getActivityState();
            if (lActivityState == 0) {
                //截取時間戳
                lTimeStringItem = subString(mSelectTimeList.get(i).getActivityTime()) + "\n" + mActivity.getString(R.string.PanicBuyFragment1);
            }
            else if (lActivityState == 1) {
                //截取時間戳
                lTimeStringItem = subString(mSelectTimeList.get(i).getActivityTime()) + "\n" + mActivity.getString(R.string.PanicBuyFragment2);
            }
            else if (lActivityState == 2) {
                //截取時間戳
                lTimeStringItem = subString(mSelectTimeList.get(i).getActivityTime()) + "\n" + mActivity.getString(R.string.PanicBuyFragment3);
            }
            lTimeStringList.add(lTimeStringItem);
        }

        //生成 fragment item
        mPageFragmentObjSparseArray = new SparseArray<>();
        // Each page gets its own start time and the next slot's start time. For example, with
        // times A, B, C, page 0 gets (A, B), page 1 gets (B, C) and page 2 gets (C, "").
        for (int i = 0; i < mSelectTimeList.size(); i++) {
            //判斷 是否是最後一位
            if(i==mSelectTimeList.size()-1){
                //最後一位沒有下一個時間，傳入空字符串
                mPageFragmentObjSparseArray.put(i, new PageFragmentObj(lTimeStringList.get(i), 0, i, mSelectTimeList.get(i).getActivityTime(), mSelectTimeList.get(i).getActivityState(), "", mSelectTimeList));
            }else {
                mPageFragmentObjSparseArray.put(i, new PageFragmentObj(lTimeStringList.get(i), 0, i, mSelectTimeList.get(i).getActivityTime(), mSelectTimeList.get(i).getActivityState(), mSelectTimeList.get(i + 1).getActivityTime(), mSelectTimeList));
            }

        }

        PanicBuyListFragment.OnFragmentCallBack lCallBack = new PanicBuyListFragment.OnFragmentCallBack() {
            @Override
            public void onFragmentRefresh() {
                // A refresh from any page re-runs the statistics event and both requests, which
                // rebuilds every page from a fresh slot list.
                initArgs();
            }
            @Override
            public void onFragmentHeightChange(int pagePosition, int measuredHeight) {
                //只有當前顯示的頁面 才更新 viewpager 高度
                if (mViewPager.getCurrentItem() == pagePosition) {
                    updateViewPagerHeight(pagePosition);
                }
            }
            //停止刷新，
            @Override
            public void closeRefreshUi() {
            }
        };
        // Child pages live in this fragment's child manager. onDetach clears that manager.
        mAdapter = new PanicBuyListPageAdapter(getChildFragmentManager(),mActivity, mPageFragmentObjSparseArray, lCallBack);

        updateUI();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        //清除 緩存fragment
        try {
            // Uses reflection to set the support Fragment's private child manager field to null.
            // Failing to find or write the field is rethrown unchecked, which crashes the detach.
            Field lField = Fragment.class.getDeclaredField("mChildFragmentManager");
            lField.setAccessible(true);
            lField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    //截取想要的時間戳
    private String subString(String timeString){
        // Takes the five characters after the first 'T'. For example, "...T10:30:00" gives
        // "10:30". With no 'T', indexOf gives -1, so the result is the first five characters. A
        // string too short after the 'T' throws.
        return timeString.substring(timeString.indexOf("T") + 1, timeString.indexOf("T") + 6);
    }

    private void initUI() {
        initViews();
    }

    private void initViews() {
        getECommerceToolBarManager().setTitle(mActivity.getString(R.string.PanicBuyFragment4));
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // No pages beyond the current one are requested to be kept alive.
        mViewPager.setOffscreenPageLimit(0);
        setOnInteractListener();
        // First set-up of the notice view without a colour. handlePanicInfoServerResult
        // re-initialises it once text arrives.
        mPbNotificationTV.init(mActivity.getWindowManager());
    }

    private void setOnInteractListener() {
        mViewPagerChangeListener = new ViewPager.OnPageChangeListener() {


            // Starts at 0, so the first switch saves the scroll of page 0.
            private int mLastPosition;
            private int mPosition;
            private float mPositionOffset;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPositionOffset = positionOffset;
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                //切換頁面的時候 保存 上一個頁面的滾動位置
                setScrollYByPagePosition(mLastPosition);
                //每次切換 tab的時候 都重新去 setHeight
                updateViewPagerHeight(position);
                // Updated after saving and resizing, so that the next switch saves the scroll of
                // the page being left now.
                mLastPosition=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mViewPagerChangeListener);
    }

    private void updateUI() {
        if (mPageFragmentObjSparseArray != null) {
            //根据 查询到 的结果 切换 状态！恢复ui
            //防止在销毁activity后 还有更新请求
            if (!getChildFragmentManager().isDestroyed()) {
                mViewPager.setAdapter(mAdapter);
                //要根据来查询 要显示的 pager位置
                for(int i=0;i<mSelectTimeList.size();i++){
                    if(mSelectTimeList.get(i).getActivityState()==2){
                        mViewPager.setCurrentItem(i);
                    }
                }

                // Called after the adapter and the current item are set, so the tabs take their
                // titles from the adapter and select the chosen page.
                mTabLayout.setupWithViewPager(mViewPager);
            } else {
                Log.e("PanicBuyFragment error", "Activity has been destroyed");
            }
        } else {
            showEmptyUI();
        }
    }

    private void showEmptyUI() {
    }

    private void updateViewPagerHeight(final int pagePosition) {
        // Posted so that it runs after pending layout, when the page has had a chance to measure
        // itself.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                PanicBuyListFragment lItem = (PanicBuyListFragment) mAdapter.getItem(pagePosition);
                // A null height means the page has not reported a size yet, so the pager is left
                // unchanged.
                Integer lHeight = lItem.getMeasuredHeight();
                if (lHeight != null) {
                    // The pager gets LinearLayout params with full width, which assumes its parent
                    // is a LinearLayout.
                    LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lHeight);
                    mViewPager.setLayoutParams(lLayoutParams);
                }
            }
        });
    }

    private void setScrollYByPagePosition(int pagePosition) {
        if (mPageFragmentObjSparseArray != null) {
            // Stores the pager's own scrollY under the page index. The index must exist in the
            // array, or get returns null and this throws.
            mPageFragmentObjSparseArray.get(pagePosition).mScrollY = mViewPager.getScrollY();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the current page's scroll before the view goes. The listener is removed so a
        // recreated view does not stack a second one.
        setScrollYByPagePosition(mViewPager.getCurrentItem());
        mViewPager.removeOnPageChangeListener(mViewPagerChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared slot cache that the list request filled.
        FlashSaleDataManager.destroyFlashSaleDataCache();
    }

    /**
     * Inner class, not static, so createFragment can use the outer fragment's mActivity. Holds
     * everything one page needs to build its list fragment.
     */
    public class PageFragmentObj implements Serializable {

        /**
         * Starts at 0, and setScrollYByPagePosition overwrites it when the user leaves the page or
         * the view is destroyed.
         */
        int mScrollY;
        int mPagePosition;
        String mPageTitle;
        ArrayList<LimitTimeListBean> mSelectTimeList;
        String mSelectTime;
        int mActivityState;
        /**
         * Empty string for the last slot, which has no next start time.
         */
        String mNextSelectTime;
        public PageFragmentObj(String pageTitle, int scrollY, int pagePosition,String selectTime,int activityState,String nextSelectTime,ArrayList<LimitTimeListBean> selectTimeList) {
            this.mScrollY = scrollY;
            this.mPagePosition = pagePosition;
            this.mPageTitle = pageTitle;
            mSelectTime=selectTime;
            mActivityState = activityState;
            mNextSelectTime=nextSelectTime;
            mSelectTimeList=selectTimeList;
        }

        public ECommerceBaseFragment createFragment(PanicBuyListFragment.OnFragmentCallBack callBack) {
            // A new fragment is built on every call, and the callback is attached after creation.
            PanicBuyListFragment lPanicBuyListFragment = new PanicBuyListFragment.Builder(mActivity, mPagePosition, mSelectTime, mActivityState, mNextSelectTime, mSelectTimeList).create();
            lPanicBuyListFragment.setCallBack(callBack);
            return lPanicBuyListFragment;
        }

        public int getPagePosition() {
            return mPagePosition;
        }

        public CharSequence getPageTitle() {
            return mPageTitle;
        }

    }

    /**
     * Lets the shared e-commerce navigation create this page and name it by PAGE_TAG.
     */
    public static class Builder extends ECommerceFragmentBuilder<PanicBuyFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public PanicBuyFragment create() {
            return new PanicBuyFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public void displayInActivity(Activity context) {
            // Starts ECommerceActivity with this page's tag instead of adding the fragment
            // directly.
            ECommerceActivity.start(context, PAGE_TAG);
        }


    }
}
