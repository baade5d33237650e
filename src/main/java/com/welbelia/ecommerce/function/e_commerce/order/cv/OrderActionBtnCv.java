/*
 * Shows the action buttons of one order and runs what they trigger. initView stores the user and
 * the order, then shows or hides each button group from the order's status. It then wires click
 * handlers from the status the user sees. Some actions open a page: QR code, evaluation, return,
 * or return progress. Others send a server request through the host ECommerceActivity; delete and
 * confirm-receipt first ask in a confirm dialog. Replies pass through ServerResultHandler, and
 * only its success branch acts, by updating the OrderBean, showing a toast, or calling the
 * OnBtnListener.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.order.EcOrderServerInterface;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderDrawbackFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderDrawbackProgressFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderEvaluationFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderListFragmentV2;
import com.welbelia.ecommerce.function.e_commerce.order.view.page.OCQrCodeFragment;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.UserOrderStatus;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;

/**
 * 用户订单【操作按钮】组合控件
 */
public class OrderActionBtnCv extends LinearLayout {

    /**
     * True on the order's detail page, where the self-take code is also shown as text.
     */
    private boolean mIsInDetailPage;
    private User mUser;
    private OrderBean mOrderBean;
    /**
     * The status as the user sees it, from getUserOrderStatus. It decides which click handlers
     * initUi attaches, while visibility comes from getOrdersStatus.
     */
    private int mUserOrderStatus;
    private LinearLayout mQrCodeLl;
    private AlertDialog mQrCodeAlertDialog;
    private LinearLayout mSelftakeCodeLl;
    private TextView mSelftakeCodeTv;
    private TextView mRemindSellerBtn;
    private OnBtnListener mOnBtnListener;
    /**
     * Both dialogs are built on first use and then reused. Their buttons read mOrderBean when
     * clicked, so after initView with a new order they act on that order.
     */
    private AlertDialog mDeleteOrderDialog;
    private AlertDialog mComfirmReceiptAlertDialog;

    public void setOnBtnListener(OnBtnListener onBtnListener) {
        mOnBtnListener = onBtnListener;
    }

    /**
     * A view created in code gets no onFinishInflate call, so child lookup runs here straight
     * after inflating. The XML constructor leaves it to onFinishInflate.
     */
    public OrderActionBtnCv(Context context) {
        super(context);
        initializeViews(context);
        findView();
    }

