/*
 * Holds one repair order's full detail: who reported it, where, the fault type, category and
 * classification, costs, the service, director and clerk assignments with their times, media
 * paths, scoring and the work record list. Every field is set once by the single all-argument
 * constructor, and there are no setters. For the reporter, fault type, classification and the
 * service, director and clerk users, a name method asks MalfunctionModule.getLanguageId4Local for
 * the current language id on each call and returns the matching simplified Chinese, traditional
 * Chinese or English field.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so an instance can go through Java serialization only if the WorkRecordData
 * elements in WorkingList are serializable too.
 */
public class MalFunctionDetailData implements Serializable {

    /**
     * Ids are primitive longs, so unlike the string ids in MalfunctionBean they can never be null;
     * the constructor stores whatever value it is given.
     */
    private long MalfunctionId;
    private long UserId;
    private boolean IsManager;
    /**
     * Reporter name in traditional Chinese, simplified Chinese and English, in the Chi, SimChi,
     * Eng pattern used by each trilingual group below; getUserName picks one of them.
     */
    private String UserChiName;
    private String UserSimChiName;
    private String UserEngName;

    /**
     * Type and MalfunctionNo are stored as given; Type is a numeric code whose values are not
     * interpreted anywhere in this class.
     */
    private long Type;
    private String MalfunctionNo;

    /**
     * This field and ContactName are declared without private, unlike the others, so classes in
     * this package can read or change them directly, bypassing their getters.
     */
    String BuildingName;//楼宇(房屋)名称
    /**
     * 房屋號碼
     **/
    private String RoomNo;
    /**
     * 聯絡人
     **/
    String ContactName;//联系人
    /**
     * 聯絡人電話
     **/
    private String Contact;

    /**
     * Fault type id with its three localized names; getMTypeName returns the name for the current
     * language.
     */
    private long MType;
    private String MTypeChiName;//故障类型繁体
    private String MTypeSimChiName;//故障类型简体
    private String MTypeEngName;//故障类型英文

    /**
     * The category id and names have only raw getters; no language-choosing method exists for this
     * group, so callers must pick among the three names themselves.
     */
    private long MCategory;
    private String MCategoryChiName;
    private String MCategorySimChiName;
    private String MCategoryEngName;

    /**
     * Flag kept alongside BookTime; the class does not tie the two together, so getBookTime
     * returns the time whether or not this flag is set.
     */
    private boolean ShowBookTime;
    /**
     * 預約日期
     **/
    private String BookTime;
    /**
     * 故障描述
     **/
    private String URemark;
    /**
     * 特殊要求
     **/
    private String SpecialNeeds;

    /**
     * Classification id and names; getMClassifyName chooses among the names by language id.
     */
    private long MClassify;
    private String MClassifyChiName;
    private String MClassifySimChiName;
    private String MClassifyEngName;

    /**
     * Amounts are binary floats, so decimal values such as 0.1 are not stored exactly, whereas
     * MalfunctionBean keeps the same amounts as BigDecimal; nothing here derives Price from
     * LaborCost plus MaterialCost.
     */
    private float Price;
    private float LaborCost;
    private float MaterialCost;

    /**
     * 维修记录:工作备注(维修备注)
     **/
    private String SRemark;
    /**
     * 维修记录:关闭备注
     **/
    private String DRemark;

    /**
     * 维修记录:派工给(维修人ID)
     **/
    private long ServiceUserId;
    /**
     * 派工給(維修人繁體中文)
     */
    private String ServiceUserChiName;
    /**
     * 派工給(維修人簡體中文)
     */
    private String ServiceUserSimChiName;
    /**
     * 派工給(維修人英文)
     */
    private String ServiceUserEngName;
    /**
     * 維修期限時間
     **/
    private String ServiceToTime;
    /**
     * 派工给(主管人ID)
     */
    private long DirectorUserId;
    /**
     * 派工给(主管人繁体中文)
     */
    private String DirectorUserChiName;
    /**
     * 派工给(主管人简体中文)
     */
    private String DirectorUserSimChiName;
    /**
     * 派工给(主管人英文)
     */
    private String DirectorUserEngName;
    /**
     * 主管確定期限時間
     */
    private String DirectorToTime;
    /**
     * 派工给(前台人ID)
     */
    private long ClerkUserId;
    /**
     * 派工给(前台人繁体中文)
     */
    private String ClerkUserChiName;
    /**
     * 派工给(前台人简体中文)
     */
    private String ClerkUserSimChiName;
    /**
     * 派工给(前台人英文)
     */
    private String ClerkUserEngName;
    /**
     * 前台确定完修时间
     */
    private String ClerkDoneTime;
    /**
     * 叫修时间
     **/
    private String AddTime;

