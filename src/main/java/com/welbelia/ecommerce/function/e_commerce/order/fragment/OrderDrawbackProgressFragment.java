/*
 * Shows the refund progress of one order: the order id and an optional order bean come from the
 * fragment arguments, and the page then loads the refund message and, when no bean was passed, the
 * order details from the server. The two responses can arrive in either order; each handler
 * redraws what it owns, and the buyer message handler also fills the seller reject section once
 * both are present. The progress list lets the user confirm sending the goods back. That choice
 * sends a status change, stores the returned status in the bean, refreshes the order center and
 * leaves the page. Builder creates the fragment with its arguments and can itself be written to a
 * Parcel.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceUserFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.adapter.NbImgRvAdapter;
import com.welbelia.ecommerce.function.e_commerce.order.EcOrderServerInterface;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.UserOrderStatus;
import com.welbelia.mainland.publibs.image_module.bean.ImageBean;
import com.welbelia.mainland.publibs.layout_manager.HsaGridLayoutManager;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.mainland.publibs.widget.image_viewpager.ZoomPictureActivity;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

/**
 * E商城 退款详情 页面
 */
public class OrderDrawbackProgressFragment extends ECommerceBaseFragment {

    /**
     * Page tag returned by the builder's getPageTag and used by displayInActivity to name this
     * page.
     */
    public static final String PAGE_TAG = OrderDrawbackProgressFragment.class.getSimpleName();
    /**
     * Argument keys shared by Builder.create, which writes them, and onAttach, which reads them
     * back.
     */
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private static final String EXTRA_ORDER_BEAN = "EXTRA_ORDER_BEAN";
    RecyclerView mProgressRv;
    TextView mReasonTv;
    RecyclerView mImageListRv;
    LinearLayout mRejectLl;
    TextView mRejectReasonTv;

    /**
     * Comes from the arguments or, when that is null, from the order details response; the
     * progress list, the reject section and the send-back request all read it.
     */
    OrderBean mOrderBean;
    long mOrderId;
    User mUser;

    /**
     * Stays null until the refund message response has been parsed; updateUI and
     * parseResultData4QueryOrdersDetailsV2 test it before drawing the buyer message.
     */
    private RefundMessage mRefundMessage;

