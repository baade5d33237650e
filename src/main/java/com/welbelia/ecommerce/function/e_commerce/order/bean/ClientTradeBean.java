/*
 * Wraps TradeBean as an order-list row with the OrderListItem marker and its own creator, so
 * unparcelling returns a ClientTradeBean that the list can still tell apart from an order row.
 */
package com.welbelia.ecommerce.function.e_commerce.order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.mainland.e_commerce.publibs.bean.TradeBean;

/**
 * A trade (one payment over several shop orders) as a row of the order list. Gson fills it from
 * the unpaid-trades list; the list tells it from an order row by its type.
 */
public class ClientTradeBean extends TradeBean implements OrderListItem {

    public ClientTradeBean() {
        super();
    }

    protected ClientTradeBean(Parcel in) {
        super(in);
    }

    /**
     * createFromParcel reuses TradeBean's reading through the protected constructor; newArray lets
     * the framework build typed arrays when a list of these is read.
     */
    public static final Parcelable.Creator<ClientTradeBean> CREATOR = new Parcelable.Creator<ClientTradeBean>() {
        @Override
        public ClientTradeBean createFromParcel(Parcel source) {
            return new ClientTradeBean(source);
        }

        @Override
        public ClientTradeBean[] newArray(int size) {
            return new ClientTradeBean[size];
        }
    };
}
