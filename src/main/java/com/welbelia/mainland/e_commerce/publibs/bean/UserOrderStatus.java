/*
 * Maps raw order-state codes to a smaller set of user-facing status categories and labels.
 * getUserOrderStatus runs a chain of predicates, each testing the raw code against fixed values,
 * and returns the category of the first one that matches. The two label methods turn that category
 * into fixed Chinese text or a localized string resource. The remaining predicates answer narrower
 * refund and delivery questions directly from the raw code. Several predicates compare raw codes
 * against the category constants as plain numbers, so raw codes and categories share one numeric
 * range without meaning the same thing.
 */
package com.welbelia.mainland.e_commerce.publibs.bean;

import android.content.Context;

import com.welbelia.mainland.e_commerce.publibs.R;

public class UserOrderStatus {

    /**
     * These are the category codes returned by getUserOrderStatus. UNDEFINED is the fallback when
     * no predicate matches.
     */
    public static final int USER_ORDER_STATUS_UNDEFINED = 8;
    public static final int USER_ORDER_STATUS_UNFINISHED = 1;
    public static final int USER_ORDER_STATUS_SELF_TAKE = 2;
    public static final int USER_ORDER_STATUS_FOR_SHIPMENT = 3;
    public static final int USER_ORDER_STATUS_FOR_RECEIPT = 4;
    public static final int USER_ORDER_STATUS_SUCC = 5;
    public static final int USER_ORDER_STATUS_DRAWBACK = 6;
    public static final int USER_ORDER_STATUS_CLOSE = 7;
    public static final int USER_ORDER_STATUS_NO_EVALUATION = 9;
    public static final int USER_ORDER_STATUS_EVALUATIONED = 10;
    public static final int USER_ORDER_STATUS_DRAWBACK_SUCC = 11;
    public static final int USER_ORDER_STATUS_DRAWBACK_FAIL = 12;


    /**
     * Tests the predicates in a fixed order and keeps the first hit. The value sets they test do
     * not overlap, so order only matters if one of them is extended. For example, raw 6 gives
     * FOR_RECEIPT (4), raw 4 gives SELF_TAKE (2), raw 7 gives NO_EVALUATION (9) and raw 8 gives
     * CLOSE (7). A code no predicate lists, such as 0 or 23, gives UNDEFINED (8).
     */
    public static int getUserOrderStatus(int orderState) {

        int lStatus = USER_ORDER_STATUS_UNDEFINED;

        if (isInStatusForReceipt(orderState)) {
            lStatus = USER_ORDER_STATUS_FOR_RECEIPT;
        } else if (isInStatusForShipment(orderState)) {
            lStatus = USER_ORDER_STATUS_FOR_SHIPMENT;
        } else if (isInStatusSelfTake(orderState)) {
            lStatus = USER_ORDER_STATUS_SELF_TAKE;
        } else if (isNoEvaluation(orderState)) {
            lStatus = USER_ORDER_STATUS_NO_EVALUATION;
        } else if (isEvaluationed(orderState)) {
            lStatus = USER_ORDER_STATUS_EVALUATIONED;
        } else if (isInStatusDrawBack(orderState)) {//退款中
            lStatus = USER_ORDER_STATUS_DRAWBACK;
        } else if (isInStatusDrawBackSucc(orderState)) {
            lStatus = USER_ORDER_STATUS_DRAWBACK_SUCC;
        } else if (isInStatusDrawBackFail(orderState)) {
            lStatus = USER_ORDER_STATUS_DRAWBACK_FAIL;
        } else if (isInStatusUnfinish(orderState)) {
            lStatus = USER_ORDER_STATUS_UNFINISHED;
        } else if (isInStatusClose(orderState)) {
            lStatus = USER_ORDER_STATUS_CLOSE;
        }


        return lStatus;
    }

