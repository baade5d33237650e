/*
 * Message record that can be filled through either of two field sets, the plain message fields or
 * the NSHomeInfo* fields. Most getters prefer one set and fall back to the other, so callers can
 * read either shape the same way. Images are kept as one '|'-joined string and split on each read.
 * For paging it uses CurrentTime as the start tag and MessageId alone as the id. getTopTitle
 * builds a styled HTML title from string and colour resources.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.panatta.circleUtils.R;

import java.util.ArrayList;

public class ScMessageBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_ScMessage";

    int MessageType;
    String MessageImageList;
    String MessageImageListYS;
    String MessageContent;

    String UserId;
    String NickName;
    String UserAvator;

    String Avator;
    String CurrentTime;

    String PostTime;

    long MessageId;

    long LikeCount;
    long CommentCount;
    boolean IsLike;
    boolean IsTop;

    int NSHomeInfoType;
    String NSHomeInfoTitle;
    String NSHomeInfoImageList;
    String NSHomeInfoPostTime;
    long NSHomeInfoId;
    String UserNickName;
    private int mPagination;
    private int mRowNumber;

    /**
     * A value of 0 counts as absent. With MessageId 0 and NSHomeInfoId 42, this returns 42, while
     * getIdStr still returns "0".
     */
    public long getMessageId() {
        return MessageId!=0?MessageId:NSHomeInfoId;
    }

    public int getMessageType() {
        return MessageType!=0? MessageType: NSHomeInfoType;
    }

    /**
     * A null or empty MessageContent falls back to NSHomeInfoTitle, which may itself be null.
     */
    public String getMessageContent() {
        return !TextUtils.isEmpty(MessageContent)? MessageContent: NSHomeInfoTitle;
    }

    /**
     * 图片以|分割
     */
    private String getMessageImageListStr() {
        return !TextUtils.isEmpty(MessageImageList)? MessageImageList: NSHomeInfoImageList;
    }

    public String[] getMessageImageList() {
        return getSplitImaglist(getMessageImageListStr());
    }

    /**
     * The regex escape matches a literal '|'. Null gives an empty array. "a|b|c" gives 3 items,
     * "a|b|" gives 2 because split drops trailing empty strings, and "" gives one empty item.
     */
    @NonNull
    public static String[] getSplitImaglist(String messageImageList) {
        /* 图片以|分割 */
        return messageImageList==null?new String[0]:messageImageList.split("\\u007C");
    }

    /**
     * Only null skips the split. An empty image string still produces a one-element list holding
     * "".
     */
    public ArrayList<String> getMessageImageArrayList() {
        final ArrayList<String> lMessageImageArrayList = new ArrayList<>();
        if (getMessageImageListStr()!=null){
            String[] lImageArr = getSplitImaglist(getMessageImageListStr());
            for (String item : lImageArr) {
                lMessageImageArrayList.add(item);
            }
        }
        return lMessageImageArrayList;
    }

    /**
     * The fallback goes to NSHomeInfoImageList, not to MessageImageList, so a record with only
     * MessageImageList filled returns null here.
     */
    public String getMessageImageListYS() {
        return !TextUtils.isEmpty(MessageImageListYS)? MessageImageListYS: NSHomeInfoImageList;
    }

    public String[] getMessageImageStrListYS() {
        return getSplitImaglist(getMessageImageListYS());
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getUserNickName() {
        return !TextUtils.isEmpty(UserNickName)? UserNickName: NickName;
    }

    public String getUserAvatar() {
        return !TextUtils.isEmpty(UserAvator)? UserAvator: Avator;
    }

    /**
     * The preference is reversed from the other getters: NSHomeInfoPostTime wins whenever it is
     * non-empty.
     */
    public String getPostTime() {
        return !TextUtils.isEmpty(NSHomeInfoPostTime)? NSHomeInfoPostTime: PostTime;
    }

    public long getLikeCount() {
        return LikeCount;
    }

    public long getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(long commentCount) {
        CommentCount = commentCount;
    }

    public boolean isLike() {
        return IsLike;
    }

    public void setLike(boolean like) {
        IsLike = like;
    }

    public void setLikeCount(long likeCount) {
        LikeCount = likeCount;
    }

    public boolean isTop() {
        return IsTop;
    }

    public void setTop(boolean top) {
        IsTop = top;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public void setCurrentTime(String currentTime) {
        CurrentTime = currentTime;
    }

    /**
     * Returns the raw field with no NSHomeInfoTitle fallback, unlike getMessageContent.
     */
    public String MessageContent() {
        return MessageContent;
    }


    /**
     * The top mark goes first in red, followed by the raw MessageContent (no fallback) in the
     * colour text read from resources. Both pieces are concatenated into HTML without escaping.
     */
    public Spanned getTopTitle(Context context) {
        final String lTopMark = context.getResources().getString(R.string.sc_message_list_item_top_mark_str);
        final String lColorResId = context.getResources().getString(R.color.sc_message_title_color);
        return Html.fromHtml("<font color='#ff0000'>"+lTopMark+"</font><font color='"+lColorResId+"'>"+MessageContent+"</font>");
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentTime;
    }

    /**
     * Uses only MessageId, so a record filled solely through the NSHomeInfo fields yields "0".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(MessageId);
    }

    public static ScMessageBean newAdditionInstance() {
        return new ScMessageBean();
    }
}
