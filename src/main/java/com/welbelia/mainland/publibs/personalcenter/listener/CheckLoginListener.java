/*
 * Callback base for login checks with no-op success, failure and cancel methods; subclasses
 * override the ones they need. It is Parcelable but carries no state.
 */
package com.welbelia.mainland.publibs.personalcenter.listener;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.mainland.publibs.personalcenter.User;

public class CheckLoginListener implements Parcelable {
    public void loginSuccess(User user) {
        return;
    }

    public void loginFailure() {
        return;
    }

    public void loginCancle() {
        return;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and CREATOR builds a plain CheckLoginListener, so an unparcelled listener
     * has none of a subclass's overrides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public CheckLoginListener() {
    }

    protected CheckLoginListener(Parcel in) {
    }

    public static final Parcelable.Creator<CheckLoginListener> CREATOR = new Parcelable.Creator<CheckLoginListener>() {
        @Override
        public CheckLoginListener createFromParcel(Parcel source) {
            return new CheckLoginListener(source);
        }

        @Override
        public CheckLoginListener[] newArray(int size) {
            return new CheckLoginListener[size];
        }
    };
}