    /**
     * Returns fixed Chinese labels and needs no Context. An unmatched code keeps the default
     * unknown-state label, and the evaluated and success categories share the trade-success text.
     */
    public static String getUserOrderStatusString(int orderState) {

        String lStatusString = "未知状态";

        switch (getUserOrderStatus(orderState)) {
            case USER_ORDER_STATUS_UNDEFINED:
                break;
            case USER_ORDER_STATUS_DRAWBACK:
                lStatusString = "退款中";
                break;
            case USER_ORDER_STATUS_CLOSE:
                lStatusString = "交易关闭";
                break;
            case USER_ORDER_STATUS_NO_EVALUATION:
                lStatusString = "待评价";
                break;
            case USER_ORDER_STATUS_EVALUATIONED:
                lStatusString = "交易成功";
                break;
            case USER_ORDER_STATUS_DRAWBACK_SUCC:
                lStatusString = "退款成功";
                break;
            case USER_ORDER_STATUS_DRAWBACK_FAIL:
                lStatusString = "退款失败";
                break;
            case USER_ORDER_STATUS_FOR_RECEIPT:
                lStatusString = "待收货";
                break;
            case USER_ORDER_STATUS_SUCC:
                lStatusString = "交易成功";
                break;
            case USER_ORDER_STATUS_SELF_TAKE:
                lStatusString = "待自取";
                break;
            case USER_ORDER_STATUS_UNFINISHED:
                lStatusString = "待支付";
                break;
            case USER_ORDER_STATUS_FOR_SHIPMENT:
                lStatusString = "待发货";
                break;

        }

        return lStatusString;
    }


    /**
     * Applies the same category-to-label mapping as the overload above, but every label comes from
     * string resources, so the text follows the app's locale. The Context must be non-null because
     * the default label is read before the switch.
     */
    public static String getUserOrderStatusString(Context context, int orderState) {

        String lStatusString = context.getResources().getString(R.string.unknown_type);

        switch (getUserOrderStatus(orderState)) {
            case USER_ORDER_STATUS_UNDEFINED:
                break;
            case USER_ORDER_STATUS_DRAWBACK:
                lStatusString = context.getResources().getString(R.string.refunding);
                break;
            case USER_ORDER_STATUS_CLOSE:
                lStatusString = context.getResources().getString(R.string.deal_closed);
                break;
            case USER_ORDER_STATUS_NO_EVALUATION:
                lStatusString = context.getResources().getString(R.string.to_review);
                break;
            case USER_ORDER_STATUS_EVALUATIONED:
                lStatusString = context.getResources().getString(R.string.deal_succ);
                break;
            case USER_ORDER_STATUS_DRAWBACK_SUCC:
                lStatusString = context.getResources().getString(R.string.refund_succ);
                break;
            case USER_ORDER_STATUS_DRAWBACK_FAIL:
                lStatusString = context.getResources().getString(R.string.refund_failed);
                break;
            case USER_ORDER_STATUS_FOR_RECEIPT:
                lStatusString = context.getResources().getString(R.string.to_receive);
                break;
            case USER_ORDER_STATUS_SUCC:
                lStatusString = context.getResources().getString(R.string.deal_succ);
                break;
            case USER_ORDER_STATUS_SELF_TAKE:
                lStatusString = context.getResources().getString(R.string.to_pick_up);
                break;
            case USER_ORDER_STATUS_UNFINISHED:
                lStatusString = context.getResources().getString(R.string.to_pay);
                break;
            case USER_ORDER_STATUS_FOR_SHIPMENT:
                lStatusString = context.getResources().getString(R.string.to_be_delivered);
                break;

        }

        return lStatusString;
    }

    public static boolean isInStatusClose(int orderState) {
        // Uses the UNDEFINED constant only as the number 8, so raw 2, 5, 8 and 19 all count as
        // closed.
        return orderState == 5 || orderState == USER_ORDER_STATUS_UNDEFINED || orderState == 2 || orderState == 19;
    }

    public static boolean isInStatusUnfinish(int orderState) {
        // Matches raw code 1 only, compared through the UNFINISHED constant.
        return orderState == USER_ORDER_STATUS_UNFINISHED;
    }

    /**
     * 待收货
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusForReceipt(int orderState) {
        // True only for raw code 6, which is the numeric value of the DRAWBACK constant.
        return orderState == USER_ORDER_STATUS_DRAWBACK;
    }

    /**
     * 待发货
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusForShipment(int orderState) {
        return orderState == USER_ORDER_STATUS_FOR_SHIPMENT;
    }

    /**
     * 待自取
     *
     * @param ordersStatus
     * @return
     */
    public static boolean isInStatusSelfTake(int ordersStatus) {
        // Matches raw 4, which getUserOrderStatus reports as category 2 rather than 4.
        return ordersStatus == 4;
    }

    public static boolean isInStatusSucc(int orderState) {
        // Combines the two evaluation predicates, so raw 7, 9, 11, 20, 21, 22 and 27 all count as
        // succeeded.
        return isNoEvaluation(orderState) || isEvaluationed(orderState);
    }

