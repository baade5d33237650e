/*
 * Holds one comment as data fields exposed through getters, plus the paging state required by
 * PageBuzObj. getStartTag returns CurrentTime and getIdStr returns CommentId, so paging code keys
 * on these two fields. newAdditionInstance creates a placeholder whose id is the fixed
 * ID_LOCAL_ADDITION string.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class ScCommentBean implements PageBuzObj {
    /**
     * Marker id given to beans made by newAdditionInstance. It lets such a bean be told apart from
     * one whose CommentId is set some other way.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_ScComment";
    /**
     * Doubles as the paging start tag through getStartTag and is the only data field with a
     * setter.
     */
    private String CurrentTime;
    private String RemindedUserName;
    private String RemindedUserId;
    private int RemindedUserType;
    private String CommentId;
    private String CommentUserId;
    private int CommentUserType;
    private String CommentUserNickName;
    private String CommentUserAvator;
    private String CommentContent;
    private String CommentTime;
    /**
     * Set and read only through the PageBuzObj overrides; the constructor leaves both at 0.
     */
    private int mPagination;
    private int mRowNumber;

    public ScCommentBean() {
    }

    public String getCurrentTime() {
        return this.CurrentTime;
    }

    public String getCommentId() {
        return this.CommentId;
    }

    public String getCommentUserId() {
        return this.CommentUserId;
    }

    public int getCommentUserType() {
        return this.CommentUserType;
    }

    public String getCommentUserNickName() {
        return this.CommentUserNickName;
    }

    public String getCommentUserAvator() {
        return this.CommentUserAvator;
    }

    public String getCommentContent() {
        return this.CommentContent;
    }

    public String getCommentTime() {
        return this.CommentTime;
    }

    public String getRemindedUserName() {
        return this.RemindedUserName;
    }

    public String getRemindedUserId() {
        return this.RemindedUserId;
    }

    public int getRemindedUserType() {
        return this.RemindedUserType;
    }

    public void setCurrentTime(String currentTime) {
        this.CurrentTime = currentTime;
    }

    @Override
    public int getPagination() {
        return this.mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return this.mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    /**
     * Returns the same value as getCurrentTime, so changing CurrentTime through setCurrentTime
     * also changes the tag reported here.
     */
    @Override
    public String getStartTag() {
        return this.CurrentTime;
    }

    @Override
    public String getIdStr() {
        return this.CommentId;
    }

    /**
     * Returns an empty bean whose id is ID_LOCAL_ADDITION.
     */
    public static ScCommentBean newAdditionInstance() {
        ScCommentBean bean = new ScCommentBean();
        // All other fields keep their defaults, null for strings and 0 for ints.
        bean.CommentId = ID_LOCAL_ADDITION;
        return bean;
    }
}
