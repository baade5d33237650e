/*
 * Holds one membership application form as a Serializable bean: its fields carry applicant
 * identity, contact, residence, referrer, work, study and review details, and plain getters and
 * setters expose them. The constants give the codes stored in the numeric and string code fields.
 * The only logic is chooseObj8UsersType, a static helper that picks one of three values the caller
 * supplies by member type code and falls back to the all-life value.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import java.io.Serializable;

/**
 * 报名表单详细信息
 */

public class ApplicationFormBean implements Serializable {
    /**
     * Codes stored in HKResidentType; an unset field reads 0, which matches neither.
     */
    public static final int HK_RESIDENT_TYPE_1_PERMANATANT = 1;
    public static final int HK_RESIDENT_TYPE_2_TEMPORARY = 2;
    /**
     * Codes for ApplicationStatus, typed long to match that field; 1 to 3 are in-progress stages,
     * 4 and 5 the outcomes.
     */
    public static final long APPLY_STATUS_1_FILL_MATERIAL = 1L; // 填写表单
    public static final long APPLY_STATUS_2_WAITING_PAY = 2L; // 待支付
    public static final long APPLY_STATUS_3_REVIEWING = 3L; // 审核中
    public static final long APPLY_STATUS_4_APPLY_SUCC = 4L; // 申请成功
    public static final long APPLY_STATUS_5_APPLY_FAIL = 5L;
    /**
     * Codes stored in StudentIdentity.
     */
    public static final int STUDENT_IDENTITY_1_IN_SCHOOL = 1; // 在校生
    public static final int STUDENT_IDENTITY_2_GRADUATE = 2; // 毕业生
    /**
     * Codes for UsersType; any other value, including the 0 of an unset field, goes to the default
     * branch of chooseObj8UsersType.
     */
    public static final int USERS_TYPE_5_ALL_LIFE_MEMBER = 5;
    public static final int USERS_TYPE_6_NORMAL_MEMBER = 6;
    public static final int USERS_TYPE_7_STUDENT_MEMBER = 7;

    /**
     * Codes stored in Degree; DeGreeDesc carries the matching display text.
     */
    public static final int DEGREE_1_BACHELOR = 1; //	本科
    public static final int DEGREE_2_MASTER = 2; //	硕士
    public static final int DEGREE_3_DOCTOR = 3; //  	博士

    /**
     * Sex codes are strings because UsersSex is a String, so comparisons must use equals rather
     * than ==.
     */
    public static final String USER_SEX_0_UNKNOWN = "0";
    public static final String USER_SEX_1_MALE = "1";
    public static final String USER_SEX_2_FEMALE = "2";
    /**
     * Review state of the form: status code with its text, commit time, reviewer id, review number
     * and remark.
     */
    long ApplicationStatus;
    String ApplicationStatusDesc;
    String CommitTime;
    long AuditAppUserId;
    String AuditNo;
    String AuditRemark;
    long ApplicationFormId;
    /**
     * AppUserId is a String while AuditAppUserId is a long, so the two ids cannot be compared
     * directly.
     */
    String AppUserId;
    String IDName;
    String UsersSex; //性别 : 0 未知 1 男 2 女
    String HKID;
    String PassNumber;
    String Addr;
    /**
     * Region id paired with its name text in PrefecturesNameTra.
     */
    long PrefecturesId;
    String PrefecturesNameTra;
    String Telphone;
    String WebChat;
    String Email;
    int UsersType; // 报名	会员类型 5全生命会员，6普通会员，7学生会员
    String UsersTypeDesc;
    int HKResidentType; //	香港居留权类型 1 永久居留权，2 临时居留
    String HKResidentTypeDesc;
    /**
     * Kept as raw text; this class does no date parsing.
     */
    String TimeToHK;
    boolean WillingToVolunteer; // 是否自愿成为志工 true/false

    String RecommWebChat; // 	推荐人微信

    String RecommUser; // 推荐人姓名
    String RecommUserTel; // 推荐人电话
    String CompanyName; // 公司名称
    String Position; //	职　务
    String Industry; //	行　业
    String School; // 学校
    int Degree; //   程度 本科/硕士/博士
    String DeGreeDesc; // 程度描述
    String StudentIDCard; //    学生证号
    int StudentIdentity; //    	学生身份 	在校生/毕业生
    String Specialities;
    /**
     * Held as an int, unlike the boolean WillingToVolunteer, and no codes for it are defined in
     * this class.
     */
    int AttendedLife; // 是否出席过终身会员大会
    String ApplicationUserName; // 	申请人姓名
    String ElectronicSignature; // 电子签名

    /**
     * Compare against the APPLY_STATUS constants; a form whose status was never set reads 0.
     */
    public long getApplicationStatus() {
        return ApplicationStatus;
    }

    public void setApplicationStatus(long applicationStatus) {
        ApplicationStatus = applicationStatus;
    }

    public String getApplicationStatusDesc() {
        return ApplicationStatusDesc;
    }

    public void setApplicationStatusDesc(String applicationStatusDesc) {
        ApplicationStatusDesc = applicationStatusDesc;
    }

    public String getCommitTime() {
        return CommitTime;
    }

    public void setCommitTime(String commitTime) {
        CommitTime = commitTime;
    }

    public long getAuditAppUserId() {
        return AuditAppUserId;
    }

    public void setAuditAppUserId(long auditAppUserId) {
        AuditAppUserId = auditAppUserId;
    }

    public String getAuditNo() {
        return AuditNo;
    }

    public void setAuditNo(String auditNo) {
        AuditNo = auditNo;
    }

    public String getAuditRemark() {
        return AuditRemark;
    }

    public void setAuditRemark(String auditRemark) {
        AuditRemark = auditRemark;
    }

    public long getApplicationFormId() {
        return ApplicationFormId;
    }