    /**
     * 图片资料路径(叫修时上载)
     **/
    private String ImageList;
    /**
     * 音频资料路径(叫修时上载)
     **/
    private String AudioList;
    /**
     * 图片资料路径(前台关闭工单时上载)
     **/
    private String ClerkImageList;
    /**
     * 是否计分
     **/
    private boolean IsSystemScore;
    /**
     * 星级
     **/
    private long Score;
    /**
     * 接口响应时间(形如：yyyy-MM-dd HH:mm)
     **/
    private String CurrentServerTime;
    /**
     * 工单工作记录(派工记录)列表
     */
    private ArrayList<WorkRecordData> WorkingList;


    /**
     * Returns the stored list itself, the same reference the constructor received, so changes made
     * through it are seen by every holder of this object.
     */
    public ArrayList<WorkRecordData> getWorkingList() {
        return WorkingList;
    }

    /**
     * Takes every field as an argument in declaration order and assigns each one directly, without
     * copying or validation; the list argument is kept by reference and may be null. Many adjacent
     * parameters share a type, so swapping two String or long arguments compiles silently; keep
     * call sites aligned with this order.
     */
    public MalFunctionDetailData(long malfunctionId, long userId, boolean isManager, String userChiName, String userSimChiName, String userEngName, long type, String malfunctionNo, String buildingName, String roomNo, String contactName, String contact, long MType, String MTypeChiName, String MTypeSimChiName, String MTypeEngName, long MCategory, String MCategoryChiName, String MCategorySimChiName, String MCategoryEngName, boolean showBookTime, String bookTime, String URemark, String specialNeeds, long MClassify, String MClassifyChiName, String MClassifySimChiName, String MClassifyEngName, float price, float laborCost, float materialCost, String SRemark, String DRemark, long serviceUserId, String serviceUserChiName, String serviceUserSimChiName, String serviceUserEngName, String serviceToTime, long directorUserId, String directorUserChiName, String directorUserSimChiName, String directorUserEngName, String directorToTime, long clerkUserId, String clerkUserChiName, String clerkUserSimChiName, String clerkUserEngName, String clerkDoneTime, String addTime, String imageList, String audioList, String clerkImageList, boolean isSystemScore, long score, String currentServerTime, ArrayList<WorkRecordData> workingList) {
        MalfunctionId = malfunctionId;
        UserId = userId;
        IsManager = isManager;
        UserChiName = userChiName;
        UserSimChiName = userSimChiName;
        UserEngName = userEngName;
        Type = type;
        MalfunctionNo = malfunctionNo;
        BuildingName = buildingName;
        RoomNo = roomNo;
        ContactName = contactName;
        Contact = contact;
        this.MType = MType;
        this.MTypeChiName = MTypeChiName;
        this.MTypeSimChiName = MTypeSimChiName;
        this.MTypeEngName = MTypeEngName;
        this.MCategory = MCategory;
        this.MCategoryChiName = MCategoryChiName;
        this.MCategorySimChiName = MCategorySimChiName;
        this.MCategoryEngName = MCategoryEngName;
        ShowBookTime = showBookTime;
        BookTime = bookTime;
        this.URemark = URemark;
        SpecialNeeds = specialNeeds;
        this.MClassify = MClassify;
        this.MClassifyChiName = MClassifyChiName;
        this.MClassifySimChiName = MClassifySimChiName;
        this.MClassifyEngName = MClassifyEngName;
        Price = price;
        LaborCost = laborCost;
        MaterialCost = materialCost;
        this.SRemark = SRemark;
        this.DRemark = DRemark;
        ServiceUserId = serviceUserId;
        ServiceUserChiName = serviceUserChiName;
        ServiceUserSimChiName = serviceUserSimChiName;
        ServiceUserEngName = serviceUserEngName;
        ServiceToTime = serviceToTime;
        DirectorUserId = directorUserId;
        DirectorUserChiName = directorUserChiName;
        DirectorUserSimChiName = directorUserSimChiName;
        DirectorUserEngName = directorUserEngName;
        DirectorToTime = directorToTime;
        ClerkUserId = clerkUserId;
        ClerkUserChiName = clerkUserChiName;
        ClerkUserSimChiName = clerkUserSimChiName;
        ClerkUserEngName = clerkUserEngName;
        ClerkDoneTime = clerkDoneTime;
        AddTime = addTime;
        ImageList = imageList;
        AudioList = audioList;
        ClerkImageList = clerkImageList;
        IsSystemScore = isSystemScore;
        Score = score;
        CurrentServerTime = currentServerTime;
        WorkingList = workingList;
    }

