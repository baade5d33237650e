/*
 * Shows a paged, pull-to-refresh list of vouchers of one type and reports the user's choice to the
 * listener held by the Voucher singleton. The type, price, shop id and enable flag come from the
 * arguments written by the parcelable Builder. onAttach reads them and at once sends the first
 * page request through the host activity's shared request builder. Replies pass through
 * ServerResultHandler and are parsed with Gson into VoucherBean lists. Page 1 replaces
 * mVoucherBeans and later pages append to it. Picking a row or pressing cancel calls the listener,
 * leaves through the activity's back handling, and then clears the listener.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.VoucherListener;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.voucher.adapter.VoucherLVA;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 购物券列表Fragment
 */

public class VoucherFragment extends VoucherBaseFragment {
    public static final String PAGE_TAG = VoucherFragment.class.getSimpleName();








    public static final String ARGS_TYPE = "args_type";
    public static final String ARGS_PRICE  = "args_Price";
    public static final String ARGS_ENABLE  = "args_Enable";
    public static final String ARGS_SHOPID = "args_ShopId";

    private ArrayList<VoucherBean> mVoucherBeans = new ArrayList<VoucherBean>();
    /**
     * Page currently requested, starting at 1. Pull-down resets it to 1 and pull-up raises it.
     * Failures and empty later pages step it back, so the next pull-up asks for the same page
     * again.
     */
    private int mPage = 1;
    private int mType;
    private String mPrice;
    private long mShopId;
    private boolean mEnable;

    private ArrayList<VoucherBean> mVoucherList;
    /**
     * Server time sent with each list request. It starts at a fixed value and, after each
     * non-empty reply, becomes the last loaded voucher's current server time.
     */
    private String mCurrentServerTime="2015-09-23T16:52:07";