    private ProgressRvAdapter mAdapter;
    /**
     * Built on first use in showDialog4SendBackProduct and reused on later taps, so the confirm
     * listener is attached only once.
     */
    private AlertDialog mComfirmSendBackProductAlertDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle lBundle = getArguments();
        // The arguments are always set by Builder.create; the bean is null when the builder was
        // made from an order id alone, and reqDatas then fetches the order details.
        mOrderId = lBundle.getLong(EXTRA_ORDER_ID);
        mOrderBean = lBundle.getParcelable(EXTRA_ORDER_BEAN);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        // The same page name is passed to onPageEnd in onPause, so each page start is paired with
        // its end.
        MobclickAgent.onPageStart("Go购退款进度查询页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购退款进度查询页面");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_view_drawback_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data requests start before uiAction finds the views and creates mAdapter, yet their
        // response handlers write to those views and that adapter.
        dataAction();
        uiAction();
    }

    /*****************************数据处理************************************/

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
        try {
            // When no user is logged in the exception is only printed, mUser keeps its previous
            // value, possibly null, and the requests below are still sent with it.
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    private void reqDatas() {
        // The refund message is always requested; the order details are requested only when no
        // bean came in the arguments.
        req2RefundMessage();
        if (mOrderBean == null) {
            requestService_QueryOrdersDetailsV2();
        }
    }

    private void requestService_QueryOrdersDetailsV2() {
        // Asks the merchant server for the details of mOrderId; the request type used here is
        // QueryOrdersDetailsV3.
        HttpRequestable lRequestable = new EcOrderServerInterface.QueryOrdersDetailsV3(mUser, mOrderId);
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        ServerRequest.getInstance().createBuilder(mActivity, lRequestable)
                .setDebugMode()
                .setServerOption(lServerOption)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String requestTag, String result) {
                        handleServerResult4QueryOrdersDetailsV2(result);
                    }
                }).start();
    }

    private void handleServerResult4QueryOrdersDetailsV2(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseResultData4QueryOrdersDetailsV2(resultData);
            }
        };
        // ServerResultHandler reports either success with the result data or failure; on failure
        // nothing happens and the list stays empty.
        new ServerResultHandler(mActivity, result, lListener).start();
    }

    private void parseResultData4QueryOrdersDetailsV2(String resultData) {
        mOrderBean = new Gson().fromJson(resultData, OrderBean.class);
        // The refund message may have arrived first; calling updateRefundMessage again lets it
        // show the reject section, which needs the order status from this bean.
        updateRv();
        if (mRefundMessage != null) {
            updateRefundMessage();
        }
    }

    private void req2RefundMessage() {
        // Uses the activity's shared request builder rather than the merchant server option used
        // for the order details.
        HttpRequestable lRequestable = new EcOrderServerInterface.RefundMessage(mUser, mOrderId);
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setDebugMode()
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String requestTag, String result) {
                        handleServerResult(result);
                    }
                })
                .start();
    }

    private void handleServerResult(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseResultData(resultData);
            }
        };
        new ServerResultHandler(mActivity, result, lListener).start();

    }

    /**
     * Parses the JSON into RefundMessage and draws it at once; the reject section is only filled
     * if the order bean is already known.
     */
    private void parseResultData(String resultData) {
        mRefundMessage = new Gson().fromJson(resultData, new TypeToken<RefundMessage>() {
        }.getType());
        updateRefundMessage();
    }

    /***************UI管理**********************/

    void uiAction() {
        // Also run again after the send-back status changes, which finds the views again, sets a
        // new adapter and redraws from the current fields.
        findViews();
        initUI();
        // On the first view creation neither response has been handled yet, so this only draws
        // when the fields already hold data, for example from a bean passed in the arguments.
        updateUI();
    }

    private void findViews() {
        View lView = getView();
        // getView is null before onCreateView returns a view or after it is destroyed; the view
        // fields then keep their old values.
        if (lView != null) {
            mProgressRv = (RecyclerView) lView.findViewById(R.id.progress_rv_order_drawback_progress);
            mReasonTv = (TextView) lView.findViewById(R.id.reason_tv_order_drawback_progress);
            mImageListRv = (RecyclerView) lView.findViewById(R.id.imageList_rv_order_drawback_progress);
            mRejectLl = (LinearLayout) lView.findViewById(R.id.reject_ll_order_drawback_progress);
            mRejectReasonTv = (TextView) lView.findViewById(R.id.reject_reason_tv_order_drawback_progress);
        }
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mECommerceToolBarManager.setTitle(getContext().getString(R.string.OrderDrawbackProgressFragment2));
        initRv();
    }

    private void initRv() {
        LinearLayoutManager lLayout = new HsaLinearLayoutManager(mActivity);
        // A vertical list in which each row is one step of the refund progress.
        lLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mProgressRv.setLayoutManager(lLayout);

        // Only rows that show the confirm button receive this listener; it opens the confirmation
        // dialog and sends nothing itself.
        final View.OnClickListener lComfirmSendBackProductOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog4SendBackProduct();
            }
        };

        mAdapter = new ProgressRvAdapter(mActivity, lComfirmSendBackProductOnClickListener);
        mProgressRv.setAdapter(mAdapter);
    }

    private void setOnInteractListener() {
    }

    private void updateUI() {
        // With a refund message but no order bean the page goes to the empty state, whose method
        // does nothing; otherwise each part is drawn when its data is present.
        if (mOrderBean == null && mRefundMessage != null) {
            showEmptyUI();
        } else {
            if (mOrderBean != null) {
                updateRv();
            }
            if (mRefundMessage != null) {
                updateRefundMessage();
            }
        }
    }

    private void updateRefundMessage() {
        // The buyer's refund message fills the reason text.
        mReasonTv.setText(mRefundMessage.BuyersMessages);

        // Two forms of the same images: URL strings for the thumbnail grid and ImageBean objects
        // for the full-screen viewer.
        String[] lImageList = mRefundMessage.getMessageImageList();
        final ArrayList<ImageBean> imageList = mRefundMessage.getImageList();
        // Thumbnails are laid out four to a row, so seven images take two rows.
        mImageListRv.setLayoutManager(new HsaGridLayoutManager(mActivity, 4));

        NbImgRvAdapter.onImageListRvItemClickListener lOnImageListRvItemClickListener = new NbImgRvAdapter.onImageListRvItemClickListener() {
            @Override
            public void onImageItemClick(ImageBean imageBean, int position) {
                Intent picIntent = new Intent(mActivity, ZoomPictureActivity.class);
                // The viewer gets the URLs of all images plus the URL of the tapped one, so it can
                // open at that picture and page through the rest.
                picIntent.putExtra("intent.viewpager_pictures", ImageBean.getImageUrlArrayList(imageList));
                picIntent.putExtra("intent.current_picture", imageBean.getImageUrl());
                mActivity.startActivity(picIntent);
            }
        };

        NbImgRvAdapter lNbImgRvAdapter = new NbImgRvAdapter(getContext(), lImageList, lOnImageListRvItemClickListener);
        mImageListRv.setAdapter(lNbImgRvAdapter);

        // Without the order bean the reject section keeps its current visibility, because the
        // seller-reject test needs the order status.
        if (mOrderBean != null) {
            boolean lInStatusSellerReject = UserOrderStatus.isInStatusSellerReject(mOrderBean.getOrdersStatus());
            SysRes.setVisibleOrGone(mRejectLl, lInStatusSellerReject);
            if (lInStatusSellerReject) {
                // The seller's message is shown as the reject reason only while the order is in a
                // seller-reject status.
                mRejectReasonTv.setText(mRefundMessage.SellerMessages);
            }
        }
    }


    private void updateRv() {
        // Needs a non-null mOrderBean; the adapter keeps the bean so its rows can decide whether
        // to show the send-back button.
        mAdapter.refresh(mOrderBean, mOrderBean.getDrawbackProgress());
    }

    private void showDialog4SendBackProduct() {
        if (mComfirmSendBackProductAlertDialog == null) {
            mComfirmSendBackProductAlertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(R.string.OrderDrawbackProgressFragment3))
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ComfirmSendBackProduct();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .create();
        }
        mComfirmSendBackProductAlertDialog.show();
    }

    private void req2ComfirmSendBackProduct() {
        // The id comes from the bean, not from mOrderId, so this needs the bean to have been
        // passed in or loaded.
        long lOrderId = mOrderBean.getOrderId();
        HttpRequestable lRequestable = EcOrderServerInterface.EditOrdersStatus.getComfirmSendBackProductInstance(mUser, lOrderId);

        OnReceiveHttpSuccResultListener lResultListener = new OnReceiveHttpSuccResultListener(getContext()) {
            @Override
            public void OnReceiveSuccHttpResult(String requestTag, String result) {
                dealResult4ComfirmSendBackProduct(result);
            }
        };

        // Assumes the fragment sits inside an ECommerceActivity; in any other host the cast fails.
        ECommerceActivity lECommerceActivity = (ECommerceActivity) getContext();
        lECommerceActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setOnReceiveHttpResultListener(lResultListener)
                .setDebugMode()
                .start();
    }

    private void dealResult4ComfirmSendBackProduct(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                try {
                    // The success data must be the new order status as an integer; non-numeric
                    // data throws NumberFormatException, which is only printed, and nothing
                    // changes.
                    int newOrderStatus = Integer.valueOf(resultData);
                    mOrderBean.setOrdersStatus(newOrderStatus);
                    // Tells the order center fragment, if it exists, to switch to its full list
                    // and reload its refund data so it shows the new status.
                    OrderCenterFragment.switch2AllIfFragmentExist();
                    OrderCenterFragment.refreshPage4Drawback();
                    uiAction();
                    // Leaves this page once the status is saved and the view is redrawn.
                    mActivity.onBackPressed();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        };
        new ServerResultHandler(getContext(), result, lListener).start();
    }

    /*****************************其他************************************/

    private void showEmptyUI() {
    }

    /**
     * Adapter for the progress steps; the first row uses the start layout, the last row the layout
     * with the send-back button, and the rows between them the end layout.
     */
    private static class ProgressRvAdapter extends RecyclerView.Adapter {

        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        public static final int INT_END = 0;
        public static final int INT_MIDDLE = 1;
        public static final int INT_START = 2;
        private Context mContext;
        private OrderBean mOrderBean;
        private ArrayList<OrderBean.OrderStatusNode> mDrawbackProgress;
        private View.OnClickListener mComfirmSendBackProductOnClickListener;

        public ProgressRvAdapter(Context context, View.OnClickListener comfirmSendBackProductOnClickListener) {
            mContext = context;
            // Begins empty so getItemCount is 0 and no row is bound until refresh supplies the
            // order bean.
            mDrawbackProgress = new ArrayList<>();
            mComfirmSendBackProductOnClickListener = comfirmSendBackProductOnClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is tested first, so a single-step list gets only a start row; with three
            // steps the types are START, MIDDLE, END.
            return position == 0 ? INT_START : position == getItemCount() - 1 ? INT_END : INT_MIDDLE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                // The last row is inflated from the middle layout, the only one with the send-back
                // button.
                case INT_END: {
                    View MiddleView = LayoutInflater.from(mContext).inflate(R.layout.item_ec_view_drawback_progress_middle, parent, false);
                    holder = new MiddleViewHolder(MiddleView);
                    break;
                }
                case INT_START: {
                    View StartView = LayoutInflater.from(mContext).inflate(R.layout.item_ec_view_drawback_progress_start, parent, false);
                    holder = new StartViewHolder(StartView);
                    break;
                }
                // Middle rows fall through to here and use the end layout.
                default: {
                    View EndView = LayoutInflater.from(mContext).inflate(R.layout.item_ec_view_drawback_progress_end, parent, false);
                    holder = new EndViewHolder(EndView);
                    break;
                }

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderBean.OrderStatusNode lOrderStatusNode = mDrawbackProgress.get(position);
            switch (getItemViewType(position)) {
                case INT_END: {
                    MiddleViewHolder lMiddleViewHolder = (MiddleViewHolder) holder;
                    lMiddleViewHolder.mDescriptionTv.setText(lOrderStatusNode.getDescriptionId());
                    boolean lBtnShowable = lOrderStatusNode.isShowSendBtn();
                    // The button shows only when this step allows it and the order is not yet sent
                    // back.
                    boolean lNoSended = !isSendBacked();
                    boolean lShowable = lBtnShowable && lNoSended;
                    SysRes.setVisibleOrGone(lMiddleViewHolder.mComfirmTv, lShowable);
                    if (lShowable) {
                        // The listener is set only when the button is shown; a recycled row keeps
                        // an old listener, but its button is then hidden.
                        lMiddleViewHolder.mComfirmTv.setOnClickListener(mComfirmSendBackProductOnClickListener);
                    }
                    break;
                }
                case INT_START: {
                    StartViewHolder lStartViewHolder = (StartViewHolder) holder;
                    lStartViewHolder.mDescriptionTv.setText(lOrderStatusNode.getDescriptionId());
                    break;
                }
                default: {
                    EndViewHolder lEndViewHolder = (EndViewHolder) holder;
                    lEndViewHolder.mDescriptionTv.setText(lOrderStatusNode.getDescriptionId());
                    break;
                }

            }
            // Applies the current skin to each row as it is bound, so recycled rows match the
            // active theme.
            SkinManager.getInstance().applySkin(holder.itemView);
        }

        private boolean isSendBacked() {
            // Order statuses above 13 count as sent back: status 13 can still show the button,
            // status 14 hides it. Needs mOrderBean, which refresh sets before any row exists.
            return mOrderBean.getOrdersStatus() > 13;
        }

        @Override
        public int getItemCount() {
            return mDrawbackProgress.size();
        }

        public void refresh(OrderBean orderBean, ArrayList<OrderBean.OrderStatusNode> drawbackProgress) {
            mOrderBean = orderBean;
            // The list is held as given, not copied, and every row is redrawn.
            mDrawbackProgress = drawbackProgress;
            notifyDataSetChanged();
        }

        class MiddleViewHolder extends RecyclerView.ViewHolder {
            private final TextView mDescriptionTv;
            private final TextView mComfirmTv;

            public MiddleViewHolder(View itemView) {
                super(itemView);
                mComfirmTv = (TextView) itemView.findViewById(R.id.comfirm_tv_ec_view_drawback_progress_middle);
                mDescriptionTv = (TextView) itemView.findViewById(R.id.description_tv_item_ec_view_drawback_progress_middle);
            }
        }

        class EndViewHolder extends RecyclerView.ViewHolder {
            private final TextView mDescriptionTv;

            public EndViewHolder(View itemView) {
                super(itemView);
                mDescriptionTv = (TextView) itemView.findViewById(R.id.description_tv_item_ec_view_drawback_progress_end);
            }
        }

        class StartViewHolder extends RecyclerView.ViewHolder {
            private final TextView mDescriptionTv;

            public StartViewHolder(View itemView) {
                super(itemView);
                mDescriptionTv = (TextView) itemView.findViewById(R.id.description_tv_item_ec_view_drawback_progress_start);
            }
        }
    }

    /**
     * Gson fills these fields by name from the refund message JSON.
     */
    private class RefundMessage {
        long OrdersId;
        String BuyersCreateTime;
        String SellersCreateTime;
        String BuyersMessages;
        String SellerMessages;
        ArrayList<ImageBean> ImageList;

        public ArrayList<ImageBean> getImageList() {
            return ImageList;
        }

        public String[] getMessageImageList() {
            // Converts the image beans into URL strings for the thumbnail adapter.
            return ImageBean.getImageUrls(ImageList);
        }
    }

    /**
     * Carries the order id and optional bean into the fragment arguments, and can be parcelled so
     * another page can rebuild it.
     */
    public static class Builder extends ECommerceUserFragmentBuilder<OrderDrawbackProgressFragment> implements Parcelable {
        private final long mOrderId;
        private OrderBean mArgOrderBean;

        public Builder(long orderId) {
            mOrderId = orderId;
        }

        public Builder(Context context, long orderId) {
            super(context);
            mOrderId = orderId;
        }

        /**
         * The order id is taken from the bean, so a null bean throws here.
         */
        public Builder(Context context, OrderBean orderBean) {
            super(context);
            mArgOrderBean = orderBean;
            mOrderId = orderBean.getOrderId();
        }

        @Override
        public OrderDrawbackProgressFragment create() {
            OrderDrawbackProgressFragment lOrderDrawbackProgressFragment = new OrderDrawbackProgressFragment();
            Bundle lBundle = new Bundle();
            lBundle.putLong(EXTRA_ORDER_ID, mOrderId);
            // The bean may be null; onAttach then reads a null bean and the fragment loads the
            // order details itself.
            lBundle.putParcelable(EXTRA_ORDER_BEAN, mArgOrderBean);
            lOrderDrawbackProgressFragment.setArguments(lBundle);
            return lOrderDrawbackProgressFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void display() {
            super.display();
        }

        /**
         * 检验有效性
         * 不是退款订单时提示并返回 true
         */
        private boolean checkValiable() {
            boolean lFinish = false;
            // Reads mArgOrderBean, so this works only for a builder made from an order bean.
            if (!UserOrderStatus.isInStatusDrawBack(mArgOrderBean.getOrdersStatus())) {
                Toast.Short(getContext(), getContext().getString(R.string.OrderDrawbackProgressFragment1));
                lFinish = true;
            }
            return lFinish;
        }

        public void displayInActivity(Context context) {
            // Hands this builder to the activity builder under PAGE_TAG, so the activity can
            // create the fragment from it.
            new ECommerceActivity.AuserBuilder(context, PAGE_TAG)
                    .setOrderDrawbackProgressFragmentBuilder(this)
                    .display();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Bean then id; the Parcel constructor reads them back in this same order, so both
            // must change together.
            dest.writeParcelable(this.mArgOrderBean, 0);
            dest.writeLong(this.mOrderId);
        }

        protected Builder(Parcel in) {
            this.mArgOrderBean = in.readParcelable(OrderBean.class.getClassLoader());
            this.mOrderId = in.readLong();
        }

        /**
         * Lets Parcel rebuild a Builder through the protected Parcel constructor, and make arrays
         * of Builders.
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
