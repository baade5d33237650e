/*
 * Builds the request definitions for the order calls of the shop module: order lists, order
 * details, status changes, refunds, delivery suggestion, the customer service phone and order
 * feedback. Each nested class names its remote method in getMethodName and returns its arguments
 * from getInterfaceArgs or getHttpRequestArgs, and its base type does the sending. Every request
 * sends AppMerchantId, read from ECommerce.getConfiguration() at the moment the arguments are
 * built. The user-bound requests pass their user or token to the base constructor.
 */
package com.welbelia.ecommerce.function.e_commerce.order;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.UserHttpRequestable;
import com.welbelia.mainland.publibs.personalcenter.UserMutiPageRequester;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import java.math.BigDecimal;

/**
 * Holds no state. Callers create the static nested request types directly.
 */
public class EcOrderServerInterface {

    /**
     * 订单列表
     */
    public static class QueryOrdersV2 extends ServerInterfaceList.UserMutiPageRequester {

        /**
         * Values sent as OrderType to choose a list tab. 0 asks for every order, and 5 groups
         * every refund state (agreed, refused, in progress) as one tab.
         */
        public final static int ORDER_TYPE_ALL = 0;   //全部
        public final static int ORDER_TYPE_SELF_TAKE = 1; //待自提
        public final static int ORDER_TYPE_FOR_SHIPMENT = 2; //待发货
        public final static int ORDER_TYPE_ORDER_TYPE_FOR_RECEIPT = 3; //待收货
        public final static int ORDER_TYPE_FOR_EVALUATION = 4; //待评价
        public final static int ORDER_TYPE_FOR_DRAWBACK = 5; //待退款，不分状态（退款已同意、退款已拒绝、退款中）
        /**
         * Package-visible and fixed at construction. It is read again on each getInterfaceArgs
         * call.
         */
        int OrderType;
        private int Language;

        /**
         * pageNo and dtNow go to the paging base class. The page sent later as PageIndex is the
         * page field inherited from that class.
         */
        public QueryOrdersV2(String userToken, long pageNo, String dtNow, int orderType, int language) {
            super(userToken, pageNo, dtNow);
            OrderType = orderType;
            Language = language;
        }
        //获得实例
        public  static QueryOrdersV2 newInstance(User user, int orderType) {
            String userToken = user.getUserToken();
            int language = ECommerce.getConfiguration().getLanguageId();
            return new QueryOrdersV2(userToken, 1, null, orderType, language);
        }

        @Override
        public String getMethodName() {
            return "QueryOrdersV2";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            // PageSize is fixed at 10. The merchant and estate ids come from the configuration
            // when the arguments are built, not when the request is constructed.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("AppEstateId", ECommerce.getConfiguration().getAppEstateId()),
                    new RequestArg("OrderType", OrderType),
                    new RequestArg("PageIndex", page),
                    new RequestArg("PageSize", 10),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return QueryOrdersV2.class.getSimpleName();
        }

    }


    /**
     * 查询待付款订单
     */
    public static class QueryWaitPayOrdersV3 extends UserMutiPageRequester {
        private int Language;

        /**
         * Unlike QueryOrdersV2, this passes the User object itself to its base class rather than
         * its token. Language is stored as given.
         */
        public QueryWaitPayOrdersV3(User user, long page, String dtNow, int Language) {
            super(user, page, dtNow);
            this.Language = Language;
        }
        //获得实例
        @NonNull
        public static QueryWaitPayOrdersV3 get1stInstance(User user) {
            int language = ECommerce.getConfiguration().getLanguageId();
            return new QueryWaitPayOrdersV3(user, 1, null, language);
        }

        @Override
        public String getMethodName() {
            return "QueryWaitPayOrdersV3";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            // Reads the configuration once into a local and uses it for both ids. No OrderType
            // argument is part of this request.
            ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", lConfiguration.getAppMerchantId()),
                    new RequestArg("AppEstateId", lConfiguration.getAppEstateId()),
                    new RequestArg("PageIndex", page),
                    new RequestArg("PageSize", 10),
                    new RequestArg("Language",this.Language)
            };
        }