    public long getMalfunctionId() {
        return MalfunctionId;
    }

    public long getUserId() {
        return UserId;
    }

    /**
     * Returns the IsManager flag; the getter drops the Is prefix, following the JavaBeans style
     * for booleans.
     */
    public boolean isManager() {
        return IsManager;
    }

    public String getUserChiName() {
        return UserChiName;
    }

    public String getUserSimChiName() {
        return UserSimChiName;
    }

    public String getUserEngName() {
        return UserEngName;
    }

    /**
     * Reads the language id on every call, so a language switch takes effect without rebuilding
     * the object: 0 returns the simplified Chinese name, 1 the traditional Chinese name and 2 the
     * English name, while any other id falls through the switch and returns an empty string. If
     * the field for the chosen language is null, null is returned, not an empty string.
     */
    public String getUserName(Context context) {

        String name = "";
        int languageMode = MalfunctionModule.getLanguageId4Local();
        switch (languageMode) {
            case 0://简体
                name = getUserSimChiName();
                break;
            case 1://繁体
                name = getUserChiName();
                break;
            case 2://英文
                name = getUserEngName();
                break;
        }
        return name;
    }

    public long getType() {
        return Type;
    }

    public String getMalfunctionNo() {
        return MalfunctionNo;
    }

    public String getRoomNo() {
        return RoomNo;
    }

    public String getContact() {
        return Contact;
    }

    public long getMType() {
        return MType;
    }

    /**
     * Applies the same language mapping as getUserName to the fault type names, so an id of 2
     * returns MTypeEngName and an unknown id returns an empty string.
     */
    public String getMTypeName(Context context) {

        String name = "";
        int languageMode = MalfunctionModule.getLanguageId4Local();
        switch (languageMode) {
            case 0://简体
                name = getMTypeSimChiName();
                break;
            case 1://繁体
                name = getMTypeChiName();
                break;
            case 2://英文
                name = getMTypeEngName();
                break;
        }
        return name;
    }

    public String getMTypeChiName() {
        return MTypeChiName;
    }

    public String getMTypeSimChiName() {
        return MTypeSimChiName;
    }

    public String getMTypeEngName() {
        return MTypeEngName;
    }

    public long getMCategory() {
        return MCategory;
    }

    public String getMCategoryChiName() {
        return MCategoryChiName;
    }

    public String getMCategorySimChiName() {
        return MCategorySimChiName;
    }

    public String getMCategoryEngName() {
        return MCategoryEngName;
    }

    public String getBookTime() {
        return BookTime;
    }

    public String getURemark() {
        return URemark;
    }

    public String getSpecialNeeds() {
        return SpecialNeeds;
    }

    public long getMClassify() {
        return MClassify;
    }

    public String getMClassifyChiName() {
        return MClassifyChiName;
    }

    public String getMClassifySimChiName() {
        return MClassifySimChiName;
    }

    public String getMClassifyEngName() {
        return MClassifyEngName;
    }

