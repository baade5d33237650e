/*
 * Models one fault report, whether created through newAdditionInstance or filled in by other code.
 * It keeps contact details, a list of attached image items and up to three selected fault classes,
 * one per type slot. calculateClassId fills each slot from the first class of the matching
 * MalfunctionType entry. setMalfunctionClassId and getMalfunctionClassId address those slots by
 * MalTypeBean's position constants. The salutation getters turn the stored ContactSex value into
 * ids, labels or objects the caller supplies. MalfunctionUploader reads the class ids, title,
 * contacts and images from it.
 */
package com.welbelia.fun.feedback.model.bean;

import android.content.Context;

import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.PageBuzObj;
import com.welbelia.fun.malfunction.R;

import java.util.ArrayList;

public class MalfunctionBean implements PageBuzObj {
    /**
     * The new instance keeps the default MalfunctionId, ID_LOCAL_ADDITION, and starts with an
     * empty image list.
     */
    public static MalfunctionBean newAdditionInstance () {
        return new MalfunctionBean();
    }

    /**
     Title : 标题。
     CurrentServerTime : 服务器时间。
     MalfunctionId : 故障编号。
     MalfunctionClassOneName : 故障大类一分类名。
     MalfunctionClassTwoName : 故障大类二分类名。
     MalfunctionClassThreeName : 故障大类三分类名。
     UserId : 用户ID。
     ContactNumber : 联系电话。
     ContactName：联系人。
     ContactEmailAddress : 联系邮箱。
     ContactSex : 性别。
     LastUpdateTime：最后更新时间。
     AddTime：增加时间。
     MalfunctionClassId1:故障大类一分类值
     MalfunctionClassId2:故障大类二分类值
     MalfunctionClassId3:故障大类三分类值
     MalfunctionImage : [
     {
     Content : 图片信息
     ImageUrl : 图片远程路径
     LocalImageUrl：本地图片路径
     }
     ]
     NeedReply : true/false,是否需要回复，默认false
     MalfunctionType ：大类一分类对象
     */


    public static final String SALUTATION_SIR = "\u5148\u751f";
    public static final String SALUTATION_MADAM = "\u5973\u58eb";
    public static final String SALUTATION_Ms = "\u5c0f\u59d0";
    /**
     * These are the values getContactSalutationId returns when commit_name_or_Id_4_sex is false,
     * and the same literals chooseObj8ContactSalutation compares against.
     */
    public static final String SIR_STRING_ID = "1";
    public static final String MISS_STRING_ID = "2";

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Malfunction";
    /**
     * This is the image limit that getSurplusItemNum subtracts from, so 7 images leave 3.
     */
    public static final int INT_MAX_ITEM_COUNT = 10;

    private String Title;
    private String CurrentServerTime;
    private String MalfunctionId = ID_LOCAL_ADDITION;
    private String MalfunctionClassOneName;
    private String MalfunctionClassTwoName;
    private String MalfunctionClassThreeName;
    private String ContactEmailAddress;
    private String ContactName;
    private String ContactNumber;
    private String ContactSex;
    private boolean NeedReply;
    private String AddTime;
    private String LastUpdateTime;
    private String UserId;
    /**
     * It is initialized empty so addMalItem works on a new instance, and getItemListCount still
     * guards against null.
     */
    private ArrayList<MalItemBean> MalfunctionImage = new ArrayList<>();
    /**
     * Type entries in slot order: index 0, 1 and 2 feed the type-name getters and
     * calculateClassId.
     */
    private ArrayList<MalTypeBean> MalfunctionType;
    private MalTypeBean.MalClassBean MalfunctionClassId1;
    private MalTypeBean.MalClassBean MalfunctionClassId2;
    private MalTypeBean.MalClassBean MalfunctionClassId3;
    /**
     * Package-private, unlike the other fields; getTitle falls back to it.
     */
    String Remark;

    public String getTitle()
    {
        // Only a null Title triggers the fallback, so an empty Title is returned as is, and if
        // both are null the result is null.
        return Title == null ? Remark : Title;
    }

    public String getCurrentServerTime () {
        return CurrentServerTime;
    }

    public String getMalfunctionId () {
        return MalfunctionId;
    }

    public String getMalfunctionClassOneName () {
        return MalfunctionClassOneName;
    }

    public String getMalfunctionClassTwoName () {
        return MalfunctionClassTwoName;
    }

    public String getMalfunctionClassThreeName () {
        return MalfunctionClassThreeName;
    }

