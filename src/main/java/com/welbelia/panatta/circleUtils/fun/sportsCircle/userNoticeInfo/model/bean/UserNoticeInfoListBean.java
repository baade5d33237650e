/*
 * A serializable row for the user's notice list that also serves as a page request object. It
 * carries the display fields of one notice, plus the pagination number and rows-per-page used when
 * it is sent as a page request. The PageBuzObj overrides map the paging contract onto these
 * fields: CurrentTime is the start tag and NoticeType the id string.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

public class UserNoticeInfoListBean implements Serializable, PageBuzObj {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_ScMessageNotice";

    /**
     * Paging state for the PageBuzObj contract, kept apart from the notice fields; both default to
     * 0 until a setter is called.
     */
    private int mPagination;
    private int mRowNumber;

    private int NoticeType;

    private String Avator;

    private String NickName;

    private String NoticeContent;

    private String NoticeAddTime;

    private String CurrentTime;

    private long PointId;

    private int PointType;

    private long UserNoticeInfoId;

    private boolean IsRead;

    public int getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(int noticeType) {
        NoticeType = noticeType;
    }

    public String getAvator() {
        return Avator;
    }

    public void setAvator(String avator) {
        Avator = avator;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        NoticeContent = noticeContent;
    }

    public String getNoticeAddTime() {
        return NoticeAddTime;
    }

    public void setNoticeAddTime(String noticeAddTime) {
        NoticeAddTime = noticeAddTime;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public void setCurrentTime(String currentTime) {
        CurrentTime = currentTime;
    }

    public long getPointId() {
        return PointId;
    }

    public void setPointId(long pointId) {
        PointId = pointId;
    }

    public int getPointType() {
        return PointType;
    }

    public void setPointType(int pointType) {
        PointType = pointType;
    }

    /**
     * 消息id
     */
    public long getUserNoticeInfoId() {
        return UserNoticeInfoId;
    }

    public void setUserNoticeInfoId(long userNoticeInfoId) {
        UserNoticeInfoId = userNoticeInfoId;
    }

    /**
     * 是否是发表言论的通知类型
     */
    public boolean isSpeakPointType(){
        // Only PointType 1 counts as a speak point; 0, 2 or any other value returns false.
        if(PointType == 1){
            return true;
        }
        return false;
    }

    public boolean isRead() {
        return IsRead;
    }

    /**
     * One-way flag: nothing shown sets IsRead back to false, so a row stays read once marked
     * locally.
     */
    public void setReaded() {
        this.IsRead = true;
    }

    /**
     * ******************分页请求参数******************
     */

    /**
     * 重写 获取分页序号
     */
    @Override
    public int getPagination() {
        return mPagination;
    }

    /**
     * 重写 设置分页序号
     *
     * @param pagination
     */
    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    /**
     * 重写 获取分页单页请求条目个数
     */
    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    /**
     * 重写 设置分页单页请求条目个数
     *
     * @param rowNumber
     */
    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // The start tag is the CurrentTime value held by this row, not NoticeAddTime; it stays
        // null if setCurrentTime was never called.
        return CurrentTime;
    }

    @Override
    public String getIdStr() {
        // Built from NoticeType rather than UserNoticeInfoId, e.g. NoticeType 3 gives "3"; two
        // rows of the same type give the same string.
        return String.valueOf(NoticeType);
    }

}
