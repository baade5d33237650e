/*
 * Represents one repair order as an item in a paged list. It holds ids, amounts and names as raw
 * fields and exposes localized names through SysRes.chooseContentAccordingToLanguageMode, which
 * receives the simplified Chinese, traditional Chinese and English values together with a Locale.
 * The class has no setters or constructor arguments for its data fields; only the pagination and
 * row number can be changed here, through the PageBuzObj methods. Those methods also read
 * CurrentServerTime as the start tag and MalfunctionId as the id string. newAdditionInstance
 * returns a bean with every field at its default.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.utils.resource.SysRes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class MalfunctionBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Malfunction";

    /**
     * Ids here are strings and default to null, whereas MalFunctionDetailData uses long ids.
     */
    private String MalfunctionId;
    private String UserId;
    private boolean IsManager;
    /**
     * PositionType and ResultType are plain ints with no meaning assigned in this class; both
     * default to 0.
     */
    private int PositionType;
    private String UserChiName;
    private String UserSimChiName;
    private String UserEngName;
    private String Type;
    private String MalfunctionNo;
    private String BuildingName;//楼宇(房屋)名称
    private String RoomNo;
    private String ContactName;//联系人
    private String Contact;
    private String MType;
    private String MTypeChiName;//故障类型繁体
    private String MTypeSimChiName;//故障类型简体
    private String MTypeEngName;//故障类型英文
    private String MCategory;
    private String MCategoryChiName;
    private String MCategorySimChiName;
    private String MCategoryEngName;
    private boolean ShowBookTime;
    private String URemark;
    private String MClassify;
    /**
     * Amounts use BigDecimal, which keeps decimal values exact; the getters return the stored
     * instances.
     */
    private BigDecimal Price;
    private BigDecimal LaborCost;
    private BigDecimal MaterialCost;
    private String DRemark;
    private String SRemark;
    private String ServiceUserId;
    private String ServiceUserChiName;
    private String ServiceUserSimChiName;
    private String ServiceUserEngName;
    private String ServiceToTime;
    private String DirectorUserId;
    private String DirectorUserChiName;
    private String DirectorUserSimChiName;
    private String DirectorUserEngName;
    private String DirectorToTime;
    private String ClerkUserId;
    private String ClerkUserChiName;
    private String ClerkUserSimChiName;
    private String ClerkUserEngName;
    private String ClerkDoneTime;
    private String AddTime;
    private String BookTime;
    private String ImageList;
    private String AudioList;
    private String ClerkImageList;
    private boolean IsSystemScore;
    private int Score;
    private String CurrentServerTime;
    /**
     * Holds instances of the inner WorkingRecordBean class; getWorkingList returns this list
     * itself.
     */
    private ArrayList<WorkingRecordBean> WorkingList;
    private String MClassifyChiName;
    private String MClassifySimChiName;
    private String MClassifyEngName;
    private int ResultType;
    private String SpecialNeeds;
    /**
     * Paging state written by setPagination and setRowNumber; both start at 0.
     */
    private int mPagination;
    private int mRowNumber;

    public int getResultType() {
        return ResultType;
    }
    public String getMalfunctionId() {
        return MalfunctionId;
    }
    public String getUserId() {
        return UserId;
    }
    public boolean isManager() {
        return IsManager;
    }
    public int getPositionType() {
        return PositionType;
    }
    /**
     * Every name method passes its three fields in the fixed order simplified, traditional,
     * English; swapping two arguments would silently show the wrong language for a locale.
     */
    public String getUserName8LanguageMode(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, UserSimChiName, UserChiName, UserEngName);
    }
    public String getRoomNo() {
        return RoomNo;
    }
    public String getContact() {
        return Contact;
    }
    public String getMalfunctionNo() {
        return MalfunctionNo;
    }
    public String getContactName() {
        return ContactName;
    }
    public String getMTypeName8LanguageMode(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, MTypeSimChiName, MTypeChiName, MTypeEngName);
    }
    public String getMCategoryName8LanguageMode(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, MCategorySimChiName, MCategoryChiName, MCategoryEngName);
    }
    public boolean isShowBookTime() {
        return ShowBookTime;
    }
    public String getURemark() {
        return URemark;
    }
    public String getMClassify() {
        return MClassify;
    }
    public BigDecimal getPrice() {
        return Price;
    }
    public BigDecimal getLaborCost() {
        return LaborCost;
    }
    public BigDecimal getMaterialCost() {
        return MaterialCost;
    }
    public String getBookTime() {
        return BookTime;
    }
    public String getMClassifyName8LanguageMode(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, MClassifySimChiName, MClassifyChiName, MClassifyEngName);
    }
    public String getDRemark() {
        return DRemark;
    }
    public String getSRemark() {
        return SRemark;
    }
    public String getServiceUserName8LanguageMode(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, ServiceUserSimChiName, ServiceUserChiName, ServiceUserEngName);
    }
    public String getServiceToTime() {
        return ServiceToTime;
    }
    public String getDirectorUserName8LanguageMode(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, DirectorUserSimChiName, DirectorUserChiName, DirectorUserEngName);
    }
    public String getClerkUserName8LanguageMode(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, ClerkUserSimChiName, ClerkUserChiName, ClerkUserEngName);
    }
    public boolean isSystemScore() {
        return IsSystemScore;
    }
    public String getAddTime() {
        return AddTime;
    }
    public String getImageList() {
        return ImageList;
    }
    public String getAudioList() {
        return AudioList;
    }
    public String getClerkImageList() {
        return ClerkImageList;
    }
    public int getScore() {
        return Score;
    }
    public ArrayList<WorkingRecordBean> getWorkingList() {
        return WorkingList;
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
    /**
     * The start tag is the server time string, so a bean whose CurrentServerTime was never filled
     * returns null here.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }
    /**
     * Returns the string id, which is null on an instance from newAdditionInstance because the id
     * is never assigned there.
     */
    @Override
    public String getIdStr() {
        return MalfunctionId;
    }

    /**
     * Uses the implicit no-argument constructor, so every string, BigDecimal and list field is
     * null, every int is 0 and every boolean is false.
     */
    public static MalfunctionBean newAdditionInstance() {
        return new MalfunctionBean();
    }

    /**
     * Declared as a non-static inner class, so each instance holds a reference to an enclosing
     * MalfunctionBean and cannot be created without one; its fields are private and have no
     * accessors in this class.
     */
    public class WorkingRecordBean {

        private String WorkingNo;
        private String WorkStartTime;
        private String WorkEndTime;
        private String WorkRemark;
        private boolean IsOver;

    }
}
