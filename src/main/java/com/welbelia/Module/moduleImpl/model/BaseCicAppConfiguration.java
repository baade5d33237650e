/*
 * Extends the base app configuration with the currently selected estate, which is held in memory
 * and carried through Android Parcel serialization after the parent's fields.
 * saveCurrentSelectedEstate updates the estate and then calls the inherited commitSave on the same
 * instance.
 */
package com.welbelia.Module.moduleImpl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.bean.EstateInterface;

public class BaseCicAppConfiguration extends BaseAppConfiguration
{
    private EstateInterface mCurrentSelectedEstate;

    public BaseCicAppConfiguration(EstateInterface selectEstateBean){
        mCurrentSelectedEstate = selectEstateBean;
    }

    public EstateInterface getCurrentSelectedEstate() {
        return mCurrentSelectedEstate;
    }

    /**
     * A null argument is ignored and the previous estate is kept. The instance is returned either
     * way so callers can chain, as saveCurrentSelectedEstate does with commitSave.
     */
    public BaseCicAppConfiguration setCurrentSelectedEstate(EstateInterface currentSelectEstate) {
        if(currentSelectEstate != null){
            mCurrentSelectedEstate = currentSelectEstate;
        }
        return this;
    }

    public void saveCurrentSelectedEstate(EstateInterface currentSelectEstate){
        setCurrentSelectedEstate(currentSelectEstate).commitSave();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mCurrentSelectedEstate, flags);
    }

    /**
     * Reads must mirror writeToParcel exactly: parent fields first through super(in), then the
     * estate, using EstateInterface's class loader to resolve the concrete parcelable type.
     */
    protected BaseCicAppConfiguration(Parcel in) {
        super(in);
        this.mCurrentSelectedEstate = in.readParcelable(EstateInterface.class.getClassLoader());
    }

    public static final Parcelable.Creator<BaseCicAppConfiguration> CREATOR = new Parcelable.Creator<BaseCicAppConfiguration>() {
        @Override
        public BaseCicAppConfiguration createFromParcel(Parcel source) {
            return new BaseCicAppConfiguration(source);
        }

        @Override
        public BaseCicAppConfiguration[] newArray(int size) {
            return new BaseCicAppConfiguration[size];
        }
    };
}
