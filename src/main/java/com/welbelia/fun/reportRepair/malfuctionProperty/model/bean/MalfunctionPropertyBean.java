/*
 * Serializable, pageable bean for one property a repair can be reported for. getIdStr takes
 * whichever mapping id is set, and getPropertySource falls back to "N/A". getPropertyCode falls
 * back from the code to the name to a formatted address. Entries are compared by source, building,
 * floor and unit. Pagination and row number come through PageBuzObj, and the server time serves as
 * the paging start tag.
 */
package com.welbelia.fun.reportRepair.malfuctionProperty.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;

/**
 * One property of the user that a repair can be reported for: an entry of the user's
 * UserUnitMapping (owner) or CompanyUnitMapping (company user) as GetCurrentUserInfo sends it. The
 * field names are the service's JSON keys.
 */
public class MalfunctionPropertyBean implements PageBuzObj, Serializable {

    /**
     * Marks the placeholder built by newAdditionInstance; getIdStr returns it because
     * UserUnitMappingId is the field that holds it.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_MalfunctionProperty";
    /**
     * The service's word for "no value".
     */
    private static final String NA = "N/A";

    /**
     * getIdStr returns this id when it is non-null, and otherwise CompanyUnitMappingId.
     */
    private String UserUnitMappingId;
    private String CompanyUnitMappingId;
    private String Name;
    private String Building;
    private String Floor;
    private String Unit;
    private String PropertyCode;
    private String PropertySource;
    private String CurrentServerTime;
    /**
     * Paging position and row index, set through the PageBuzObj setters.
     */
    private int mPagination;
    private int mRowNumber;

    public MalfunctionPropertyBean() {
    }

    /**
     * Builds a property in code with no mapping id, so getIdStr returns null for it.
     */
    public MalfunctionPropertyBean(String building, String floor, String unit, String propertySource) {
        Building = building;
        Floor = floor;
        Unit = unit;
        PropertySource = propertySource;
    }

    /**
     * A property not yet chosen: no unit and no property code.
     */
    public static MalfunctionPropertyBean newAdditionInstance() {
        MalfunctionPropertyBean lBean = new MalfunctionPropertyBean();
        // Only the user mapping id is set; every other field stays null.
        lBean.UserUnitMappingId = ID_LOCAL_ADDITION;
        return lBean;
    }

    public String getName() {
        return Name;
    }

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    /**
     * The property code sent with the request and the class list; "N/A" when the property has
     * none.
     */
    public String getPropertySource() {
        // Any value that SysRes.isNotNAstring rejects is replaced by the NA constant, so callers
        // never see that rejected value.
        return SysRes.isNotNAstring(PropertySource) ? PropertySource : NA;
    }

    /**
     * The property as the user reads it: its name when the service gives one, else its block,
     * floor and unit.
     */
    public String getPropertyCode(Context context) {
        // PropertyCode wins whenever isNotNAstring accepts it; the context is used only by the
        // last fallback.
        if (SysRes.isNotNAstring(PropertyCode)) {
            return PropertyCode;
        }
        // Here the name is tested with TextUtils.isEmpty, so a null or empty name is skipped, not
        // the N/A check used above.
        if (!TextUtils.isEmpty(Name)) {
            return Name;
        }
        // Example: with no usable code or name and building, floor and unit all set, the result is
        // the helper's formatted address of those three.
        return Helper_Address.getAddressFormatString(context, Building, Floor, Unit);
    }

    /**
     * Two entries stand for the same property when their code and unit agree.
     */
    public boolean isSameProperty(MalfunctionPropertyBean other) {
        // Goes through getPropertySource, so two sources that both fail the check compare equal as
        // "N/A". TextUtils.equals treats two nulls as equal, and ids, name and PropertyCode are
        // ignored.
        return other != null
                && TextUtils.equals(getPropertySource(), other.getPropertySource())
                && TextUtils.equals(Building, other.Building)
                && TextUtils.equals(Floor, other.Floor)
                && TextUtils.equals(Unit, other.Unit);
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // The paging start tag is the server time sent with the entry.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Null only when both mapping ids are null, as with the four-argument constructor.
        return UserUnitMappingId != null ? UserUnitMappingId : CompanyUnitMappingId;
    }
}