    /**
     * Same mapping for the classification names; for example, id 1 returns MClassifyChiName.
     */
    public String getMClassifyName(Context context) {

        String name = "";
        int languageMode = MalfunctionModule.getLanguageId4Local();
        switch (languageMode) {
            case 0://简体
                name = getMClassifySimChiName();
                break;
            case 1://繁体
                name = getMClassifyChiName();
                break;
            case 2://英文
                name = getMClassifyEngName();
                break;
        }
        return name;
    }

    public float getPrice() {
        return Price;
    }

    public float getLaborCost() {
        return LaborCost;
    }

    public float getMaterialCost() {
        return MaterialCost;
    }

    public String getSRemark() {
        return SRemark;
    }

    public String getDRemark() {
        return DRemark;
    }

    public long getServiceUserId() {
        return ServiceUserId;
    }

    public String getServiceUserChiName() {
        return ServiceUserChiName;
    }

    public String getServiceUserEngName() {
        return ServiceUserEngName;
    }

    public String getServiceUserSimChiName() {
        return ServiceUserSimChiName;
    }

    /**
     * Same mapping for the assigned service user's names.
     */
    public String getServiceUserName(Context context) {

        String name = "";
        int languageMode = MalfunctionModule.getLanguageId4Local();
        switch (languageMode) {
            case 0://简体
                name = getServiceUserSimChiName();
                break;
            case 1://繁体
                name = getServiceUserChiName();
                break;
            case 2://英文
                name = getServiceUserEngName();
                break;
        }
        return name;
    }


    /**
     * The deadline is kept as the raw string received; no parsing or comparison with
     * CurrentServerTime is done here.
     */
    public String getServiceToTime() {
        return ServiceToTime;
    }

    public long getDirectorUserId() {
        return DirectorUserId;
    }

    public String getDirectorUserChiName() {
        return DirectorUserChiName;
    }

    public String getDirectorUserSimChiName() {
        return DirectorUserSimChiName;
    }

    public String getDirectorUserEngName() {
        return DirectorUserEngName;
    }

    /**
     * Same mapping for the director's names; an id outside 0 to 2 gives an empty string even when
     * all three names are set.
     */
    public String getDirectorName(Context context){

        String name = "";
        int languageMode = MalfunctionModule.getLanguageId4Local();
        switch (languageMode) {
            case 0://简体
                name = getDirectorUserSimChiName();
                break;
            case 1://繁体
                name = getDirectorUserChiName();
                break;
            case 2://英文
                name = getDirectorUserEngName();
                break;
        }
        return name;
    }

    public String getDirectorToTime() {
        return DirectorToTime;
    }

    public long getClerkUserId() {
        return ClerkUserId;
    }

    public String getClerkUserChiName() {
        return ClerkUserChiName;
    }

    public String getClerkUserSimChiName() {
        return ClerkUserSimChiName;
    }

    public String getClerkUserEngName() {
        return ClerkUserEngName;
    }

    /**
     * Same mapping for the clerk's names.
     */
    public String getClerkUserName(Context context) {

        String name = "";
        int languageMode = MalfunctionModule.getLanguageId4Local();
        switch (languageMode) {
            case 0://简体
                name = getClerkUserSimChiName();
                break;
            case 1://繁体
                name = getClerkUserChiName();
                break;
            case 2://英文
                name = getClerkUserEngName();
                break;
        }
        return name;
    }

    public String getClerkDoneTime() {
        return ClerkDoneTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    /**
     * Each of the three media fields is a single string holding paths; splitting it into separate
     * paths is left to the caller.
     */
    public String getImageList() {
        return ImageList;
    }

    public String getAudioList() {
        return AudioList;
    }

    public String getClerkImageList() {
        return ClerkImageList;
    }

    /**
     * The scoring flag and the star Score are independent of each other, and Score is a long with
     * no range check.
     */
    public boolean isSystemScore() {
        return IsSystemScore;
    }

    public long getScore() {
        return Score;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public String getContactName() {
        return ContactName;
    }

    public boolean isShowBookTime() {
        return ShowBookTime;
    }
}