    public void setApplicationFormId(long applicationFormId) {
        ApplicationFormId = applicationFormId;
    }

    public String getAppUserId() {
        return AppUserId;
    }

    public void setAppUserId(String appUserId) {
        AppUserId = appUserId;
    }

    public String getIDName() {
        return IDName;
    }

    public void setIDName(String IDName) {
        this.IDName = IDName;
    }

    /**
     * Compare with equals against the USER_SEX constants; null when the field was never set.
     */
    public String getUsersSex() {
        return UsersSex;
    }

    public void setUsersSex(String usersSex) {
        UsersSex = usersSex;
    }

    public String getHKID() {
        return HKID;
    }

    public void setHKID(String HKID) {
        this.HKID = HKID;
    }

    public String getPassNumber() {
        return PassNumber;
    }

    public void setPassNumber(String passNumber) {
        PassNumber = passNumber;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public long getPrefecturesId() {
        return PrefecturesId;
    }

    public void setPrefecturesId(long prefecturesId) {
        PrefecturesId = prefecturesId;
    }

    public String getPrefecturesNameTra() {
        return PrefecturesNameTra;
    }

    public void setPrefecturesNameTra(String prefecturesNameTra) {
        PrefecturesNameTra = prefecturesNameTra;
    }

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String telphone) {
        Telphone = telphone;
    }

    public String getWebChat() {
        return WebChat;
    }

    public void setWebChat(String webChat) {
        WebChat = webChat;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getUsersType() {
        return UsersType;
    }

    /**
     * Static and independent of any instance, so callers pass a type code such as getUsersType().
     * Example: chooseObj8UsersType(7, a, b, c) returns c, while chooseObj8UsersType(0, a, b, c)
     * for a never-set type returns a. Values go through unchanged, nulls included.
     */
    public static <T> T chooseObj8UsersType(int usersType, T allLifeUsers, T normalUsers, T studentUsers) {
        T chooseObj;
        switch (usersType) {

            case ApplicationFormBean.USERS_TYPE_5_ALL_LIFE_MEMBER: {
                chooseObj = allLifeUsers;
                break;
            }
            case ApplicationFormBean.USERS_TYPE_6_NORMAL_MEMBER: {
                chooseObj = normalUsers;
                break;
            }
            case ApplicationFormBean.USERS_TYPE_7_STUDENT_MEMBER: {
                chooseObj = studentUsers;
                break;
            }
            default: {
                chooseObj = allLifeUsers;
                break;
            }
        }
        return chooseObj;
    }

    public void setUsersType(int usersType) {
        UsersType = usersType;
    }

    public String getUsersTypeDesc() {
        return UsersTypeDesc;
    }

    public void setUsersTypeDesc(String usersTypeDesc) {
        UsersTypeDesc = usersTypeDesc;
    }

    /**
     * Compare against the HK_RESIDENT_TYPE constants; HKResidentTypeDesc holds the matching text.
     */
    public int getHKResidentType() {
        return HKResidentType;
    }

    public void setHKResidentType(int HKResidentType) {
        this.HKResidentType = HKResidentType;
    }

    public String getHKResidentTypeDesc() {
        return HKResidentTypeDesc;
    }

    public void setHKResidentTypeDesc(String HKResidentTypeDesc) {
        this.HKResidentTypeDesc = HKResidentTypeDesc;
    }

    public String getTimeToHK() {
        return TimeToHK;
    }

    public void setTimeToHK(String timeToHK) {
        TimeToHK = timeToHK;
    }

    public boolean isWillingToVolunteer() {
        return WillingToVolunteer;
    }

    public void setWillingToVolunteer(boolean willingToVolunteer) {
        WillingToVolunteer = willingToVolunteer;
    }

    public String getRecommWebChat() {
        return RecommWebChat;
    }

    public void setRecommWebChat(String recommWebChat) {
        RecommWebChat = recommWebChat;
    }

    public String getRecommUser() {
        return RecommUser;
    }

    public void setRecommUser(String recommUser) {
        RecommUser = recommUser;
    }

    public String getRecommUserTel() {
        return RecommUserTel;
    }

    public void setRecommUserTel(String recommUserTel) {
        RecommUserTel = recommUserTel;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public int getDegree() {
        return Degree;
    }

    public void setDegree(int degree) {
        Degree = degree;
    }

    public String getDeGreeDesc() {
        return DeGreeDesc;
    }

    public void setDeGreeDesc(String deGreeDesc) {
        DeGreeDesc = deGreeDesc;
    }

    public String getStudentIDCard() {
        return StudentIDCard;
    }

    public void setStudentIDCard(String studentIDCard) {
        StudentIDCard = studentIDCard;
    }

    /**
     * Compare against the STUDENT_IDENTITY constants; 0 when unset.
     */
    public int getStudentIdentity() {
        return StudentIdentity;
    }

    public void setStudentIdentity(int studentIdentity) {
        StudentIdentity = studentIdentity;
    }

    public String getSpecialities() {
        return Specialities;
    }

    public void setSpecialities(String specialities) {
        Specialities = specialities;
    }

    /**
     * Raw int flag with no constants here, returned as stored.
     */
    public int getAttendedLife() {
        return AttendedLife;
    }

    public void setAttendedLife(int attendedLife) {
        AttendedLife = attendedLife;
    }

    public String getApplicationUserName() {
        return ApplicationUserName;
    }

    public void setApplicationUserName(String applicationUserName) {
        ApplicationUserName = applicationUserName;
    }

    /**
     * Returned as stored; this class neither builds nor checks the signature text.
     */
    public String getElectronicSignature() {
        return ElectronicSignature;
    }

    public void setElectronicSignature(String electronicSignature) {
        ElectronicSignature = electronicSignature;
    }
}
