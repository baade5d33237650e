/*
 * Callback base for address retrieval with no-op success and failure methods, made Parcelable so
 * it can be written to a Parcel.
 */
package com.welbelia.mainland.publibs.personalcenter.listener;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.bean.addressManager.AddressInterface;

public class OrderListener implements Parcelable {

    public void getAddressSuccess(AddressInterface addressInterface) {
        return;
    }

    public void getAddressFailure() {
        return;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public OrderListener() {
    }

    protected OrderListener(Parcel in) {
    }

    /**
     * Recreates a plain OrderListener, since writeToParcel stores nothing; subclass overrides do
     * not survive parcelling.
     */
    public static final Parcelable.Creator<OrderListener> CREATOR = new Parcelable.Creator<OrderListener>() {
        @Override
        public OrderListener createFromParcel(Parcel source) {
            return new OrderListener(source);
        }

        @Override
        public OrderListener[] newArray(int size) {
            return new OrderListener[size];
        }
    };
}