    public String getUserId () {
        return UserId;
    }

    public String getContactNumber () {
        return ContactNumber;
    }

    public String getContactName () {
        return ContactName;
    }

    public String getContactEmailAddress () {
        return ContactEmailAddress;
    }

    public String getContactSalutation () {
        return ContactSex;
    }

    /**
     * Returns the sex value, chosen by the commit_name_or_Id_4_sex resource flag. When the flag is
     * true it returns the stored text, or "" if unset. Otherwise it returns "1" when ContactSex
     * equals the malfunction_先生 string and "2" for anything else, including null.
     */
    public String getContactSalutationId() {
        // FeedbackModule must hold a context, and the resources are read again on every call.
        Context context = FeedbackModule.getInstance().getContext();
        String SIR = context.getResources().getString(R.string.malfunction_先生);
        String MISS = context.getResources().getString(R.string.malfunction_小姐);
        boolean bSaveSalutation = context.getResources().getBoolean(R.bool.commit_name_or_Id_4_sex);

        if (bSaveSalutation) { // 真实保存性别称呼
            if (ContactSex == null) {
                return "";
            }

            return ContactSex;
        } else {
                return SIR.equals(ContactSex) ? SIR_STRING_ID : MISS_STRING_ID;
        }
    }

    public String getSalutationName() {
        // Compares against the SALUTATION constants, not resource strings or ids. SALUTATION_SIR
        // gives "Mr" and SALUTATION_MADAM gives "Mrs", while anything else, including null,
        // SALUTATION_Ms or "1", gives "Ms".
        return SALUTATION_SIR.equals(ContactSex) ? "Mr" : (SALUTATION_MADAM.equals(ContactSex) ? "Mrs" : "Ms");
    }

    public String getLastUpdateTime()
    {
        return LastUpdateTime;
    }

    public String getAddTime()
    {
        return AddTime;
    }

