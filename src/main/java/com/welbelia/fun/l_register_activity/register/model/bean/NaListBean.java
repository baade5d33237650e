/*
 * Carries one activity row for a paged list: server-supplied fields read through getters, paging
 * state, and two display helpers. getActivityStatusResId turns ActiveState into a string resource
 * id, and getPriceRange formats the price span. For paging, getStartTag returns CurrentServerTime
 * and getIdStr returns EasyActivityId as text. Only the two paging fields have setters; every
 * other field is read-only through this class.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.pub.Helper_Price;

import java.io.Serializable;
import java.math.BigDecimal;

public class NaListBean implements PageBuzObj, Serializable {
    /**
     * These are the values of ActiveState. getActivityStatusResId tests only states 1 to 4, so
     * state 0 and any other value fall through to the default status string.
     */
    public static final int ACTIVITY_STATUS_0_NO_ACTIVITY = 0;
    public static final int ACTIVITY_STATUS_1_NOT_STARTED = 1;
    public static final int ACTIVITY_STATUS_2_APPLYING = 2;
    public static final int ACTIVITY_STATUS_3_ON_GOING = 3;
    public static final int ACTIVITY_STATUS_4_END = 4;//报名结束

    long EasyActivityId;
    String Name;
    String ViceName;
    String ImageUrl;

    String StartTime;
    String EndTime;
    String ShowText;

    /**
     * PageViews is kept as text here, while NaDetailBean stores its count as an int.
     */
    String PageViews;
    String CurrentServerTime;

    public static final String ID_LOCAL_ADDITION  = "LOCAL_ADDITION_ID_Sample";
    long TemplateId;
    boolean HasExplain;
    String Addr;
    String Lng;
    String Lat;

    public static final int LIMIT_NUM_TYPE_1_UNIT = 1;
    public static final int LIMIT_NUM_TYPE_2_ACCOUNT = 2;

    //-----进度相关
    //已报名人数(分子)
    int AlreadyJoinNum;
    //总数(分母)
    int Capacity;
    //1 未开始活动。 显示文案： 报名未开始
    //2 报名中。显示分数/总数
    //3. 举办中活动。显示：活动举办中
    //4.结束活动。显示：报名结束
    int ActiveState;
    //当前用户已购买数量
    int CurrentUserAlreadyBuy;
    //是否需要填写免责声明
    boolean NeedDisclaimer;
    String Disclaimer;
    //当前活动是否可以报名
    boolean CanOnlineEnlist;
    //是否限制购买数量
    boolean HasLimitNum;
    //1限制每一个单位最多购买tiket数量；2限制每个账号最多购买活动数量
    int LimitNumType;
    int LimitNum;

    BigDecimal MaxPrice;
    BigDecimal MinPrice;
    //取消时间底限
    int DaysBeforeCancel;
    String TipsText;
    String RichTextContent;

    boolean IsNeedpayment;
    String Content;
    int AfterDaysToPayment;
    boolean IsOfflinePayment;

    /**
     * 分页参数
     */
    private int mPagination;
    private int mRowNumber;

    public int getAlreadyJoinNum() {
        return AlreadyJoinNum;
    }

    public int getCurrentUserAlreadyBuy() {
        return CurrentUserAlreadyBuy;
    }

    public String getTipsText() {
        return TipsText;
    }

    public long getEasyActivityId() {
        return EasyActivityId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getName() {
        return Name;
    }

    public String getViceName() {
        return ViceName;
    }

    public String getPageViews() {
        return PageViews;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public boolean isCanOnlineEnlist() {
        return CanOnlineEnlist;
    }

    public boolean isNeedDisclaimer() {
        return NeedDisclaimer;
    }

    public String getDisclaimer() {
        return Disclaimer;
    }

    String JoinStartTime;
    String JoinEndTime;

    public String getJoinStartTime() {
        return JoinStartTime;
    }

    public String getJoinEndTime() {
        return JoinEndTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getShowText() {
        return ShowText;
    }

    public int getActiveState() {
        return ActiveState;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int mode) {
        mPagination = mode;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int number) {
        mRowNumber = number;
    }

    /**
     * The row's server time serves as the paging start tag, so this returns null when the record
     * has no CurrentServerTime.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * String.valueOf is applied to the long id, so an unset id gives "0".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(EasyActivityId);
    }

    /**
     * Returns a bean with every field at its default. ActiveState 0 gives the default status
     * resource, getIdStr gives "0", and MinPrice and MaxPrice are null.
     */
    public static NaListBean newAdditionInstance() {
        return new NaListBean();
    }

    public long getTemplateId() {
        return TemplateId;
    }

    public boolean isHasExplain() {
        return HasExplain;
    }

    public String getAddr() {
        return Addr;
    }

    public String getLng() {
        return Lng;
    }

    public String getLat() {
        return Lat;
    }

    public int getCapacity() {
        return Capacity;
    }

    public int getDaysBeforeCancel() {
        return DaysBeforeCancel;
    }

    public boolean isHasLimitNum() {
        return HasLimitNum;
    }

    public int getLimitNumType() {
        return LimitNumType;
    }

    public int getLimitNum() {
        return LimitNum;
    }

    public String getRichTextContent() {
        return RichTextContent;
    }

    public boolean isOfflinePayment() {
        return IsOfflinePayment;
    }

    public int getAfterDaysToPayment() {
        return AfterDaysToPayment;
    }

    public String getContent() {
        return Content;
    }

    public boolean isNeedpayment() {
        return IsNeedpayment;
    }

    public BigDecimal getMaxPrice() {
        return MaxPrice;
    }

    public BigDecimal getMinPrice() {
        return MinPrice;
    }

    /**
     * ActiveState is checked against states 1 to 4 in order. For example, 3 yields the on-going
     * string, and 0 or 7 yields the default string.
     */
    @StringRes
    public int getActivityStatusResId() {
        return (ActiveState == ACTIVITY_STATUS_1_NOT_STARTED) ? R.string.na_home_list_item_activity_not_started_status_string :
                ((ActiveState == ACTIVITY_STATUS_2_APPLYING) ? R.string.na_home_list_item_activity_applying_status_string
                        : ((ActiveState == ACTIVITY_STATUS_3_ON_GOING) ? R.string.na_home_list_item_activity_on_going_status_string
                        : ((ActiveState == ACTIVITY_STATUS_4_END) ? R.string.na_home_list_item_activity_apply_end_status_string
                        : R.string.na_home_list_item_activity_default_status_string)));
    }

    /**
     * The null check keeps equals from being called on a null MinPrice. Equal values at the same
     * scale, such as 50.00 and 50.00, give one formatted price. Values of 20.00 and 80.00 are each
     * formatted by Helper_Price.getPriceString2show and joined by " - " with spaces. Because
     * BigDecimal.equals compares scale, 50.0 against 50.00 still produces a range.
     */
    public String getPriceRange() {
        return (MinPrice != null && MinPrice.equals(MaxPrice)) ?
                Helper_Price.getPriceString2show(MinPrice) :
                Helper_Price.getPriceString2show(MinPrice) + " - " + Helper_Price.getPriceString2show(MaxPrice);
    }


}