    public OrderActionBtnCv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cv_ec_order_action_btns, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findView();
    }

    private void findView() {
        mRemindSellerBtn = (TextView) findViewById(R.id.remind_tv_for_shipment_order_item);
        mQrCodeLl = (LinearLayout) findViewById(R.id.qr_code_ll_order_self_take_item);
        mSelftakeCodeLl = (LinearLayout) findViewById(R.id.selftake_code_ll_order_self_take_item);
        mSelftakeCodeTv = (TextView) findViewById(R.id.selftake_code_tv_order_self_take_item);
    }

    /**
     * Call only after inflation has finished, since both steps below use the children found then.
     */
    public void initView(User user, OrderBean orderBean, boolean isInDetailPage) {
        mUser = user;
        mOrderBean = orderBean;
        mIsInDetailPage = isInDetailPage;
        // 1、获得用户真实看到的订单状态
        mUserOrderStatus = mOrderBean.getUserOrderStatus();

        // 2、根据不同的类型设置相应控件的可见度
        setVisibilityByOrderStatus();

        // 3、设置相关UI、监听器、点击事件
        initUi();
    }

    /**
     * Each button group is shown or hidden on its own from getOrdersStatus, so several groups can
     * be visible at once if the status checks overlap. The finished group is shown for evaluated
     * and for closed orders, and the return group for a return that is in progress, succeeded or
     * failed.
     */
    private void setVisibilityByOrderStatus() {
        int lOrderStatus = mOrderBean.getOrdersStatus();
        int lSelfTakeVisibility;
        int lForShipmentVisibility;
        int lForReceiptVisibility;
        int lNoEvaluationVisibility;
        int lEvaluationedVisibility;
        int lDrawbackVisibility;

        if (UserOrderStatus.isInStatusSelfTake(lOrderStatus)) {
            lSelfTakeVisibility = View.VISIBLE;
        } else {
            lSelfTakeVisibility = View.GONE;
        }

        if (UserOrderStatus.isInStatusForShipment(lOrderStatus)) {
            lForShipmentVisibility = View.VISIBLE;
        } else {
            lForShipmentVisibility = View.GONE;
        }

        if (UserOrderStatus.isInStatusForReceipt(lOrderStatus)) {
            lForReceiptVisibility = View.VISIBLE;
        } else {
            lForReceiptVisibility = View.GONE;
        }

        if (UserOrderStatus.isNoEvaluation(lOrderStatus)) {
            lNoEvaluationVisibility = View.VISIBLE;
        } else {
            lNoEvaluationVisibility = View.GONE;
        }

        if (UserOrderStatus.isEvaluationed(lOrderStatus) ||
                UserOrderStatus.isInStatusClose(lOrderStatus)) {
            lEvaluationedVisibility = View.VISIBLE;
        } else {
            lEvaluationedVisibility = View.GONE;
        }

        if (UserOrderStatus.isInStatusDrawBack(lOrderStatus) ||
                UserOrderStatus.isInStatusDrawBackSucc(lOrderStatus) ||
                UserOrderStatus.isInStatusDrawBackFail(lOrderStatus)) {
            lDrawbackVisibility = View.VISIBLE;
        } else {
            lDrawbackVisibility = View.GONE;
        }

        // Only the QR code block is held in a field; the other groups are looked up here by id.
        mQrCodeLl.setVisibility(lSelfTakeVisibility);
        findViewById(R.id.for_shipment_ll_order_item).setVisibility(lForShipmentVisibility);
        findViewById(R.id.for_receipt_ll_order_item).setVisibility(lForReceiptVisibility);
        findViewById(R.id.no_evaluation_btns_ll_order_item).setVisibility(lNoEvaluationVisibility);
        findViewById(R.id.evaluationed_btns_ll_order_item).setVisibility(lEvaluationedVisibility);
        findViewById(R.id.drawback_btns_ll_order_item).setVisibility(lDrawbackVisibility);
    }

    private void initUi() {
        // Attaches handlers per status value: 2 self-take QR, 3 remind seller, 4 confirm receipt
        // and return, 7 and 10 delete, 6, 11 and 12 return progress, 9 evaluation. Value 1 only
        // logs an error, and any other value, such as 5 or 8, attaches nothing.
        switch (mUserOrderStatus) {
            case 1:
                // 该地方不应该出现
                L.e(this, "order list item的btn layout 不应该出现待支付类型");
                break;
            case 2:
                setlistener4SelfTake();
                break;
            case 3:
                setlistener4ForShipment();
                break;
            case 4:
                // 确认收货
                findViewById(R.id.comfirm_tv_for_receipt_order_item).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toComfirmReceipt();
                    }
                });
                // 退货
                findViewById(R.id.drawback_tv_for_receipt_order_item).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2DrawbackPage();
                    }
                });
                break;
            case 7:
            case 10:
                // 按钮：删除订单
                findViewById(R.id.evaluationed_tv_order_item).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog4DeleteOrder();
                    }
                });
                break;
            case 6:
            case 11:
            case 12:
                // 查看进度
                findViewById(R.id.view_progress_tv_drawback_order_item).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toViewProgress4Drawback();
                    }
                });
                break;
            case 9:
                // 评价
                findViewById(R.id.evaluation_order_tv_succ_order_item).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toEvaluation();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Asks before deleting; cancel only closes the dialog, since its negative button has no
     * listener.
     */
    private void showDialog4DeleteOrder() {
        if (mDeleteOrderDialog == null) {
            mDeleteOrderDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(R.string.confirm_to_delete_the_order))
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestService_DelOrders();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .create();
        }

        mDeleteOrderDialog.show();
    }

    /**
     * 请求服务器，提交删除订单
     */
    private void requestService_DelOrders() {
        // Deletion is keyed by the numeric order id.
        HttpRequestable lDelOrders = new EcOrderServerInterface.DelOrders(mUser, mOrderBean.getOrderId());

        ECommerceActivity lECommerceActivity = (ECommerceActivity) getContext();
        // Needs the context to be an ECommerceActivity, whose request builder runs the call. The
        // reply reaches handleServerResult4DelOrders only through the success listener.
        lECommerceActivity.getServerRequestBuilder()
                .setHttpRequester(lDelOrders)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getContext()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String tag, String result) {
                        handleServerResult4DelOrders(result);
                    }
                }).start();
    }

    private void handleServerResult4DelOrders(String result) {
        // A failed request status is ignored here, so the row stays as it is and no callback
        // fires.
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseResultData4DelOrders(resultData);
            }
        };

        new ServerResultHandler(getContext(), result, lListener).start();
    }

    /**
     * resultData is not read: success alone counts as deleted, and the host receives the same
     * OrderBean instance.
     */
    private void parseResultData4DelOrders(String resultData) {
        // 删除成功，回调通知
        if (mOnBtnListener != null) {
            mOnBtnListener.onDeleteOrderBtnClickForSucc(mOrderBean);
        }
    }

    /**
     * 【自取】
     */
    private void setlistener4SelfTake() {
        // The QR block opens the pickup QR page on click. setVisibilityByOrderStatus makes it
        // visible only for self-take orders.
        mQrCodeLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCodeForSelfTake();
            }
        });

        // 是否显示自取码
        if (mIsInDetailPage) {
            // Only the detail page shows the code as text. This requires the order to carry a
            // delivery, as the QR page does too.
            mSelftakeCodeLl.setVisibility(VISIBLE);
            mSelftakeCodeTv.setText(mOrderBean.getDelivery().getDeliveryCode());
        }
    }

    private void showQrCodeForSelfTake() {
        // The QR page gets the delivery code and the order id as a decimal string; for example, id
        // 1024 becomes "1024".
        String lDeliveryCode = mOrderBean.getDelivery().getDeliveryCode();
        String lOrderId = String.valueOf(mOrderBean.getOrderId());

        // 以一个view page的方式呈现
        new OCQrCodeFragment.Builder(getContext(), lOrderId, lDeliveryCode)
                .displayInActivity(getContext());
    }

    /**
     * 【待发货】状态设置点击事件
     */
    private void setlistener4ForShipment() {
        // Reads the server's reminded flag. Once it is true, the button reads as reminded and its
        // click listener is removed, so the row offers no further reminder.
        boolean lRemindSeller = mOrderBean.isRemindSeller();
        mRemindSellerBtn.setText(lRemindSeller ? getContext().getString(R.string.reminded) : getContext().getString(R.string.remind_the_merchant));
        // 根据看服务器有没有返回提醒消息，如果提醒过就不能再提醒了
        if (!lRemindSeller) {
            mRemindSellerBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toRemindSeller();
                }
            });
        } else {
            mRemindSellerBtn.setOnClickListener(null);
        }
    }

    private void toRemindSeller() {
        req2RecommandToDeliver();
    }

    private void req2RecommandToDeliver() {
        // Unlike delete and confirm-receipt, the reminder is keyed by the order number from
        // getOrdersNo, not the numeric id.
        HttpRequestable lRequestable = new EcOrderServerInterface.RecommandToDeliver(mUser, mOrderBean.getOrdersNo());

        ECommerceActivity lECommerceActivity = (ECommerceActivity) getContext();
        lECommerceActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getContext()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String tag, String result) {
                        dealResult4RecommandToDeliver2Succ(result);
                    }
                }).start();
    }

    private void dealResult4RecommandToDeliver2Succ(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }

            // On success the bean is marked reminded before initUi runs again. For this status,
            // initUi re-runs setlistener4ForShipment, which switches the label and drops the click
            // listener. Running initUi before setting the flag would keep the old label and
            // listener.
            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // 状态重置为true
                mOrderBean.setIsRemindSeller(true);
                // 设置是否已经提醒？
                initUi();
                // Sets the static flag OrderListFragmentV2.mIfRefresh, which is shared across all
                // instances of that class.
                OrderListFragmentV2.mIfRefresh = true;
                Toast.Long(getContext(), getContext().getString(R.string.OrderActionBtnCv1));
            }
        };
        new ServerResultHandler(getContext(), result, lListener).start();
    }

    /**
     * 【待评价】
     */
    private void toEvaluation() {
        // Requires the context to be an Activity; the evaluation page opens for the whole order.
        new OrderEvaluationFragment.Builder(getContext(), mOrderBean)
                .displayInActivity((Activity) getContext());
    }

    /**
     * 【确认收货】
     */
    private void toComfirmReceipt() {
        // Built once and reused; the positive button sends the confirm-receipt request, and the
        // negative one only closes the dialog.
        if (mComfirmReceiptAlertDialog == null) {
            mComfirmReceiptAlertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getContext().getString(R.string.OrderActionBtnCv2))
                    .setPositiveButton(R.string.ok1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ComfirmReceipt();
                        }
                    })
                    .setNegativeButton(R.string.cancel1, null)
                    .create();
        }

        mComfirmReceiptAlertDialog.show();
    }

    private void req2ComfirmReceipt() {
        long lOrderId = mOrderBean.getOrderId();
        // The request comes from a factory on EditOrdersStatus that takes the user and the numeric
        // order id.
        HttpRequestable lRequestable = EcOrderServerInterface.EditOrdersStatus.getComfirmReceipt2SuccInstance(mUser, lOrderId);

        ECommerceActivity lECommerceActivity = (ECommerceActivity) getContext();
        lECommerceActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getContext()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String tag, String result) {
                        dealResult4ComfirmReceipt2Succ(result);
                    }
                })
                .setDebugMode()
                .start();
    }

    private void dealResult4ComfirmReceipt2Succ(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // The toast shows before the reply is parsed, so it appears even when the new
                // status cannot be read.
                Toast.Long(getContext(), getContext().getString(R.string.trade_success));
                try {
                    // resultData must be the new order status as a decimal integer; for example,
                    // "9" sets status 9 before the host is told. Text such as "ok" throws
                    // NumberFormatException, which is caught and printed, leaving the bean
                    // unchanged and the callback uncalled. mOnBtnListener is called here with no
                    // null check, so a listener must be set.
                    Integer newOrderStatus = Integer.valueOf(resultData);
                    mOrderBean.setOrdersStatus(newOrderStatus);
                    mOnBtnListener.afterReqComfirmReceiptSucc(mOrderBean);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        };
        new ServerResultHandler(getContext(), result, lListener).start();
    }

    /**
     * 【退货】
     */
    private void go2DrawbackPage() {
        // The return page gets the whole OrderBean and opens through the builder's no-argument
        // displayInActivity.
        new OrderDrawbackFragment.Builder(getContext(), mOrderBean)
                .displayInActivity();
    }

    /**
     * 【退货查看进度】
     */
    private void toViewProgress4Drawback() {
        new OrderDrawbackProgressFragment.Builder(getContext(), mOrderBean)
                .displayInActivity(getContext());
    }

    /**
     * Host callbacks: one after a successful delete, and one after confirm-receipt succeeds, with
     * the new status already written into the bean.
     */
    public interface OnBtnListener {
        public void onDeleteOrderBtnClickForSucc(OrderBean orderBean);

        public void afterReqComfirmReceiptSucc(OrderBean orderBean);
    }
}