    /**
     * 待评价
     *
     * @param orderState
     * @return
     */
    public static boolean isNoEvaluation(int orderState) {
        // Matches raw 7, 9 and 11; the last two are reached through the NO_EVALUATION and
        // DRAWBACK_SUCC constants.
        return orderState == 7 || orderState == USER_ORDER_STATUS_NO_EVALUATION || orderState == USER_ORDER_STATUS_DRAWBACK_SUCC;
    }

    /**
     * 已评价
     *
     * @param orderState
     * @return
     */
    public static boolean isEvaluationed(int orderState) {
        return orderState == 27 || orderState == 22 || orderState == 20 || orderState == 21;
    }

    public static boolean isInStatusDrawBack(int orderState) {
        // Matches raw 10, 12, 13 and 16, where 12 comes from the DRAWBACK_FAIL constant.
        // getUserOrderStatus places all four in the DRAWBACK category.
        return orderState == 10 || orderState == USER_ORDER_STATUS_DRAWBACK_FAIL || orderState == 13 || orderState == 16;
    }

    /**
     * 退款成功关闭交易
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusDrawBackSucc(int orderState) {
        // Matches raw 15 and 17, both categorized as DRAWBACK_SUCC.
        return orderState == 15 || orderState == 17;
    }

    public static boolean isInStatusDrawBackFail(int orderState) {
        // Matches raw 14 and 18, both categorized as DRAWBACK_FAIL.
        return orderState == 14 || orderState == 18;
    }

    /**
     * 是否处于可拒绝退货状态.
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusRefundRefusable(int orderState) {
        // Takes the range 10 to 11 and excludes 11, which leaves raw code 10 as the only match.
        return orderState >= 10 && orderState < USER_ORDER_STATUS_DRAWBACK_FAIL && orderState != USER_ORDER_STATUS_DRAWBACK_SUCC;
    }

    /**
     * 卖家等待收货.
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusWaitingSalerReceivePackage(int orderState) {
        // Raw 16 also satisfies isInStatusDrawBack, isInStatusWaitingSaleReceive and
        // isInStatusSaleReceiveSucc.
        return orderState == 16;
    }

    /**
     * 让卖家查看物流中, 是否显示退货状态.
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusShowRefundStatus(int orderState) {
        // True for anything strictly above 11, so 12 and every higher code, including 23 and
        // unlisted ones, return true.
        return orderState > USER_ORDER_STATUS_DRAWBACK_SUCC;
    }

    /**
     * 卡应用是否正在处理中
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusCardAppServiceDealing(int orderState) {
        // Matches raw 12 only, compared through the DRAWBACK_FAIL constant.
        return orderState == USER_ORDER_STATUS_DRAWBACK_FAIL;
    }

    /**
     * 卡应用是否有处理过的
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusCardAppServiceDealingRefuse(int orderState) {
        // Matches raw 12, 14 and 15, the same set as isInStatusSellerReject.
        return orderState == USER_ORDER_STATUS_DRAWBACK_FAIL || orderState == 14 || orderState == 15;
    }

    /**
     * 退款失败
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusCardAppServiceDealingFail(int orderState) {
        // Matches raw 14, which getUserOrderStatus categorizes as DRAWBACK_FAIL.
        return orderState == 14;
    }

    /**
     * 退款成功
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusCardAppServiceDealingSucc(int orderState) {
        // Matches raw 15, which getUserOrderStatus categorizes as DRAWBACK_SUCC.
        return orderState == 15;
    }

    /**
     * 等待买家发货
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusWaitingBuyerSendBack(int orderState) {
        // Matches raw 13, which getUserOrderStatus places in the DRAWBACK category.
        return orderState == 13;
    }

    /**
     * 等待卖家收货
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusWaitingSaleReceive(int orderState) {
        return orderState == 16;
    }

    /**
     * 卖家收货成功
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusSaleReceiveSucc(int orderState) {
        return orderState == 16;
    }

    /**
     * 线下支付成功
     *
     * @param orderState
     * @return
     */
    public static boolean isInStatusPayOffline(int orderState) {
        // Raw 23 matches no predicate in getUserOrderStatus, so such an order shows as the unknown
        // category.
        return orderState == 23;
    }

    /**
     * 卖家已拒绝
     *
     * @param ordersStatus
     * @return
     */
    public static boolean isInStatusSellerReject(int ordersStatus) {
        // Tests the same raw codes 12, 14 and 15 as isInStatusCardAppServiceDealingRefuse, so the
        // two agree for every input.
        return ordersStatus == USER_ORDER_STATUS_DRAWBACK_FAIL || ordersStatus == 14 || ordersStatus == 15;
    }
}
