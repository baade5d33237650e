/*
 * Keeps a caller-supplied list of issues and a boolean array of checked positions, where index i
 * of the array matches item i of the list. updateWorkIssueList feeds the list through
 * Observable.just, which emits at once on subscribe because no scheduler is set. On the first
 * load, if comma-separated ids are given, it checks the matching items. Otherwise it resets every
 * check to false. Each selection change pushes the checked beans to the view. The getters turn the
 * array into bean lists and the list into picker strings.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueListView;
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

public class WorkIssueListPresenter extends BasePresenter<WorkIssueListView> {
    private Subscription mSubscription;

    /**
     * Null until the first update. Several getters below use it without a null check.
     */
    List<WorkIssueBean> mWorkIssueBeanList;

    /**
     * Null until the first selection is made. selectWorkIssueAtFirstTime auto-selects only while
     * it is still null.
     */
    private boolean[] mCheckedIssueItems;
    private WorkIssueBean mSelectedWorkIssueBean;

    @Override
    public void attachView(WorkIssueListView view) {
        super.attachView(view);
    }

    /**
     * 更新列表数据
     * @param workIssueBeen
     * @param isShowListUi
     */
    public void updateWorkIssueList(List<WorkIssueBean> workIssueBeen, final boolean isShowListUi) {
        // Passes a null id list, so no item is auto-selected and every item starts unchecked.
        updateWorkIssueList(workIssueBeen,isShowListUi,null);
    }
    /**
     * 更新列表数据
     *
     * @param workIssueBeen
     * @param isShowListUi
     * @param issueMalfunctionClassId8List 要自动选择的故障单
     */
    public void updateWorkIssueList(List<WorkIssueBean> workIssueBeen, final boolean isShowListUi, final String issueMalfunctionClassId8List) {
        // Nothing happens without an attached view, and the list is not stored in that case.
        if (isViewAttached()) {
            mSubscription = Observable.just(workIssueBeen)
                    .subscribe(new Action1<List<WorkIssueBean>>() {
                        @Override
                        public void call(List<WorkIssueBean> workIssueBeanList) {
                            if (isViewAttached()) {
                                mWorkIssueBeanList = workIssueBeanList;

                                //自动选择列表
                                if(!selectWorkIssueAtFirstTime(issueMalfunctionClassId8List)){
                                    int lSize = workIssueBeanList.size();
                                    boolean[] lCheckedIssueItems = new boolean[lSize];
                                    for(int lI =0;lI<workIssueBeanList.size();lI++){
                                        lCheckedIssueItems[lI]=false;
                                    }
                                    selectMultiWorkIssue(lCheckedIssueItems);
                                }


                                // This flag gates only the list UI. The selection update above is
                                // pushed either way.
                                if (isShowListUi) {
                                    getView().showWorkIssueListUi();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailWorkIssueListUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyWorkIssueListUi();
                                } else {
                                    getView().showFailWorkIssueListUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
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
     * 首次进入时，自动选择列表
     *
     * @param issueMalfunctionClassIdList
     */
    private boolean selectWorkIssueAtFirstTime(String issueMalfunctionClassIdList) {
        /*首次进入时，自动选择列表*/
        if (!TextUtils.isEmpty(issueMalfunctionClassIdList) && mCheckedIssueItems == null) {
            // For example, "a,b" splits to ["a","b"]. A lone "," splits to an empty array because
            // split drops trailing empty strings, and the length check below catches that case.
            String[] lSplit = issueMalfunctionClassIdList.split(",");
            if (lSplit.length != 0) {
                boolean[] lCheckedIssueItems = new boolean[mWorkIssueBeanList.size()];
                //判断是否之前被选过
                for (int lI = 0; lI < mWorkIssueBeanList.size(); lI++) {
                    lCheckedIssueItems[lI] = isInSelectedList(mWorkIssueBeanList.get(lI), lSplit);
                }
                selectMultiWorkIssue(lCheckedIssueItems);
                // Returning true tells the caller to skip its all-false reset.
                return true;
            }
        }
        return false;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<WorkIssueBean> getWorkIssueBeanList() {
        // Never returns null, but the empty list it returns when nothing is stored is new and is
        // not kept.
        return mWorkIssueBeanList==null?new ArrayList<WorkIssueBean>():mWorkIssueBeanList;
    }

    @Nullable
    public WorkIssueBean getWorkIssueBean8Position(int position) {
        // Returns null only when the list is null or empty. Otherwise position must be in range,
        // or List.get throws.
        return mWorkIssueBeanList != null && mWorkIssueBeanList.size() != 0 ? mWorkIssueBeanList.get(position) : null;
    }

    /**
     * 获取当前故障大小
     */
    public int getWorkIssueListSize() {
        // Requires an earlier updateWorkIssueList, because before that the list is null.
        return mWorkIssueBeanList.size();
    }

    @Nullable
    public boolean[] getCheckedIssueItems() {
        return mCheckedIssueItems;
    }

    /**
     * 有些列表，一开始就自动勾选对象
     *
     */

    public void selectMultiWorkIssue(boolean[] lCheckedIssueItems) {
        // Keeps the caller's array itself, not a copy. It calls getView without checking
        // attachment, so call it only while a view is attached.
        mCheckedIssueItems = lCheckedIssueItems;
        getView().showSelectedWorkIssueUiAction(getSelectedMultiWorkIssueBeen());
    }

    /**
     * 根据选中列表，获取选中的对象
     */
    @Nullable
    public ArrayList<WorkIssueBean> getSelectedMultiWorkIssueBeen() {
        // Null means no selection has ever been made, which differs from an empty list meaning
        // nothing is checked.
        if (mCheckedIssueItems == null) {
            return null;
        } else {
            ArrayList<WorkIssueBean> lWorkIssueBeanArrayList = new ArrayList<>();
            for (int lI = 0; lI < mCheckedIssueItems.length; lI++) {
                if (mCheckedIssueItems[lI]) {
                    // Array index maps to list position, so [true,false,true] over items A, B and
                    // C yields [A,C].
                    WorkIssueBean lWorkIssueBean8Position = getWorkIssueBean8Position(lI);
                    if (lWorkIssueBean8Position != null) {
                        lWorkIssueBeanArrayList.add(lWorkIssueBean8Position);
                    }
                }
            }
            return lWorkIssueBeanArrayList;
        }
    }

    /**
     * 获取选择器，所需要的字符串列表
     */
    public String[] getIssueStrItems() {
        // Names come out in list order, so picker index i matches list position i and
        // mCheckedIssueItems[i]. Like getWorkIssueListSize, this needs the list to be set.
        int lSize = mWorkIssueBeanList.size();
        String[] lIssueStrItems = new String[lSize];
        for (int lI = 0; lI < mWorkIssueBeanList.size(); lI++) {
            lIssueStrItems[lI] = mWorkIssueBeanList.get(lI).getName();
        }
        return lIssueStrItems;
    }

    /**
     * Unlike selectMultiWorkIssue, this sets the checks without telling the view. It does nothing
     * when the list is null or empty, and the id string must be non-null for split.
     */
    public void setSelectedItems8id(String issueMalfunctionClassIdList) {
        if(mWorkIssueBeanList==null||mWorkIssueBeanList.size()==0){
            return;
        }
        String[] lSplit = issueMalfunctionClassIdList.split(",");

        if (lSplit.length != 0) {
            mCheckedIssueItems = new boolean[mWorkIssueBeanList.size()];
            //判断是否之前被选过
            for (int lI = 0; lI < mWorkIssueBeanList.size(); lI++) {
                mCheckedIssueItems[lI] = isInSelectedList(mWorkIssueBeanList.get(lI), lSplit);
            }
        }
    }

    /**
     * 判断item是否存在于列表中
     *
     * @param workIssueBean
     * @param issueMalfunctionClassIdList
     */
    private boolean isInSelectedList(WorkIssueBean workIssueBean, String[] issueMalfunctionClassIdList) {
        // Matching uses exact, case-sensitive String.equals, so in "a, b" the part " b" does not
        // match an id of "b".
        boolean lIsInSelectedList = false;
        for (String lS : issueMalfunctionClassIdList) {
            if (lS.equals(workIssueBean.getWorkIssueId())) {
                lIsInSelectedList = true;
                break;
            }
        }
        return lIsInSelectedList;
    }

}
