/*
 * Holds a malfunction-list query condition while a clerk edits it on a filter screen, and redraws
 * the condition view after each change. Room and malfunction numbers are stored directly. The four
 * date pickers open a view-supplied picker Observable and store the chosen date on the main
 * thread. A pick clears the date fields that belong to the other modes and records the chosen mode
 * in mDateSelectedType: 1 for a single date, 2 for before a date, 3 for a start/end range. The
 * view asks isDateSelectedTypeInWork which mode is active, and clearArg resets the condition and
 * the mode together.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.clerkPart;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart.QueryCondition4FilterView;
import com.welbelia.utils.mvp.BasePresenter;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 保修单的查询过滤
 */
public class QueryCondition4FilterPresenter extends BasePresenter<QueryCondition4FilterView> {

    /**
     * The live condition object. getArg hands out this same instance, so callers that change it
     * change the presenter's condition. clearArg replaces it, so references taken earlier keep
     * pointing at the old object.
     */
    private MalfunctionListQueryCondition mGetMalfunctionMultiListArg = MalfunctionListQueryCondition.newInstance();

    /**
     * 初始化完整的查询条件显示UI
     */
    public void updateQueryConditionDetail() {
        getView().showQueryConditionDetailUi(getArg());
    }

    public MalfunctionListQueryCondition getArg() {
        return mGetMalfunctionMultiListArg;
    }

    /**
     * 设置查询条件：房号
     */
    public void setRoomNo(String malfunctionNo) {
        // Forwards the given value to the condition's room number.
        getArg().setRoomNo(malfunctionNo);
    }

    /**
     * 设置查询条件：@param search 保修单号
     */
    public void setMalfunctionNo(String search) {
        getArg().setMalfunctionNo(search);
    }

    /**
     * Null until a date is picked, and again after clearArg.
     */
    private Integer mDateSelectedType = null;

    /**
     * 选择查询日期
     */
    public void pickSearchDate() {
        DateTime lDate4Init = getArg().getSearchDate();
        if (lDate4Init == null) {
            // With no stored date, the picker opens on the current time with no lower or upper
            // bound.
            lDate4Init = new DateTime();
        }
        DateTime lMinDate = null;
        DateTime lMaxDate = null;
        getView().showDatePickerUiAction(lDate4Init, lMinDate, lMaxDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<DateTime>() {
                @Override
                public void call(DateTime dateTime) {
                    MalfunctionListQueryCondition lQueryCondition = getArg();
                    lQueryCondition.setSearchDate(dateTime);
                    // A single date excludes the other modes, so the before-date and both range
                    // ends are cleared.
                    mDateSelectedType = 1;
                    getArg().setSearchBeforeDate(null);
                    getArg().setSearchStartDate(null);
                    getArg().setSearchEndDate(null);
                    getView().showQueryConditionDetailUi(lQueryCondition);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Picker errors are only printed, and the condition stays as it was.
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * 选择查询日期之前的时间
     */
    public void pickSearchBeforeDate() {
        DateTime lDate4Init = getArg().getSearchBeforeDate();
        if (lDate4Init == null) {
            lDate4Init = new DateTime();
        }
        DateTime lMinDate = null;
        DateTime lMaxDate = null;
        getView().showDatePickerUiAction(lDate4Init, lMinDate, lMaxDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<DateTime>() {
                @Override
                public void call(DateTime dateTime) {
                    MalfunctionListQueryCondition lQueryCondition = getArg();
                    lQueryCondition.setSearchBeforeDate(dateTime);
                    // A before-date excludes the single date and the range, so those three fields
                    // are cleared.
                    mDateSelectedType = 2;
                    getArg().setSearchDate(null);
                    getArg().setSearchStartDate(null);
                    getArg().setSearchEndDate(null);
                    getView().showQueryConditionDetailUi(lQueryCondition);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * 选择BeginDate
     */
    public void pickSearchStartTime() {
        DateTime lDate4Init = getArg().getSearchStartDate();
        if (lDate4Init == null) {
            lDate4Init = new DateTime();
        }
        DateTime lMinDate = null;
        // The current end date is the picker's upper bound, so a start later than the chosen end
        // cannot be picked.
        DateTime lMaxDate = getArg().getSearchEndDate();
        getView().showDatePickerUiAction(lDate4Init, lMinDate, lMaxDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<DateTime>() {
                @Override
                public void call(DateTime dateTime) {
                    MalfunctionListQueryCondition lQueryCondition = getArg();
                    lQueryCondition.setSearchStartDate(dateTime);
                    mDateSelectedType = 3;
                    // Only the single and before dates are cleared, so an end date already chosen
                    // stays paired with the new start.
                    getArg().setSearchDate(null);
                    getArg().setSearchBeforeDate(null);
                    getView().showQueryConditionDetailUi(lQueryCondition);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * 选择EndDate
     */
    public void pickSearchEndTime() {
        // Range mode is recorded as soon as the picker opens, before any date is chosen.
        mDateSelectedType = 3;
        DateTime lDate4Init = getArg().getSearchEndDate();
        if (lDate4Init == null) {
            // With no stored end date, the picker opens three days after the current time, and the
            // current start date is its lower bound.
            lDate4Init = new DateTime().plusDays(3);
        }
        DateTime lMinDate = getArg().getSearchStartDate();
        DateTime lMaxDate = null;
        getView().showDatePickerUiAction(lDate4Init, lMinDate, lMaxDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<DateTime>() {
                @Override
                public void call(DateTime dateTime) {
                    MalfunctionListQueryCondition lQueryCondition = getArg();
                    lQueryCondition.setSearchEndDate(dateTime);
                    mDateSelectedType = 3;
                    getArg().setSearchDate(null);
                    getArg().setSearchBeforeDate(null);
                    getView().showQueryConditionDetailUi(lQueryCondition);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * True when no mode is recorded yet, or when the recorded mode equals type. For example, after
     * a before-date pick (mode 2), type 2 gives true and type 1 gives false.
     */
    public boolean isDateSelectedTypeInWork(int type) {
        return mDateSelectedType == null || mDateSelectedType == type;
    }

    public void clearArg() {
        this.mGetMalfunctionMultiListArg = MalfunctionListQueryCondition.newInstance();
        this.mDateSelectedType = null;
        //初始化查询条件查询显示UI
        getView().showQueryConditionDetailUi(getArg());
    }
}
