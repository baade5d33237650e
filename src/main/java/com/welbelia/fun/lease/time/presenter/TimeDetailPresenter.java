/*
 * Loads one time's detail for a view and applies the rules for picking a contiguous run of time
 * slots within it. updateTimeDetail takes the user emitted by the view's login action, stores it
 * on the shared GetTimeDetailArg, then fetches the TimeBean. Results go first to the optional
 * listener and then, if the view is still attached, into mTimeBean and the view. isTimeSeleted
 * must run only after a successful load, since it works on mTimeBean's slot list and changes
 * selection flags in place. Its private helpers each rescan that list to find the selected
 * indices.
 */
package com.welbelia.fun.lease.time.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.time.inter.TimeDetailView;
import com.welbelia.fun.lease.time.model.TimeDataManager;
import com.welbelia.fun.lease.time.model.TimeServerInterface;
import com.welbelia.fun.lease.time.model.bean.TimeBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 时间详情信息的presenter
 * <p/>
 */

public class TimeDetailPresenter extends BasePresenter<TimeDetailView> {
    /**
     * Null until the first load that succeeds while the view is attached; everything in
     * isTimeSeleted depends on it.
     */
    TimeBean mTimeBean; //时间详情bean
    private Subscription mSubscription;
    private String mTimeId;
    private OnTimeDetailListener mListener;
    /**
     * Built once in the constructor from the time id; each load overwrites its user before the
     * request.
     */
    private TimeServerInterface.GetTimeDetailArg lArg;

    public TimeServerInterface.GetTimeDetailArg getTimeDetailArg() {
        return lArg;
    }

    public TimeDetailPresenter(String timeId) {
        mTimeId = timeId;
        lArg = new TimeServerInterface.GetTimeDetailArg(mTimeId);
    }

