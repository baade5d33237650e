/*
 * Models the signed-in user and answers the many user interfaces used by handover, follow-up,
 * repair, lease, course and activity features from one set of fields. newInstance builds a bean
 * from a UserHK and newUserHKInstance builds a UserHK back, copying the same subset of fields both
 * ways. Several interface members have no backing data here: their getters return null, 0, false,
 * an empty array or a fixed array, and their setters store nothing. Some values are derived rather
 * than stored: permissions are split from one comma-separated string, visitor status is computed
 * from id, name and token, and a unit's repair status is looked up in the per-unit mapping list.
 */
package com.welbelia.basic.pub.model.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.fun.interestclass.registerrecord.model.bean.CourseUserInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NewsActivityInter;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseUserInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ReportRepairUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole.HoaFulRole;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.mainland.publibs.personalcenter.User;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class UserBean extends UserInfo implements Serializable, UserInterface, PageBuzObj, User,
        HoaUserInterface, FulUserInterface, HoaFulRole, MalfunctionClerk, NewsActivityInter,
        ReportRepairUserInterface, LeaseUserInterface, CourseUserInterface {

    /**
     * Permission codes matched exactly against the entries of the comma-separated AppPermission
     * string by isHasPermission.
     */
    public static final String APP_PERMISSION_SmartPanel = "1";
    public static final String APP_PERMISSION_RepairReport = "2";
    public static final String APP_PERMISSION_EasyMetting = "3";

    private String UserId;
    private String UserName;
    private String UserToken;
    private String AppPermission;
    private String Alias;
    private String TagsList;
    private String Native_User_Id;
    private String NickName;
    private String Avatar;
    private String UserDisplayName;
    private String EmailAll;
    private String Email;
    private String Email2;
    private String HomePhone;
    private String MobilePhone;
    private long ResultType;
    private boolean IsOwner;
    private boolean CanReport;
    private boolean CanReportProject;
    private String Building;
    private String Unit;
    private String Floor;
    /**
     * Tenant user type; getReportProjectStatus(String) separately treats UserType 2 as a case that
     * leaves the status at its default.
     */
    public static final int USER_TYPE_Tenant = 1;// 租戶
    private String CurrentServerTime;
    private String mPassword;
    private int mPagination;
    private int mRowNumber;
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Sample";
    private String CompanyId;
    private String HandoverTips;
    private int UserType;
    /**
     * Per-unit records searched by id in getReportProjectStatus(String).
     */
    private ArrayList<UserUnitMapping> UserUnitMapping;
    private ArrayList<CompanyUnitMapping> CompanyUnitMapping;

    private int ReportProjectStatus;
    private int AddMatterStatus;
    private int MatterStatus;
    private int CanHandoverHouseBook;
    private String FloorPlan;
    /**
     * Package-private; returned both by getCarParkingSpaceInfo and by getParkingPlaceList.
     */
    ArrayList<HoaParkingPlaceBean> CarParkingSpaceInfo;

    private String CompanyName;
    private String Gender;
    private String UserChiDisplayName;
    private String UserSimChiDisplayName;
    private String UserEngDisplayName;

    private String CICMemberInfo; //會員信息文字及資料
    private String CICMemberQRCode; // 會員二維碼文字圖片資料
    private long QRCodeEffectiveDuration; //二維碼有效期時間

    /**
     * Copies fields from a UserHK and passes 0 as report project status, because UserHK supplies
     * none. Email2, EmailAll, AppPermission, the unit mappings and the language display names are
     * not copied, so they stay at their defaults.
     */
    public static UserBean newInstance(UserHK userHK) {
        return new UserBean(userHK.getUserId(),
                userHK.getUserToken(),
                userHK.getUserName(),
                userHK.getAlias(),
                userHK.getTagsList(),
                userHK.getNative_User_Id(),
                userHK.getNickName(),
                userHK.getAvatar(),
                userHK.getUserDisplayName(),
                userHK.getEmail(),
                userHK.getHomePhone(),
                userHK.getMobilePhone(),
                userHK.getResultType(),
                userHK.isOwner(),
                userHK.isCanReport(),
                userHK.isCanReportProject(),
                userHK.getBuilding(),
                userHK.getUnit(),
                userHK.getFloor(),
                0);
    }

    public UserBean(String userId, String userToken, String userName, String alias,
                    String tagsList, String native_User_Id, String nickName, String avatar,
                    String userDisplayName, String email, String homePhone, String mobilePhone,
                    long resultType, boolean isOwner, boolean canReport, boolean canReportProject,
                    String building, String unit, String floor, int reportProjectStatus) {
        // The superclass receives userName as all three language names.
        super(userId, userToken, userName, userName, userName);
        UserId = userId;
        UserName = userName;
        UserToken = userToken;
        Alias = alias;
        TagsList = tagsList;
        Native_User_Id = native_User_Id;
        NickName = nickName;
        Avatar = avatar;
        UserDisplayName = userDisplayName;
        Email = email;
        HomePhone = homePhone;
        MobilePhone = mobilePhone;
        ResultType = resultType;
        IsOwner = isOwner;
        CanReport = canReport;
        CanReportProject = canReportProject;
        Building = building;
        Unit = unit;
        Floor = floor;
        ReportProjectStatus = reportProjectStatus;
    }

    /**
     * Leaves every field at its default, so isVisitor returns true for a bean built this way.
     */
    public UserBean() {
    }

    /**
     * Only the superclass is filled; this class's own UserId, UserName and UserToken stay null, so
     * getUserId returns null and isVisitor returns true.
     */
    public UserBean(String userId, String userToken, String userChiName, String userSimChiname, String userEngName) {
        super(userId, userToken, userChiName, userSimChiname, userEngName);
    }

    @Override
    public String getUserId() {
        return UserId;
    }

    @Override
    public String getUserName() {
        return UserName;
    }

    @Override
    public String getUserToken() {
        return UserToken;
    }

    public String getAlias() {
        return Alias;
    }

    public String getTagsList() {
        return TagsList;
    }

    public String getNative_User_Id() {
        return Native_User_Id;
    }

    @Override
    public String getNickName() {
        return NickName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getUserDisplayName() {
        return UserDisplayName;
    }

    public String getEmailAll() {
        return EmailAll;
    }

    @Override
    public String getEmail() {
        return Email;
    }

    @Override
    public String getEmail2() {
        return Email2;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    @Override
    public String getMobilePhone() {
        return MobilePhone;
    }

    public long getResultType() {
        return ResultType;
    }

    public boolean isOwner() {
        return IsOwner;
    }

    public boolean isCanReport() {
        return CanReport;
    }

    @Override
    public boolean isVisitor() {
        // All three must be absent: an empty or null id counts as absent, but a name or token of
        // "" does not. Example: id "", name null, token null gives true; id "", name "", token
        // null gives false.
        return TextUtils.isEmpty(UserId) && UserName == null && UserToken == null;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setEmail2(String email2) {
        Email2 = email2;
    }

    @Override
    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    @Nullable
    @Override
    public String getPayPassword() {
        // No pay password is kept here, so this is null and the setter below stores nothing.
        return null;
    }

    @Override
    public void setPayPassword(String payPassword) {
        // 没有该属性，无需保存。
    }

    @Nullable
    @Override
    public String getAddress8LanguageMode(Locale locale) {
        return null;
    }

    @Override
    public void setAddress8LanguageMode(Locale locale, String address) {
        // 没有该属性，无需保存。
    }

    @Nullable
    @Override
    public String getLastLoginTime() {
        return null;
    }

    @Override
    public void setLastLoginTime(String lastLoginTime) {
        // 没有该属性，无需保存
    }

    public boolean isCanReportProject() {
        return CanReportProject;
    }

    @Override
    public String getBuilding() {
        return Building;
    }

    @Override
    public String getUnit() {
        return Unit;
    }

    @Override
    public String getFloor() {
        return Floor;
    }

    @Override
    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    @NonNull
    @Override
    public String getUserName8LanguageMode(Locale locale) {
        // Picks by exact Locale equality: ENGLISH gives the English name and SIMPLIFIED_CHINESE
        // the simplified one; any other locale gets the traditional Chinese name. Locale.US does
        // not equal Locale.ENGLISH because the country differs, so it falls through to
        // UserChiDisplayName.
        return locale.equals(Locale.ENGLISH)
                ? UserEngDisplayName
                : locale.equals(Locale.SIMPLIFIED_CHINESE)
                ? UserSimChiDisplayName
                : UserChiDisplayName;
    }

    @Override
    public void setUserName8LanguageMode(Locale locale, @NonNull String userName) {
        // Stores into UserName for every locale, while the getter above reads the three
        // display-name fields.
        UserName = userName;
    }

    @Nullable
    @Override
    public String getNickName8LanguageMode(Locale locale) {
        // The locale is ignored; the nickname for every language is UserDisplayName, which the
        // setter below overwrites.
        return UserDisplayName;
    }

    @Override
    public void setNickName8LanguageMode(Locale locale, String nickName) {
        UserDisplayName = nickName;
    }

    @Nullable
    @Override
    public String getPassword() {
        return mPassword;
    }

    @Override
    public void setPassword(String password) {
        mPassword = password;
    }

    @Override
    public int getUserType() {
        // UserType can be read but not changed through setUserType.
        return UserType;
    }

    @Override
    public void setUserType(int userType) {
        // 不允许设置
    }

    @Nullable
    @Override
    public String getAvator() {
        // getAvator and setAvator share the Avatar field with getAvatar and setAvatar.
        return Avatar;
    }

    @Override
    public void setAvator(String avator) {
        Avatar = avator;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getUserSimChiDisplayName() {
        return UserSimChiDisplayName;
    }

    public void setUserSimChiDisplayName(String userSimChiDisplayName) {
        UserSimChiDisplayName = userSimChiDisplayName;
    }

    public String getUserEngDisplayName() {
        return UserEngDisplayName;
    }

    public void setUserEngDisplayName(String userEngDisplayName) {
        UserEngDisplayName = userEngDisplayName;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public void setTagsList(String tagsList) {
        TagsList = tagsList;
    }

    public void setNative_User_Id(String native_User_Id) {
        Native_User_Id = native_User_Id;
    }

    @Override
    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setUserDisplayName(String userDisplayName) {
        UserDisplayName = userDisplayName;
    }

    public void setHomePhone(String homePhone) {
        HomePhone = homePhone;
    }

    public void setResultType(long resultType) {
        ResultType = resultType;
    }

    public void setOwner(boolean owner) {
        IsOwner = owner;
    }

    public void setCanReport(boolean canReport) {
        CanReport = canReport;
    }

    public void setCanReportProject(boolean canReportProject) {
        CanReportProject = canReportProject;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    /**
     * Reverse of newInstance: builds a UserHK from this bean's getters, with the arguments in
     * UserHK's own constructor order, which differs from this class's constructor order.
     */
    public static UserHK newUserHKInstance(UserBean userBean) {
        return new UserHK(userBean.getUserId(),
                userBean.getUserToken(),
                userBean.getUserName(),
                userBean.getEmail(),
                userBean.getMobilePhone(),
                userBean.getAvatar(),
                userBean.getAlias(),
                userBean.getTagsList(),
                userBean.getNative_User_Id(),
                userBean.getNickName(),
                userBean.getUserDisplayName(),
                userBean.getHomePhone(),
                userBean.getResultType(),
                userBean.isOwner(),
                userBean.isCanReport(),
                userBean.isCanReportProject(),
                userBean.getBuilding(),
                userBean.getUnit(),
                userBean.getFloor());
    }

    public ArrayList<HoaParkingPlaceBean> getCarParkingSpaceInfo() {// 车位
        return CarParkingSpaceInfo;
    }

    public String[] getAppPermission() {
        // split on a null AppPermission throws a NullPointerException, which is caught here to
        // give an empty array. Example: "1,3" gives ["1", "3"]; no trimming is done, so "1, 3"
        // gives ["1", " 3"].
        try {
            return AppPermission.split(",");
        } catch (Exception e) {
            return new String[]{};
        }
    }

    /**
     * Linear scan with exact equals, stopping at the first match; returns false when AppPermission
     * is null or the code is absent. A null permission throws when the list has entries, since
     * permission.equals is called on it.
     */
    public boolean isHasPermission(String permission) {
        boolean isContains = false;
        String[] permissionList = getAppPermission();
        for (String item : permissionList) {
            if (permission.equals(item)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    @Override
    public void setIsVisitor(boolean visitor) {
        // 该属性不可设置，通过isVisitor()计算得出
    }

    @Override
    public boolean isHasPayPwd() {
        // 无该属性
        return false;
    }

    @Override
    public void setHasPayPwd(boolean hasPayPwd) {
        // 无该属性 无需设置
    }

    @Override
    public long getGroupId() {
        return 0; // 无该属性
    }

    @Override
    public void setGroupId(long groupId) {
        // 无该属性
    }

    @Override
    public String getAppUserChiName() {
        return null;
    }

    @Override
    public void setAppUserChiName(String appUserChiName) {
        // HK没有该属性
    }

    @Override
    public String getIdCard() {
        return null;
    }

    @Override
    public void setIdCard(String idCard) {
        // HK无该属性
    }

    @Override
    public String getVerifiedEstateIdList() {
        return null;
    }

    @Override
    public void setVerifiedEstateIdList(String verifiedEstateIdList) {
        // HK没有该属性
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getHandoverTips() {
        return HandoverTips;
    }

    public ArrayList<UserUnitMapping> getUserUnitMapping() {
        return UserUnitMapping;
    }

    public ArrayList<CompanyUnitMapping> getCompanyUnitMapping() {
        return CompanyUnitMapping;
    }

    /**
     * 新流程与旧流程衔接，此处固定返回 "-1"
     */
    @Override
    public String[] getHoaFulAppStaffPermission() {
        // A new one-element array is built on every call.
        return new String[]{"-1"};
    }

    /**
     * 为了流程兼容，以UserId作为RoleId
     */
    @Override
    public String getRoleId() {
        return UserId;
    }

    @Override
    public int getReportProjectStatus() {
        return ReportProjectStatus;
    }

    @Override
    public int getAddMatterStatus() {
        return AddMatterStatus;
    }

    @Override
    public int getMatterStatus() {
        return MatterStatus;
    }

    @Override
    public int getCanHandoverHouseBook() {
        return CanHandoverHouseBook;
    }

    @Override
    public ArrayList<HoaParkingPlaceBean> getParkingPlaceList() {
        return CarParkingSpaceInfo;
    }

    @Override
    public String getFloorPlan() {
        return FloorPlan;
    }

    @Override
    public String[] getAppStaffPermission() {
        // A new empty array is built on every call, so callers never see null here.
        return new String[0]; // HK不存在该属性
    }

    @Override
    public int getPositionType() {
        return 0; // HK不存在该属性
    }

    @Override
    public boolean isManager() {
        return false; // HK不存在该属性
    }

    @Override
    public BigDecimal getLaborUnitPrice() {
        return null;// HK不存在该属性
    }

    /**
     * Starts at 3 and keeps it when UserType is 2, when there are no mappings, or when no mapping
     * id matches. Otherwise the first mapping whose id equals the argument supplies the status,
     * e.g. id "A" matching a mapping with status 1 gives 1. A mapping whose id is null throws,
     * because equals is called on that id.
     */
    public int getReportProjectStatus(String UserUnitMappingId) {  //1是 有 维修 权限   0 是 无  权限  2是 业主还未开始维修记录  3加载中
        int UserReportProjectStatus = 3;
        if (UserType == 2) {

        } else if (UserUnitMapping != null) {
            for (UserUnitMapping userUnitMapping : UserUnitMapping) {
                if (userUnitMapping.getUserUnitMappingId().equals(UserUnitMappingId)) {
                    UserReportProjectStatus = userUnitMapping.getReportProjectStatus();
                    break;
                }
            }
        }
        return UserReportProjectStatus;
    }

    @Override
    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * First and last name both return UserName.
     */
    @Override
    public String getFirstName() {
        return UserName;
    }

    @Override
    public String getLastName() {
        return UserName;
    }

    @Override
    public String getTel() {
        // The telephone number is the mobile phone.
        return MobilePhone;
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
        // CurrentServerTime serves as the paging start tag.
        return CurrentServerTime;
    }

    /**
     * Non-static inner class holding one unit linked to the user. Most statuses are strings;
     * ReportProjectStatus is an int because getReportProjectStatus(String) returns it directly.
     */
    public class UserUnitMapping implements Serializable {
        private String UserUnitMappingId;
        private String UserId;
        private String Building; // 楼栋号
        private String Floor; // 楼层
        private String Unit; // 单位
        private String FloorPlan;
        private String CanHandoverHouseBook; //是否在预约期内
        private String IsBooked; //是否已预约
        private String HandoverHouseRecordId; // 当前预约的时间段ID
        private int ReportProjectStatus;
        private String AddMatterStatus;
        private String MatterStatus;
        private String DaysRemaining; // 可提前预约天数
        /**
         * This unit's parking spaces use the inner CarParkingSpaceInfo type, separate from the
         * outer HoaParkingPlaceBean list.
         */
        private ArrayList<CarParkingSpaceInfo> CarParkingSpaceInfo;

        public String getUserUnitMappingId() {
            return UserUnitMappingId;
        }

        public String getUserId() {
            return UserId;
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

        public String getFloorPlan() {
            return FloorPlan;
        }

        public String getCanHandoverHouseBook() {
            return CanHandoverHouseBook;
        }

        public String getIsBooked() {
            return IsBooked;
        }

        public String getHandoverHouseRecordId() {
            return HandoverHouseRecordId;
        }

        public int getReportProjectStatus() {
            return ReportProjectStatus;
        }

        public String getAddMatterStatus() {
            return AddMatterStatus;
        }

        public String getMatterStatus() {
            return MatterStatus;
        }

        public String getDaysRemaining() {
            return DaysRemaining;
        }

        public ArrayList<CarParkingSpaceInfo> getCarParkingSpaceInfo() {
            return CarParkingSpaceInfo;
        }
    }

    /**
     * Non-static inner class holding one unit linked to the user's company, with the same
     * building, floor and unit fields as a user mapping.
     */
    public class CompanyUnitMapping implements Serializable {
        private String CompanyUnitMappingId;
        private String CompanyId;
        private String Building; // 楼栋号
        private String Floor; // 楼层
        private String Unit; // 单位

        public String getCompanyUnitMappingId() {
            return CompanyUnitMappingId;
        }

        public String getCompanyId() {
            return CompanyId;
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
    }

    /**
     * Non-static inner class holding one parking space listed under a UserUnitMapping.
     */
    public class CarParkingSpaceInfo implements Serializable {
        private String CarParkingSpaceInfoId;
        private String CarParkingFloor; // 楼层
        private String SpaceNo; // 单位
        private String CarParkingSpaceFloorPlan;

        public String getCarParkingSpaceInfoId() {
            return CarParkingSpaceInfoId;
        }

        public String getCarParkingFloor() {
            return CarParkingFloor;
        }

        public String getSpaceNo() {
            return SpaceNo;
        }

        public String getCarParkingSpaceFloorPlan() {
            return CarParkingSpaceFloorPlan;
        }
    }

    @Override
    public String getIdStr() {
        // The paging id is UserId, the same value getRoleId returns.
        return UserId;
    }

    //会员相关
    public String getCICMemberQRCode() {
        // Membership QR data, its validity duration and member info can only be read; this class
        // has no setters for them.
        return CICMemberQRCode;
    }

    public long getQRCodeEffectiveDuration() {
        return QRCodeEffectiveDuration;
    }

    public String getCICMemberInfo() {
        return CICMemberInfo;
    }
}
