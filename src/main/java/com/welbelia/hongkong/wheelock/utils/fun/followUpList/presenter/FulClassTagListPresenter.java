/*
 * Loads the tag list for one class type and tracks which tags the user has checked.
 * updateFulClassTagList1 waits for the logged-in user from the view, fetches the list for that
 * type, pre-checks the ids given earlier through setDefaultCheckedIdList, and then tells the view
 * which list variant to show. Checked tags are kept in a SparseArray keyed by the integer form of
 * their class id, and getMalfunctionClassIdList joins them back into a comma-separated string. The
 * position-based getters read mFulTagBeanList directly, so they need a successful load first.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulClassTagListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FulClassTagListPresenter extends BasePresenter<FulClassTagListView> {
    /**
     * Replaced only when a load succeeds while a view is attached, and stays null until then.
     */
    List<FulTagBean> mFulTagBeanList;
    /**
     * Single selection made by position, kept apart from the multi-check set in
     * mFulTagBeanSparseArray.
     */
    private FulTagBean mSelectedFulTagBean8Position;
    private Subscription mSubscription;
    /**
     * Comma-separated class ids that are checked again on every successful load.
     */
    private String mDefaultCheckedIdList;


    /**
     * Keyed by the parsed class id, so one entry exists per id and iteration runs in ascending id
     * order.
     */
    private SparseArray<FulTagBean> mFulTagBeanSparseArray = new SparseArray<>();

    public void updateFulClassTagList4Position() {
        updateFulClassTagList1(2);
    }
    public void updateFulClassTagList4DefectClass() {
        updateFulClassTagList1(1);
    }
    public void updateFulClassTagList4LongItem() {
        updateFulClassTagList1(4);
    }


    //CLASS_TYPE_DEFECT = 1;CLASS_TYPE_POSITION = 2;CLASS_TYPE_DESCRIPTION = 4;
    public void updateFulClassTagList1(final int type) {
        // With no view attached, nothing is loaded and no subscription is made.
        if (isViewAttached()) {
            getView().showLoadingFulClassTagListUi();

            // Kept so detachView can cancel the request and its callbacks.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ArrayList<FulTagBean>>>() {
                        @Override
                        public Observable<ArrayList<FulTagBean>> call(UserInterface userInterface) {
                            return FulDataManager.GetFulTagListObservable(userInterface,type);
                        }
                    })
                    .subscribe(new Action1<List<FulTagBean>>() {
                        @Override
                        public void call(List<FulTagBean> FulTagBean) {
                            if (isViewAttached()) {
                                mFulTagBeanList = FulTagBean;

                                // Each id has to equal a bean's class id string exactly. For "3,7"
                                // against a list holding only id "7", "3" finds nothing and is
                                // skipped, while "7" is checked.
                                if(!TextUtils.isEmpty(mDefaultCheckedIdList)){
                                    String[] lStrings = mDefaultCheckedIdList.split(",");
                                    for (String lS:lStrings){
                                        FulTagBean lFulTagBean = getSelectedObj(lS, mFulTagBeanList);
                                        if(lFulTagBean!=null)addFulClassTag(lFulTagBean);
                                    }
                                }
                                // A type other than 1, 2 or 4 still stores the list and checks,
                                // but no list UI is shown.
                                switch (type){
                                    case 1:{
                                        getView().showFulClassTagListUi4DefectClass();
                                        break;
                                    }
                                    case 2:{
                                        getView().showFulClassTagListUi4PositionClass();
                                        break;
                                    }
                                    case 4:{
                                        getView().showFulClassTagListUi4LongItem();
                                        break;
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Exceptions the common handler takes care of end in the fail UI.
                                // NoSuchElementException means the list is empty. An
                                // ErrorCodeException shows the fail UI and then either the empty
                                // UI for state code 2003 or the server's message. Any other error
                                // gets the generic toast and a stack trace.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailFulClassTagListUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyFulClassTagListUi();
                                } else {
                                    getView().showFailFulClassTagListUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        switch (lStateCode) {
                                            case 2003: {
                                                getView().showEmptyFulClassTagListUi();
                                                break;
                                            }
                                            default: {
                                                showInfo(lStateMsg);
                                                break;
                                            }
                                        }
                                    } else {
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Linear search by string equality. Returns null when no bean has the id.
     */
    private FulTagBean getSelectedObj(String id, List<FulTagBean> fulTagBeanList) {
        for (FulTagBean bean:fulTagBeanList){
            if(bean.getMalfunctionClassId().equals(id))return bean;
        }
        return null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the pending request so its callbacks do not reach a view that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public List<FulTagBean> getFulTagBeanList() {
        return mFulTagBeanList;
    }

    /**
     * Throws if no list has loaded yet or the position is out of range.
     */
    public FulTagBean getFulTagBean8Position(int position) {
        return mFulTagBeanList.get(position);
    }

    /**
     * Calls the view without checking that it is attached, so a view must be attached.
     */
    public void selectFulClassTag(int position) {
        mSelectedFulTagBean8Position = getFulTagBean8Position(position);
        getView().showSelectedFulClassTagUiAction(mSelectedFulTagBean8Position);
    }

    public FulTagBean getSelectedFulTagBean8Position() {
        return mSelectedFulTagBean8Position;
    }


    public int getFulClassTagListSize() {
        return mFulTagBeanList.size();
    }



    /**
     * Checked ids 12 and 5 come out as "5,12". The trailing comma is cut off, and an empty string
     * is returned when nothing is checked.
     */
    public String getMalfunctionClassIdList() {
        StringBuilder lBuilder = new StringBuilder();
        for (int lI=0;lI< mFulTagBeanSparseArray.size();lI++){
            int lKey = mFulTagBeanSparseArray.keyAt(lI);
            FulTagBean lFulTagBean = mFulTagBeanSparseArray.get(lKey);
            lBuilder.append(lFulTagBean.getMalfunctionClassId()).append(",");
        }

        String lS = lBuilder.toString();
        if(TextUtils.isEmpty(lS)){
            lS = "";
        }else {
            lS = lS.substring(0,lS.length()-1);
        }

        return lS;
    }


    public boolean isClassCheck(FulTagBean item) {
        // SparseArray.indexOfValue compares with == and not equals(), so only the same bean
        // instance counts as checked. A bean from a reloaded list with the same id does not match.
        return mFulTagBeanSparseArray.indexOfValue(item)>=0;
    }

    public void addFulClassTag(FulTagBean item) {
        // Throws NumberFormatException for a non-numeric id. An id that is already present has its
        // bean replaced, so no duplicate is added.
        int lKey =Integer.parseInt(item.getMalfunctionClassId());
        mFulTagBeanSparseArray.append(lKey,item);
    }

    public void deleteFulClassTag(FulTagBean item) {
        int lKey =Integer.parseInt(item.getMalfunctionClassId());
        // Removal is by id, so whichever bean holds that id becomes unchecked.
        mFulTagBeanSparseArray.remove(lKey);
    }

    public void switchClassCheck(FulTagBean item) {
        if(!isClassCheck(item)){
            addFulClassTag(item);
        }else {
            deleteFulClassTag(item);
        }
    }

    public void setDefaultCheckedIdList(String defaultCheckedIdList) {
        // Has to be set before updateFulClassTagList1 runs to take effect on that load.
        mDefaultCheckedIdList = defaultCheckedIdList;
    }

    /**
     * Names come out in list order, so index i matches position i in the getters.
     */
    public String[] getFulTagStrItems() {
        int lSize = mFulTagBeanList.size();
        String[] lIssueStrItems=new String[lSize];
        for(int lI=0;lI<mFulTagBeanList.size();lI++){
            FulTagBean lIssueSumBean = mFulTagBeanList.get(lI);
            lIssueStrItems[lI]=lIssueSumBean.getName();
        }
        return lIssueStrItems;
    }
}