    public void setTitle(String title) {
        Title = title;
    }
    public ArrayList<MalItemBean> getMalfunctionImage () {
        return MalfunctionImage;
    }
    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }
    public void setContactName(String contactName) {
        ContactName = contactName;
    }
    public void setContactEmailAddress(String contactEmailAddress) {
        ContactEmailAddress = contactEmailAddress;
    }
    public void setContactSalutation (String salutation) {
        ContactSex = salutation;
    }
    public boolean isNeedReply() {
        return NeedReply;
    }

    public void setNeedReply(boolean needReply) {
        NeedReply = needReply;
    }
    public String getRemark() {
        // Never returns null, although getTitle's fallback reads the raw field.
        return Remark == null ? "" : Remark;
    }
    public void setRemark(String remark) {
        Remark = remark;
    }


    public String getMalfunctionTypeOneName() {
        // A null list or a missing index yields null instead of throwing; the two getters below do
        // the same for index 1 and 2.
        try {
            return MalfunctionType.get(0).getName();
        } catch (Exception ex) {}
        return null;
    }

    public String getMalfunctionTypeTwoName() {
        try {
            return MalfunctionType.get(1).getName();
        } catch (Exception ex) {}
        return null;
    }

    public String getMalfunctionTypeThreeName() {
        try {
            return MalfunctionType.get(2).getName();
        } catch (Exception ex) {}
        return null;
    }

    /**
     * Returns sir for "1", miss for "2" and null for any other value, so only id-style ContactSex
     * values match.
     */
    public <T> T chooseObj8ContactSalutation (T sir, T miss) {
        T t = null;

        if ("1".equals(ContactSex)) {
            t = sir;

        } else if ("2".equals(ContactSex)) {
            t = miss;
        }

        return t;
    }

    public int addMalItem (MalItemBean item) {
        // Returns the index the item lands at, so with 3 images present the new one is at 3. The
        // limit is not checked here.
        int position = MalfunctionImage.size();
        MalfunctionImage.add(item);

        return position;
    }

    public int getSurplusItemNum () {
        int res = INT_MAX_ITEM_COUNT - getItemListCount();
        // Clamped at zero, so 12 images give 0 rather than -2.
        return res < 0 ? 0 : res;
    }

    public int getItemListCount () {
        int res = 0;
        try {
            // A null list is caught and counted as 0.
            res = MalfunctionImage.size();
        } catch (Exception ex) {}

        return res;
    }

    /**
     * Each slot is set to the first class of the matching type entry. Slots are tried separately,
     * so a missing type or an empty class list leaves only that slot unchanged.
     */
    public void calculateClassId () {
        try {
            MalfunctionClassId1 = MalfunctionType.get(0).getMalfunctionClass().get(0);
        } catch (Exception ex) {}

        try {
            MalfunctionClassId2 = MalfunctionType.get(1).getMalfunctionClass().get(0);
        } catch (Exception ex) {}

        try {
            MalfunctionClassId3 = MalfunctionType.get(2).getMalfunctionClass().get(0);
        } catch (Exception ex) {}
    }


    /**
     * Position 0 sets slot 1 and position 1 sets slot 2; 2 or any other value, including a
     * negative one, sets slot 3.
     */
    public void setMalfunctionClassId(int positionType, MalTypeBean.MalClassBean classId) {
        switch (positionType) {
            case MalTypeBean.TYPE_POSITION_INT_CLASS :
                setMalfunctionClassId1(classId);
                break;
            case MalTypeBean.TYPE_POSITION_INT_POSITION:
                setMalfunctionClassId2(classId);
                break;
            case MalTypeBean.TYPE_POSITION_INT_TYPE:
            default:
                setMalfunctionClassId3(classId);
                break;
        }
    }

    /**
     * Uses the same mapping as the setter, reading through the slot getters, which fall back to 0.
     */
    public Integer getMalfunctionClassId(int positionType) {
        switch (positionType) {
            case MalTypeBean.TYPE_POSITION_INT_CLASS :
                return (int) getMalfunctionClassId1();
            case MalTypeBean.TYPE_POSITION_INT_POSITION:
                return (int) getMalfunctionClassId2();
            case MalTypeBean.TYPE_POSITION_INT_TYPE:
            default:
                return (int) getMalfunctionClassId3();
        }
    }

    public void setMalfunctionClassId1(MalTypeBean.MalClassBean malfunctionClassId1) {
        MalfunctionClassId1 = malfunctionClassId1;
    }

    public void setMalfunctionClassId2(MalTypeBean.MalClassBean malfunctionClassId2) {
        MalfunctionClassId2 = malfunctionClassId2;
    }

    public void setMalfunctionClassId3(MalTypeBean.MalClassBean malfunctionClassId3) {
        MalfunctionClassId3 = malfunctionClassId3;
    }

    /**
     * A null slot throws inside the try and returns 0, so an unset slot and a class whose id is 0
     * both read as 0.
     */
    public Integer getMalfunctionClassId1()
    {
        try
        {
            return MalfunctionClassId1.getMalfunctionClassId();
        } catch (Exception ex)
        {}
        return 0;
    }

    /**
     * Returns "" when slot 1 is unset; no other slot has a name getter.
     */
    public String getMalfunctionClassName1 () {
        try {
            return MalfunctionClassId1.getName();
        } catch (Exception ex) {}
        return "";
    }

    public Integer getMalfunctionClassId2()
    {
        try
        {
            return MalfunctionClassId2.getMalfunctionClassId();
        } catch (Exception ex)
        {}
        return 0;
    }

    public Integer getMalfunctionClassId3()
    {
        try
        {
            return MalfunctionClassId3.getMalfunctionClassId();
        } catch (Exception ex)
        {}
        return 0;
    }


    /**
     * The constructor sets only LocalImageUrl and Content, so ImageUrl stays null until
     * setImageUrl is called.
     */
    public static class MalItemBean {
        private String Content;
        private String ImageUrl;
        private String LocalImageUrl;

        public static MalItemBean newLocalPictureInstance (String localImageUrl) {
            // Content starts as an empty string, not null.
            return new MalItemBean (localImageUrl, "");
        }

        public MalItemBean (String localImageUrl, String content) {
            LocalImageUrl = localImageUrl;
            Content = content;
        }

        public void setLocalImageUrl (String localImageUrl) {
            LocalImageUrl = localImageUrl;
        }

        public void setImageUrl (String imageUrl) {
            this.ImageUrl = imageUrl;
        }

        public String getImageUrl () {
            return ImageUrl;
        }

        public void setContent (String content) {
            Content = content;
        }

        public String getLocalImageUrl () {
            return LocalImageUrl;
        }

        public String getContent () {
            return Content;
        }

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
    private int mPagination;
    private int mRowNumber;

    @Override
    public String getStartTag() {
        // The paging start tag is CurrentServerTime, which is null when unset; the class has no
        // setter for it.
        return this.CurrentServerTime;
    }
}