        @Override
        public String getTypeTag() {
            // Returns the QueryOrdersV2 tag, so both list requests carry the same type tag.
            return QueryOrdersV2.class.getSimpleName();
        }

    }

    /**
     * 获取订单详情
     */
    public static class QueryOrdersDetailsV3 extends UserHttpRequestable {

        private long OrdersId;
        private int Language;

        public QueryOrdersDetailsV3(User user, long pOrdersId) {
            super(user);
            // The language id is fixed here at construction. The merchant and estate ids are read
            // later, when the arguments are built.
            int Language = ECommerce.getConfiguration().getLanguageId();
            OrdersId = pOrdersId;
            this.Language = Language;
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("AppEstateId", ECommerce.getConfiguration().getAppEstateId()),
                    new RequestArg("OrdersId", OrdersId),
                    new RequestArg("Language", this.Language)
            };
        }

        @Override
        public String getMethodName() {
            return "QueryOrdersDetailsV3";
        }

        @Override
        public String getTypeTag() {
            // Returns null, like every request in this class except the two order list requests.
            return null;
        }
    }

    /**
     * 获取拨打客服电话
     */
    public static class GetCustomerServiceTel implements HttpRequestable {

        @Override
        public String getMethodName() {
            return "GetCustomerServiceTel";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This request implements HttpRequestable directly and has no user. The returned array
            // is the whole argument list, with only the merchant id.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 删除订单
     */
    public static class DelOrders extends UserHttpRequestable {
        private long OrdersId;

        public DelOrders(User user, long OrdersId) {
            super(user);
            this.OrdersId = OrdersId;
        }

        @Override
        public String getMethodName() {
            return "DelOrders";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("OrdersId", OrdersId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 提交反馈意见，例如确认收货
     */
    public static class SubmitFeedback extends UserHttpRequestable {
        private long OrdersStatus;

        public SubmitFeedback(User user, long pOrdersStatus) {
            super(user);
            OrdersStatus = pOrdersStatus;
        }

        @Override
        public String getMethodName() {
            // Uses the same remote method name as EditOrdersStatus, but sends an OrdersStatus
            // argument instead of OrdersId and ConvertToStatus.
            return "EditOrdersStatus";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("OrdersStatus", OrdersStatus)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 修改订单状态，例如确定收货
     */
    public static class EditOrdersStatus extends UserHttpRequestable {
        private long OrdersId;
        private long ConvertToStatus;

        /**
         * ConvertToStatus is the target status code sent to the server. The two factories below
         * fix it to 9 or 16.
         */
        public EditOrdersStatus(User user, long OrdersId, long ConvertToStatus) {
            super(user);
            this.OrdersId = OrdersId;
            this.ConvertToStatus = ConvertToStatus;
        }

            /**
             * 获取确定收货的请求
             */
        public  static EditOrdersStatus getComfirmReceipt2SuccInstance(User user, long OrdersId){
            // Sends 9 as the target status for this receipt confirmation.
            return new EditOrdersStatus(user,OrdersId,9L);
        }

            /**
             * 获取退货操作
             */

        public static HttpRequestable getComfirmSendBackProductInstance(User user, long pOrdersId) {

            // Same request type with target status 16. It is returned as the HttpRequestable
            // interface rather than as EditOrdersStatus.
            return new EditOrdersStatus(user,pOrdersId,16L);
        }

        @Override
        public String getMethodName() {
            return "EditOrdersStatus";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("OrdersId", OrdersId),
                    new RequestArg("ConvertToStatus",ConvertToStatus)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 申请退款
     */
    public static class SubmitRefundApply extends UserHttpRequestable {
        private long OrdersId;
        private String Messages;
        private String ImageUrl;
        private int LogType;

        /**
         * 获取买家退款申请
         */
        public static SubmitRefundApply getBuyerInstance(User user, long pOrdersId, String pRefundReason, String pReplyImageUrlStr) {

            // The buyer factory always sends LogType 1. Any other log type needs the public
            // constructor.
            int logType = 1;
            return new SubmitRefundApply(user, pOrdersId, pRefundReason, pReplyImageUrlStr, logType);
        }

        public SubmitRefundApply(User user, long ordersId, String msg, String imageUrl, int logType) {
            super(user);
            OrdersId = ordersId;
            Messages = msg;
            ImageUrl = imageUrl;
            LogType = logType;
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("OrdersId", OrdersId),
                    new RequestArg("Messages", Messages),
                    new RequestArg("ImageUrl", ImageUrl),
                    new RequestArg("LogType", LogType)
            };
        }

        @Override
        public String getMethodName() {
            return "SubmitRefundApply";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 订单退款
     */
    public static class RefundOrders extends UserHttpRequestable {
        private String OrdersCode;
        private BigDecimal RefundAmount;
        private int ConvertTostate;

        public static RefundOrders getBuyerCancelOrderInstance(User pUser, OrderBean pOrderBean) {
            // Refunds the order's full actual payment, keyed by its order number, with target
            // state 2.
            BigDecimal refundAmount = pOrderBean.getActualPayment();
            return new RefundOrders(pUser, pOrderBean.getOrdersNo(), refundAmount, 2);
        }

        public static RefundOrders getDrawbackSuccInstance(User pUser, String pOrdersCode, BigDecimal pRefundAmount) {
            // Refund amount and order code come from the caller, with target state 17.
            return new RefundOrders(pUser, pOrdersCode, pRefundAmount, 17);
        }

        public RefundOrders(User pUser, String pOrdersCode, BigDecimal pRefundAmount, int pConvertTostate) {
            super(pUser);
            this.OrdersCode = pOrdersCode;
            this.RefundAmount = pRefundAmount;
            this.ConvertTostate = pConvertTostate;
        }

        @Override
        public String getMethodName() {
            return "RefundOrders";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("OrdersCode", this.OrdersCode),
                    new RequestArg("RefundAmount", this.RefundAmount),
                    new RequestArg("ConvertTostate", this.ConvertTostate)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 获取商家建议配送方式
     */
    public static class RecommandToDeliver extends UserHttpRequestable {
        private String OrdersCode;

        public RecommandToDeliver(User user, String ordersCod) {
            super(user);
            // Identifies the order by its code rather than by its numeric id, as RefundOrders
            // does.
            this.OrdersCode = ordersCod;
        }

        @Override
        public String getMethodName() {
            return "RecommandToDeliver";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("OrdersCode", OrdersCode),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 提交订单反馈
     */
    public static class SubmitFeedbackformOrders extends com.welbelia.Module.moduleImpl.model.dataSource.UserHttpRequestable {
        private String OrdersCode;
        private String FeedbackjsonString;

        /**
         * The base class here is the UserHttpRequestable from the Module data-source package,
         * which takes a UserInterface instead of the personal-center User.
         */
        public SubmitFeedbackformOrders(UserInterface user,String ordersCode,String feedbackjsonString) {
            super(user);
            OrdersCode = ordersCode;
            // The feedback arrives already serialised as a JSON string and goes out as the
            // FeedbackjsonString argument.
            FeedbackjsonString = feedbackjsonString;
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("AppEstateId", ECommerce.getConfiguration().getAppEstateId()),
                    new RequestArg("FeedbackjsonString", FeedbackjsonString),
                    new RequestArg("OrdersCode", OrdersCode)
            };
        }

        @Override
        public String getMethodName() {
            return "SubmitFeedbackformOrders";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 退款信息
     */
    public static class RefundMessage  extends UserHttpRequestable {

        private long OrdersId;

        public RefundMessage(User user, long ordersId) {
            super(user);
            // Refund information is looked up by the numeric order id, not by the order code.
            OrdersId = ordersId;
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("OrdersId", OrdersId)
            };
        }

        @Override
        public String getMethodName() {
            return "RefundMessage";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