    public void updateTimeDetail() {
        if (isViewAttached()) {
            getView().showLoadingTimeDetailUi();
            // The chain starts from the view's login action, so no detail request is made until a
            // user is emitted.
            mSubscription = getView().showUserLoginUiAction()//获取被观察者
                    .flatMap(new Func1<UserInterface, Observable<TimeBean>>() {
                        @Override
                        public Observable<TimeBean> call(UserInterface userInterface) {
                            lArg.setUser(userInterface);
                            return TimeDataManager.sTimeDataModel.getBuzObjDetailObservable(lArg).Observable();
                        }
                    })
                    .subscribe(new Action1<TimeBean>() {
                                   @Override
                                   public void call(TimeBean TimeBean) {
                                       // The listener is notified before the attachment check, so
                                       // it hears of results even after the view has detached.
                                       if (mListener != null) {
                                           mListener.onGetTimeDetailSucc(TimeBean);
                                       }
                                       if (isViewAttached()) {
                                           mTimeBean = TimeBean;
                                           getView().showTimeDetailUi();
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (mListener != null) {
                                        mListener.onGetTimeDetailFail(throwable);
                                    }
                                    if (isViewAttached()) {
                                        // Order matters: common errors and NoSuchElementException
                                        // are tested before ErrorCodeException, so an empty result
                                        // shows the empty UI rather than the failure UI.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                            getView().showFailTimeDetailUi();
                                        } else if (throwable instanceof NoSuchElementException) {
                                            getView().showEmptyTimeDetailUi();
                                        } else {
                                            getView().showFailTimeDetailUi();
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                // Requires the view to implement
                                                // UserBadAuthorityView; status codes the utility
                                                // does not take show their server message.
                                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                                    lRequestStatus.getStateCode();
                                                    String lStateMsg = lRequestStatus.getStateMsg();
                                                    showInfo(lStateMsg);
                                                }

                                            } else {
                                                // Errors of any other type show a generic
                                                // failed-to-get-data toast.
                                                showInfo(com.welbelia.fun.lease.R.string.util_toast_failed_get_data);
                                                throwable.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                    );


        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a pending load so its callbacks stop; mTimeBean keeps the last loaded value.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public TimeBean getTimeBean() {
        return mTimeBean;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TimeDetailPresenter setListener(OnTimeDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnTimeDetailListener {
        public void onGetTimeDetailSucc(TimeBean timeBean);

        public void onGetTimeDetailFail(Throwable throwable);
    }

    /**
     * Handles a tap on slot mPosition and returns true when the tap is accepted, false when it is
     * rejected; flags change only on accepted taps. The selected slots are kept as one unbroken
     * run of indices. Needs mTimeBean loaded, mPosition within the list and every Num that gets
     * read parseable as an int.
     */
    public boolean isTimeSeleted(int mPosition) { //选中、取消选中+联动规则
        List<TimeBean.PeriodOfAmount> periodOfAmounts = mTimeBean.getPeriodOfAmountEntity();
        //选中、取消选中规则
        TimeBean.PeriodOfAmount period = periodOfAmounts.get(mPosition);
        if (!period.isSelected()) {// 未选中
            // A slot with no remaining amount can never be selected; the tap is rejected without a
            // message.
            if (Integer.parseInt(period.getNum()) <= 0) {//无剩余
                return false;
            }
            if (isFirstSelected(periodOfAmounts)) {//无选中元素
                period.setSelected(true);//选中
                return true;
            }
            // With one slot selected, a tap elsewhere either joins the two into a run or, if the
            // gap holds an exhausted slot, restarts the selection at the tapped slot.
            if (isOnlyOneSelected(periodOfAmounts)) {//仅选中一个元素.不判断是否为连续，直接联动
                if (isContinuousSelectable(periodOfAmounts, mPosition)) {//若符合最小联动条件
                    int continueSmallerPosition = 0;
                    int continueLargerPosition = 0;
                    // Used as a set of indices to select; repeated puts of the same index are
                    // harmless.
                    Map<Integer, Boolean> continueMap = new HashMap<>();
                    // Exactly one slot is selected here, so the loop leaves its index in
                    // continueSmallerPosition.
                    for (int i = 0; i < periodOfAmounts.size(); i++) {//找到已选中元素
                        if (periodOfAmounts.get(i).isSelected()) {
                            continueSmallerPosition = i;//已选元素的角标
                        }
                    }
                    // Example: slot 2 is selected and the tap is on 5 with slots 2 to 4 above
                    // zero, so indices 2 to 5 are selected; a tap on 0 instead fills 0 to 2.
                    if (continueSmallerPosition < mPosition) {//若已选元素的角标小于位置,从小角标到当前的mPosition
                        continueLargerPosition = mPosition;
                        for (int i = continueSmallerPosition; i <= continueLargerPosition; i++) {
                            continueMap.put(i, true);
                        }
                    } else {//否则从当前的mPosition到已选元素的角标
                        continueLargerPosition = continueSmallerPosition;
                        for (int i = mPosition; i <= continueLargerPosition; i++) {
                            continueMap.put(i, true);
                        }
                    }

                    for (Integer i : continueMap.keySet()) {
                        periodOfAmounts.get(i).setSelected(true);
                    }

                } else {//联动不成功
                    // Some slot between the tap and the selection has Num at or below zero, so the
                    // old selection is cleared and the tapped slot starts a new one.
                    for (int i = 0; i < periodOfAmounts.size(); i++) {
                        periodOfAmounts.get(i).setSelected(false);
                    }//重新选择，清除已选元素
                    period.setSelected(true);//将选中的元素选中

                }
            } else {//不仅限一个元素
                // With two or more selected, a tap is accepted if it sits next to either end of
                // the run or every slot from the run to it has Num above zero; otherwise the
                // must-be-continuous message is shown and nothing changes.
                if (isContinuous(periodOfAmounts, mPosition) || isContinuousSelectable(periodOfAmounts, mPosition)) {//若为连续点击，或为符合连续条件的所有点击
                    if (isContinuousSelectable(periodOfAmounts, mPosition)) {//若符合连续联动条件
                        int currentPosition = mPosition;
                        int continueSmallerPosition = 0;
                        int continueLargerPosition = 0;
                        Map<Integer, Boolean> continueMap = new HashMap<>();
                        List<Integer> selectedIntegerList = new ArrayList<>();
                        for (int i = 0; i < periodOfAmounts.size(); i++) {//找到所有已选元素
                            if (periodOfAmounts.get(i).isSelected()) {
                                selectedIntegerList.add(i);
                            }
                        }
                        // Indices were collected in ascending order, so the first and last entries
                        // are the ends of the run.
                        continueSmallerPosition = selectedIntegerList.get(0);//最小角标
                        continueLargerPosition = selectedIntegerList.get(selectedIntegerList.size() - 1);//最大角标

                        // Example: run 3 to 4 and a tap on 7 with slots 4 to 6 above zero, so 4 to
                        // 7 are selected; a tap on 1 with slots 1 and 2 above zero fills 1 to 3.
                        if (currentPosition < continueSmallerPosition) {//低于已选最小元素
                            for (int i = currentPosition; i <= continueSmallerPosition; i++) {
                                continueMap.put(i, true);
                            }

                        } else if (currentPosition > continueLargerPosition) {//高于已选最大元素
                            for (int i = continueLargerPosition; i <= currentPosition; i++) {
                                continueMap.put(i, true);
                            }
                        }
                        for (Integer i : continueMap.keySet()) {
                            periodOfAmounts.get(i).setSelected(true);
                        }
                    }
                } else {//不连续
                    showInfo(com.welbelia.fun.lease.R.string.leaserecord_time_must_continuous);
                    return false;
                }

            }

        } else { //若已选中
            // Only an end of the run may be deselected, so removing it cannot split the run in
            // two; tapping a middle slot is rejected with a message.
            if (isHeadOrTail(periodOfAmounts, mPosition)) {//若为头尾端
                period.setSelected(false);//取消选中
            } else {
                showInfo(com.welbelia.fun.lease.R.string.leaserecord_time_must_continuous);
                return false;
            }
        }
        return true;
    }


    /**
     * Collects every selected index only to count them; true only for exactly one.
     */
    private boolean isOnlyOneSelected(List<TimeBean.PeriodOfAmount> periodOfAmounts) {
        List<Integer> selectedList = new ArrayList<>();
        for (int i = 0; i < periodOfAmounts.size(); i++) {
            if (periodOfAmounts.get(i).isSelected()) {
                selectedList.add(i);
            }
        }
        return selectedList.size() == 1;
    }

    /**
     * True when no slot is selected, and also for an empty list.
     */
    private boolean isFirstSelected(List<TimeBean.PeriodOfAmount> periodOfAmounts) {
        for (TimeBean.PeriodOfAmount bean : periodOfAmounts) {
            if (bean.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called only for a tapped slot that is selected, so the index list has at least one entry and
     * the get calls cannot fail there.
     */
    private boolean isHeadOrTail(List<TimeBean.PeriodOfAmount> periodOfAmounts, int mPosition) {
        List<Integer> selectedIntegerList = new ArrayList<>();
        for (int i = 0; i < periodOfAmounts.size(); i++) {//找到所有已选元素
            if (periodOfAmounts.get(i).isSelected()) {
                selectedIntegerList.add(i);
            }
        }
        int selectedLastPosition = selectedIntegerList.get(selectedIntegerList.size() - 1);
        int selectedFirstPsition = selectedIntegerList.get(0);
        return mPosition == selectedFirstPsition || mPosition == selectedLastPosition;
    }

    /**
     * Checks that every slot from the tap up to, but not including, the nearer end of the run has
     * Num above zero; below the run this includes the tapped slot, above it the run's last slot.
     * True when nothing is selected or mPosition lies between the ends. Example: run 2 to 3 and a
     * tap on 6 checks slots 3, 4 and 5.
     */
    private boolean isContinuousSelectable(List<TimeBean.PeriodOfAmount> periodOfAmounts, int mPosition) {
        List<Integer> selectedIntegerList = new ArrayList<>();
        for (int i = 0; i < periodOfAmounts.size(); i++) {//找到所有已选元素
            if (periodOfAmounts.get(i).isSelected()) {
                selectedIntegerList.add(i);
            }
        }
        if (selectedIntegerList.size() > 0) {//若有已选元素
            int continueSmallerPosition = selectedIntegerList.get(0);//已选最小角标
            int continueLargerPosition = selectedIntegerList.get(selectedIntegerList.size() - 1);//已选最大角标
            if (mPosition < continueSmallerPosition) {//若当前点的比最小的还小，判断过程中的Num>0
                for (int i = mPosition; i < continueSmallerPosition; i++) {
                    if (Integer.parseInt(periodOfAmounts.get(i).getNum()) <= 0) {
                        return false;
                    }
                }


            } else if (continueLargerPosition < mPosition) {//若比这最大的还大,判断num>0
                for (int i = continueLargerPosition; i < mPosition; i++) {
                    if (Integer.parseInt(periodOfAmounts.get(i).getNum()) <= 0) {
                        return false;
                    }
                }

            }
        }
        return true;
    }

    private boolean isContinuous(List<TimeBean.PeriodOfAmount> periodOfAmounts, int mPosition) {
        List<Integer> selectedIntegerList = new ArrayList<>();
        for (int i = 0; i < periodOfAmounts.size(); i++) {//找到所有已选元素
            if (periodOfAmounts.get(i).isSelected()) {
                selectedIntegerList.add(i);
            }
        }
        // True only when the tap sits directly before the first or after the last selected index;
        // false when nothing is selected. Example: run 4 to 6 gives true for 3 and 7.
        return (selectedIntegerList.size() > 0 && selectedIntegerList.get(0) - 1 == mPosition) || (selectedIntegerList.size() > 0 && selectedIntegerList.get(selectedIntegerList.size() - 1) + 1 == mPosition);
    }

}