    //UI
    private LinearLayout mNOLoginLL;
    private PullToRefreshListView mPullToRefreshListView;
    private VoucherLVA mVoucherLVA;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng gets a page start on resume and the matching page end on pause, both with the same
        // page name.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go\u8d2d\u4ee3\u91d1\u5238\u5217\u8868\u9875");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go\u8d2d\u4ee3\u91d1\u5238\u5217\u8868\u9875");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Does not call VoucherBaseFragment.onCreateView, so the toolbar renew there is skipped;
        // initUI sets the toolbar title itself.
        return inflater.inflate(R.layout.fragment_voucher_voucher, container, false);
    }
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must already be set, as Builder.create does. The first request is sent here,
        // before the view exists.
        mType=getArguments().getInt(ARGS_TYPE);
        mPrice=getArguments().getString(ARGS_PRICE);
        mShopId=getArguments().getLong(ARGS_SHOPID);
        mEnable=getArguments().getBoolean(ARGS_ENABLE);
        initArgs();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews();
        initUI();
        // Vouchers may already be loaded when the view is created, because the request starts in
        // onAttach. In that case the adapter is built at once.
        if (mVoucherBeans.size()>0){
            updataUIAfter();
        }
    }
    /**
     * find Views
     */
    private void findViews() {
        // These views are looked up in the activity's view hierarchy, not in the fragment's own
        // view.
        mNOLoginLL= (LinearLayout) getActivity().findViewById(R.id.ec_voucher_no_login_ll);
        mPullToRefreshListView= (PullToRefreshListView) getActivity().findViewById(R.id.ec_voucher_lv);
    }

    /**
     * 加载数据
     */
    private void initArgs() {
        requestDatas();
    }

    private void requestDatas() {
        request_GetVoucherList();
    }
    /**
     * Http
     */
    private void request_GetVoucherList() {
        // With no logged-in user the token stays null, and the request is still sent with it.
        String UserToken = null;
        try {
            UserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        HttpRequestable lHttpRequestable = null;
        // A type that matches no case leaves lHttpRequestable null.
        switch (mType) {//1是购物券，2是商户券3是物业券
            case ECommerce.BUYVOUCHER_TYPE:
                // Only this type omits mPrice and mShopId; the shop type sends both, and the
                // property type sends only mPrice.
                lHttpRequestable = VoucherSercerInterface.GetBuyVoucherList.getInstance(mPage, mCurrentServerTime, UserToken, ECommerce.getConfiguration().getAppMerchantId(),
                        ECommerce.getConfiguration().getAppEstateId(), 10, 1, 1);
                break;
            case ECommerce.BUYSHOPVOUCHER_TYPE:
                lHttpRequestable = VoucherSercerInterface.GetBuyShopVoucherList.getInstance(mPage, mCurrentServerTime, UserToken, ECommerce.getConfiguration().getAppMerchantId(),
                        ECommerce.getConfiguration().getAppEstateId(), mPrice, 10, mShopId);
                break;
            case ECommerce.BUYPROPERTYVOUCHER_TYPE:
                lHttpRequestable = VoucherSercerInterface.GetBuyPropertyVoucherList.getInstance(mPage, mCurrentServerTime, UserToken, ECommerce.getConfiguration().getAppMerchantId(),
                        ECommerce.getConfiguration().getAppEstateId(), mPrice, 10);
                break;
        }
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        // Reuses the activity's shared builder and overwrites its requester, option, timeout
        // (60,000 ms) and listener from any earlier call.
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lHttpRequestable)
                .setServerOption(lServerOption)
                .setTranProgressDialogSerReqListener(null)
                .setTimeout(1000*60)
                .setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
                    @Override
                    public void OnReceiveSuccHttpResult(String requestId, String jsonStr) {
                        handleServerResult(jsonStr);
                    }

                    @Override
                    public void OnReceiveFailHttpResult(String requestId, String jsonStr) {
                        // A failed page was never loaded, so the counter steps back but not below
                        // 1. For example, if pull-up to page 3 fails, mPage goes back to 2 and the
                        // next pull-up asks for 3 again.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                })
                .start();
    }
    private void handleServerResult(String jsonStr) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
                if (mPage > 1) {
                    mPage--;
                }
            }
            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseResultData(resultData);
            }
        };
        // ServerResultHandler calls onEcRequestFail or onResultSucc with the result data, and this
        // handler parses only on success.
        new ServerResultHandler(mActivity, jsonStr, lListener).start();
    }
    /**
     * Parse
     *
     * @param resultData
     */
    private void parseResultData(String resultData) {
        mVoucherList= new Gson().fromJson(resultData, new
                TypeToken<ArrayList<VoucherBean>>() {
                }.getType());
        // An empty first page shows the empty layout. An empty later page undoes the increment and
        // shows a toast: pulling up to page 4 when only 3 pages exist leaves mPage at 3. Otherwise
        // page 1 replaces the list and later pages append.
        if (mVoucherList.size() == 0 && mPage == 1) {
            //提示没有可以用的卡
            showEmptyUI();
        } else if (mVoucherList.size() == 0 && mPage > 1) {
            mPage--;
            Toast.Short(mActivity, mActivity.getString(R.string.PointsMallFragment1));
        } else {
            if (mPage == 1) {
                mVoucherBeans.clear();
                mVoucherBeans.addAll(mVoucherList);
                noShowEmptyUI();
            } else {
                mVoucherBeans.addAll(mVoucherList);
            }
            if (mVoucherBeans.size() > 0){
                // The last loaded voucher's server time becomes the value sent with the next
                // request.
                mCurrentServerTime = mVoucherBeans.get(mVoucherBeans.size() - 1).getCurrentServerTime();
                noShowEmptyUI();
            } else {
                showEmptyUI();
            }
            // Builds the adapter on the first load; later loads only notify it.
            if (mVoucherBeans.size()>0) {
                updataUI();
            }else{
                showEmptyUI();
            }
        }
    }

    /**
     * initUI
     */
    private void initUI() {
        //是否可以退出
        if (mEnable){
            // When mEnable is set, the toolbar shows a cancel button that reports "no voucher" as
            // chooseSuccListener(false, null).
            mActivity.getToolBarManager().init().setTitle(R.string.choose_voucher).showeCancel(true).clickeCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不要购物券
                    Voucher.getInstance().getVoucherListener().chooseSuccListener(false, null);
                    mActivity.onBackPressed();
                    // Cleared after leaving, so the singleton no longer holds this caller's
                    // listener.
                    Voucher.getInstance().setVoucherListener(null);
                }
            });
        }else {
            mActivity.getToolBarManager().init().setTitle(R.string.choose_voucher);
        }
        mNOLoginLL.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
    }

    private void updataUI() {
        // The adapter and the refresh and click listeners are set up once; after that only
        // notifyDataSetChanged is called.
        if (mVoucherLVA == null) {
            updataUIAfter();
        } else {
            mVoucherLVA.notifyDataSetChanged();
        }
    }
    private void updataUIAfter() {
        mVoucherLVA=new VoucherLVA(mActivity,mVoucherBeans);
        mPullToRefreshListView.setAdapter(mVoucherLVA);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                request_GetVoucherList();
                // The refresh indicator is closed after a fixed 800 ms, not when the reply
                // arrives.
                mPullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                },800);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                request_GetVoucherList();
                mPullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                },800);
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击回馈
                VoucherListener lVoucherListener = Voucher.getInstance().getVoucherListener();
                // position is reduced by one before indexing mVoucherBeans, so the row at position
                // 1 maps to the first voucher.
                lVoucherListener.chooseSuccListener(true, mVoucherBeans.get(position - 1));
                mActivity.onBackPressed();
                Voucher.getInstance().setVoucherListener(null);
            }
        });
    }
    private void showEmptyUI() {
        mNOLoginLL.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
    }
    private void noShowEmptyUI() {
        mNOLoginLL.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
    }

    /**
     * Carries the fragment's four arguments across the Intent as a Parcelable and creates the
     * fragment with them set as its arguments.
     */
    public static class Builder extends VoucherFragmentBuilder<VoucherFragment> implements Parcelable {
        public int mType;
        public String mPrice;
        public long mShopId;
        public boolean mEnable ;

        public Builder(Context context,int type,String price, long shopId, boolean enable) {
            super(context);
            this.mType = type;
            this.mPrice = price;
            this.mShopId = shopId;
            this.mEnable = enable;
        }
        public VoucherFragment create() {
            VoucherFragment lVoucherFragment = new VoucherFragment();
            Bundle lBundle = new Bundle();
            lBundle.putInt(ARGS_TYPE,mType);
            lBundle.putString(ARGS_PRICE,mPrice);
            lBundle.putLong(ARGS_SHOPID,mShopId);
            lBundle.putBoolean(ARGS_ENABLE,mEnable);
            lVoucherFragment.setArguments(lBundle);
            return lVoucherFragment;
        }
        public String getPageTag() {
            return VoucherFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order int, string, long, byte must match the read order in the Parcel
            // constructor. The boolean is stored as byte 1 or 0.
            dest.writeInt(this.mType);
            dest.writeString(this.mPrice);
            dest.writeLong(this.mShopId);
            dest.writeByte(mEnable ? (byte) 1 : (byte) 0);
        }

        /**
         * This constructor takes no context; VoucherActivity supplies one with setContext before
         * display.
         */
        protected Builder(Parcel in) {
            this.mType = in.readInt();
            this.mPrice = in.readString();
            this.mShopId = in.readLong();
            this.mEnable = in.readByte() != 0;
        }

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
}
