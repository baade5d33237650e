package com.welbelia.pay.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/** the interface of the Object of PayOrder
 * <p><mObjClass_RelationMap> <br/>
 *
 * 获取订单信息的接口
 *
 * */
public interface PaypalPayOrder extends Serializable {

    /** get the Order Name for the Order
     *
     * 获取该Order的名称
     * */
    String getOrderName();
    /** get the Order description for the Order
     *
     * 获取订单描述信息
     * */
    String getOrderDescription();
    /** get the message of body for the Order
     *
     * 获取订单的必要信息body
     * */
    String getBody();
    /** get the message of Subject for the Order
     *
     * 获取订单的必要信息Subject
     * */
    String getSubject();

    /** get the Total price for the Order
     *
     * 获取订单的总金额
     * */
    BigDecimal getTotalPrice();

    /** get the list of the Item for the Order
     *
     * 获取订单包含的选项列表
     * */
    ArrayList<OrderItem> getOrderItemList();

    /** get the NO of the Order
     *
     * 获取本地订单号码,不是支付订单号码
     * */
    String getOrderNo();


    /**
     * the class of the Object of OrderItem
     * <p><mObjClass_RelationMap> <p><relation>订单支付项的信息bean</relation></p><br/>
     *
     * */
    class OrderItem implements Serializable {

        /**
         * Unlike PayOrder.OrderItem, this is a concrete class, and its name does not depend on a
         * locale.
         */
        String mName;
        BigDecimal mPrice;
        long mQuantity;

        /**
         * Values are stored without checks, so a null name or price, or a quantity below one, is
         * accepted.
         */
        public OrderItem(String name, BigDecimal price, long quantity) {
            mName = name;
            mPrice = price;
            mQuantity = quantity;
        }

        public String getName() {
            return mName;
        }

        public BigDecimal getPrice() {
            return mPrice;
        }

        public long getQuantity() {
            return mQuantity;
        }

    }

}
