/*
 * Wraps OrderBean as an order-list row: it adds only the OrderListItem marker and its own
 * Parcelable creator, so a parcel rebuilds a ClientOrderBean rather than the parent type.
 */
package com.welbelia.ecommerce.function.e_commerce.order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;

/**
 * A shop order as a row of the order list. Gson fills it from the order lists by state; the list
 * tells it from a trade row by its type.
 */
public class ClientOrderBean extends OrderBean implements OrderListItem {

    public ClientOrderBean() {
        super();
    }

    protected ClientOrderBean(Parcel in) {
        super(in);
    }

    /**
     * Android looks up CREATOR by the class named in the parcel, so this one makes unparcelling
     * return a ClientOrderBean.
     */
    public static final Parcelable.Creator<ClientOrderBean> CREATOR = new Parcelable.Creator<ClientOrderBean>() {
        @Override
        public ClientOrderBean createFromParcel(Parcel source) {
            return new ClientOrderBean(source);
        }

        @Override
        public ClientOrderBean[] newArray(int size) {
            return new ClientOrderBean[size];
        }
    };
}
