/*
 * Shows the paged voucher list of the points mall. After the view is created, it requests page 1
 * and reads the logged-in user. It then finds the views and sets up the toolbar, whose
 * record-conversion button opens the records screen or a login prompt. Each result is parsed from
 * JSON into beans: page 1 replaces the shared list, later pages append to it, and an empty later
 * page rolls mPage back. The adapter and pull-to-refresh listener are created on the first
 * non-empty data. Pulling down resets to page 1, and pulling up fetches the next page.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.points_mall.adapter.PointsMallGVAV2;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.PointsMallVoucherBean;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PointsMallFragmentV2 extends PointsMallBaseFragment{
    /**
     * Returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = PointsMallFragmentV2.class.getSimpleName();

    /**
     * The list handed to the adapter. It is changed in place so that notifyDataSetChanged picks up
     * new items.
     */
    private ArrayList<PointsMallVoucherBean> mPointsMallVoucherBeans = new ArrayList<>();
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Holds only the most recently parsed page, before it is merged into mPointsMallVoucherBeans.
     */
    private ArrayList<PointsMallVoucherBean> mPointsMallVoucherList;
    /**
     * 1-based page for the next request. A pull-up increments it before requesting, and an empty
     * or failed result rolls it back.
     */
    private int mPage=1;
    /**
     * Sent with every request. After each non-empty result it is replaced by the last bean's
     * getCurrentServerTime.
     */
    private String mCurrentServerTime="2015-09-23T16:52:07";
    private PointsMallGVAV2 mPointsMallGVAV2;
    private User mUser;
    LinearLayout mEmptyLL;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sends the enter event on every attach, including a reattach.
        getGoShopGAPresenter().sendGoShopTracker_CicRewards_Enter("GoHome");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        // Pairs with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("Go购CIC Coin奖赏列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购CIC Coin奖赏列表页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Skips super.onCreateView, so the base class's toolbar renew does not run for this
        // fragment.
        return inflater.inflate(R.layout.fragment_ec_points_mall_v2, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page-1 request starts here, before findViews runs. The result handler uses mEmptyLL
        // and mPullToRefreshListView, which AfterViews finds.
        AfterInject();
        AfterViews(view);
    }

    void AfterInject() {
        initDatas();
        requestDatas();
        try {
            // If the user is not logged in, mUser stays null and the record button goes to
            // showLoginDialog instead.
            mUser= ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            Log.i("TGPS","用户未登入");
        }


    }

    void AfterViews(View view) {
        findViews(view);
        initUI();

        // On a first creation the list is still empty, so the adapter waits for updateUI. A
        // recreated view that still holds beans gets its adapter right away.
        if(mPointsMallVoucherBeans.size()>0){
            updataAfter();
        }
    }

    private void findViews(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.points_mall_LV);
        mEmptyLL = (LinearLayout) view.findViewById(R.id.ec_pointmall_no_login_ll);
    }

    private void updataAfter() {
        PointsMallGVAV2.Listener lListener=new PointsMallGVAV2.Listener() {
            @Override
            public void itemClick(PointsMallVoucherBean pointsMallVoucherBean) {
                // Opens the direct exchange screen for the tapped voucher, the same fragment
                // PointsMallActivity shows for type 4.
                new PointMallToVoucherDetailFragment.Builder(mActivity, (int) pointsMallVoucherBean.getVoucherId()).display();
            }
        };
        mPointsMallGVAV2= new PointsMallGVAV2(mActivity,mPointsMallVoucherBeans,lListener);
        mPullToRefreshListView.setAdapter(mPointsMallGVAV2);

        // BOTH enables pull-down refresh and pull-up paging.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the handler clear and replace the list instead of
                // appending.
                mPage=1;
                request_GetVoucherListBuy();
                // Closes the spinner after a fixed 800 ms, whether or not the response has
                // arrived.
                mPullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 800);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // For example, page 2 becomes 3. If page 3 comes back empty or fails, a handler
                // below returns mPage to 2.
                mPage++;
                request_GetVoucherListBuy();
                mPullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 800);

            }
        });
    }

    private void showEmptyUI() {
        mEmptyLL.setVisibility(View.VISIBLE);
    }

    private void noShowEmptyUI() {
        mEmptyLL.setVisibility(View.GONE);
    }

    private void initDatas() {

    }


    private void requestDatas() {
        // Only the first page is fetched when the view is created. The statistics call runs every
        // time regardless.
        if (mPage == 1) {
            request_GetVoucherListBuy();
        }
        StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getPointMall(), "N/A");
    }

    private void request_GetVoucherListBuy() {
        String lAppEstateId = ECommerce.getConfiguration().getAppEstateId();
        String lAppMerchantId = ECommerce.getConfiguration().getAppMerchantId();
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        // Builds the request from the current mPage and mCurrentServerTime plus the merchant and
        // estate ids in the configuration.
        HttpRequestable httpRequestable = PointsMallServerInterface.GetVoucherListBuy.getInstance(mPage, mCurrentServerTime,"", lAppMerchantId, lAppEstateId,10);
        // Reuses the activity's shared builder, resetting its server option, requester, listener
        // and 60000 ms timeout for this request.
        mActivity.getServerRequestBuilder().setServerOption(lServerOption)
                                        .setHttpRequester(httpRequestable)
                                        .setTranProgressDialogSerReqListener(null)
                                        .setTimeout(1000 * 60)
                                        .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String serverCode, String result) {
                handleServerResult_VoucherListBuy(result);
            }

            @Override
            public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                super.OnReceiveFailHttpResult(receiveMethodName, failCode);
                // Rolls back the page a failed pull-up advanced, and never goes below 1. For
                // example, a failed fetch of page 2 returns mPage to 1.
                if (mPage > 1) {
                    mPage--;
                }
            }
        }).start();
    }

    private void handleServerResult_VoucherListBuy(String result) {
        ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {

                PointsMallFragmentV2.this.mPointsMallVoucherList = new Gson().fromJson(resultData, new TypeToken<ArrayList<PointsMallVoucherBean>>() {
                }.getType());
                // An empty page 1 shows the empty view. An empty later page undoes the increment
                // and shows a toast. Any other result is merged into the list.
                if (mPointsMallVoucherList.size() == 0 && mPage == 1) {
                    showEmptyUI();
                } else if (mPointsMallVoucherList.size() == 0 && mPage > 1) {
                    mPage--;
                    Toast.Short(mActivity, mActivity.getString(R.string.PointsMallFragment1));
                } else {
                    //如果时第一页
                    if (mPage == 1) {
                        // Clearing first makes a pull-down refresh replace the list; the else
                        // branch appends later pages.
                        mPointsMallVoucherBeans.clear();
                        mPointsMallVoucherBeans.addAll(mPointsMallVoucherList);
                        noShowEmptyUI();
                    } else {
                        mPointsMallVoucherBeans.addAll(mPointsMallVoucherList);
                    }
                    if (mPointsMallVoucherBeans.size() > 0) {
                        // The last item's server time becomes the value sent with the next
                        // request.
                        mCurrentServerTime = mPointsMallVoucherBeans.get(mPointsMallVoucherBeans.size() - 1).getCurrentServerTime();
                        noShowEmptyUI();
                    }else{
                        showEmptyUI();
                    }
                    if (mPointsMallVoucherBeans.size() > 0) {
                        updateUI();
                    }else{
                        showEmptyUI();
                    }
                }

            }

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
                // Failures reported by ServerResultHandler also roll back a pull-up page, keeping
                // mPage at 1 or more.
                if (mPage > 1) {
                    mPage--;
                }
            }
        };

        // ServerResultHandler reports the outcome back through lCallback.
        new ServerResultHandler(mActivity, result, lCallback).start();
    }

    private void initUI() {
        mActivity.getToolBarManager().init()
                                     .setTitle(R.string.integral_mall)
                                     .showRecordConversion(true)
                                     .clickRecordConversion(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // mUser is set only in AfterInject, so it reflects
                                                // the login state when the view was created.
                                                if (mUser != null) {
                                                    new RecordConversionFragment.Builder(mActivity)
                                                            .display();
                                                } else {
                                                    showLoginDialog();
                                                }
                                            }
                                        });
    }
    private void showLoginDialog() {
        CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                ECommerce.getInstance().setUser(user);
                // Opens the records screen one second after a successful login, posting to a
                // Handler on the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new RecordConversionFragment.Builder(mActivity)
                                .display();
                    }
                },(1000));
            }

            @Override
            public void loginFailure() {
                super.loginFailure();
            }

            @Override
            public void loginCancle() {
                super.loginCancle();
            }
        };
        if (!ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(getActivity(), lCheckLoginListener)) {
            //非登录状态
        }
    }

    private void updateUI() {
        // The first non-empty result creates the adapter and the refresh listener; later results
        // only notify the existing adapter.
        if(mPointsMallGVAV2==null){
            updataAfter();
        }else {
            mPointsMallGVAV2.notifyDataSetChanged();
        }
    }

    /**
     * Used by PointsMallActivity for type 1 and placed in the activity's container by the base
     * builder.
     */
    public static class Builder extends PointsMallFragmentBuilder<PointsMallFragmentV2> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public PointsMallFragmentV2 create() {
            return new PointsMallFragmentV2();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
