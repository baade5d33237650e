/*
 * Extends the shared base user record with this module's profile and property data: contact
 * details, display names, tags, owner and report permissions, and building, unit and floor. One
 * constructor fills only email and phone on top of the base fields. The full constructor fills
 * every field. Everything else is plain getters and setters over private fields.
 */
package com.welbelia.hkUtils.pc_hk.model.bean;

import java.io.Serializable;

public class UserHK extends com.welbelia.Module.bean.UserInfo implements Serializable {

    private String Email;

    private String MobilePhone;

    private String UserName;

    private String Avatar;

    private String Alias;

    private String TagsList;

    /**
     * Held as a string, separate from the user id passed to the base class.
     */
    private String Native_User_Id;

    private String NickName;

    private String UserDisplayName;

    private String HomePhone;

    /**
     * Stored as a long here, while the avatar reply bean reads ResultType as an int.
     */
    private long ResultType;

    /**
     * Exposed as isOwner/setOwner rather than through names built from the field.
     */
    private boolean IsOwner;

    private boolean CanReport;

    private boolean CanReportProject;

    private String Building;

    private String Unit;

    private String Floor;


    /**
     * Leaves every field here at its default: null strings, zero and false.
     */
    public UserHK() {
    }

    /**
     * Passes id, token and the three name forms to the base class, and keeps only email and phone
     * locally; the other fields stay null or false.
     */
    public UserHK(String userId, String userToken, String email, String mobilePhone, String userChiName, String userSimChiname,
                  String userEngName) {
        super(userId, userToken, userChiName, userSimChiname, userEngName);
        Email = email;
        MobilePhone = mobilePhone;
    }

    public UserHK(String userId, String userToken, String userName, String email, String mobilePhone, String avatar,
                  String alias, String tagsList, String native_User_Id, String nickName, String userDisplayName, String homePhone,
                  long resultType, boolean isOwner, boolean canReport, boolean canReportProject, String building, String unit,
                  String floor) {
        // The single userName fills all three name slots of the base class, so the Chinese,
        // simplified Chinese and English names match it.
        super(userId, userToken, userName, userName, userName);
        UserName = userName;
        Email = email;
        MobilePhone = mobilePhone;
        Avatar = avatar;
        Alias = alias;
        TagsList = tagsList;
        Native_User_Id = native_User_Id;
        NickName = nickName;
        UserDisplayName = userDisplayName;
        HomePhone = homePhone;
        ResultType = resultType;
        IsOwner = isOwner;
        CanReport = canReport;
        CanReportProject = canReportProject;
        Building = building;
        Unit = unit;
        Floor = floor;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Reads this class's own MobilePhone field, so a phone value held by the base class is not
     * what callers get here.
     */
    @Override
    public String getMobilePhone() {
        return MobilePhone;
    }

    @Override
    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public String getTagsList() {
        return TagsList;
    }

    public void setTagsList(String tagsList) {
        TagsList = tagsList;
    }

    public String getNative_User_Id() {
        return Native_User_Id;
    }

    public void setNative_User_Id(String native_User_Id) {
        Native_User_Id = native_User_Id;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getUserDisplayName() {
        return UserDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        UserDisplayName = userDisplayName;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    public void setHomePhone(String homePhone) {
        HomePhone = homePhone;
    }

    public long getResultType() {
        return ResultType;
    }

    public void setResultType(long resultType) {
        ResultType = resultType;
    }

    /**
     * Returns the owner flag set by the full constructor or setOwner; defaults to false.
     */
    public boolean isOwner() {
        return IsOwner;
    }

    public void setOwner(boolean owner) {
        IsOwner = owner;
    }

    /**
     * CanReport and CanReportProject are independent flags; neither one sets the other.
     */
    public boolean isCanReport() {
        return CanReport;
    }

    public void setCanReport(boolean canReport) {
        CanReport = canReport;
    }

    public boolean isCanReportProject() {
        return CanReportProject;
    }

    public void setCanReportProject(boolean canReportProject) {
        CanReportProject = canReportProject;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

}
