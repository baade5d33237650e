/*
 * Loads the follow-up matter list for one malfunction id and class id, keeps it in
 * mFulMatterArrayList for the adapter-style getters, and routes taps and "add" actions to the
 * view. A locally cached unsubmitted matter held in FulDataManager.sCache is always put first in
 * the list, and showAddNewRecordUi is the only place here that creates such a draft. The flag set
 * through setFulUnAbleCommitMatter changes three things: whether the empty list opens the
 * new-record screen on first entry, whether a tapped draft can be edited, and whether that draft
 * is discarded. The list is null until the first successful load or the first error that goes
 * through showEmptyUi, so the position and count getters need one of those to have run.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterListView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FulMatterListPresenter extends BasePresenter<FulMatterListView>
{
    /**
     * Passed with malfunctionClassId to FulDataManager.getMatterListObservable on every reload.
     */
    private String malfunctionId;

    private String malfunctionClassId;

    /**
     * When true, the first-entry automatic open of the new-record screen is skipped, and tapping
     * the local draft discards it instead of opening the editor.
     */
    private boolean mIsFulUnAbleCommitMatter = false;

    public interface RecordOperationSelectListener
    {
        void selectEdit();
        void selectDelete();
        void selectCancel();
    }

    public FulMatterListPresenter(String malfunctionId, String malfunctionClassId)
    {
        this.malfunctionId = malfunctionId;
        this.malfunctionClassId = malfunctionClassId;
    }

    //设置是否不允许提交跟进表
    public FulMatterListPresenter setFulUnAbleCommitMatter(boolean isFulUnAbleCommitMatter)
    {
        this.mIsFulUnAbleCommitMatter = isFulUnAbleCommitMatter;
        return this;
    }

    private ArrayList<FulMatter> mFulMatterArrayList;

    /**
     * The view's login action supplies the user, the server list is fetched for that user, and the
     * local draft is put in front of it before the result reaches the subscriber.
     */
    public void updateMatterListUI()
    {
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<FulMatter>>>() {
                    @Override
                    public Observable<ArrayList<FulMatter>> call(UserInterface userInterface) {
                        return FulDataManager.getMatterListObservable(userInterface,malfunctionId,malfunctionClassId);
                    }
                })
                .map(new Func1<ArrayList<FulMatter>, ArrayList<FulMatter>>() {
                    @Override
                    public ArrayList<FulMatter> call(ArrayList<FulMatter> fulMatterArrayList) {

                        // A new list is built so the draft sits at index 0, ahead of the server
                        // items, for example draft plus 3 server matters gives 4 rows.
                        ArrayList<FulMatter> lFulMatters = new ArrayList<>();
                        FulMatter lLocalFulMatter = FulDataManager.sCache.getLocalFulMatter();
                        if (lLocalFulMatter != null) {
                            //本地有，要加在头一个
                            lFulMatters.add(lLocalFulMatter);
                        }

                        lFulMatters.addAll(fulMatterArrayList);
                        return lFulMatters;
                    }
                })
                .subscribe(new Action1<ArrayList<FulMatter>>()
                {
                    @Override
                    public void call(ArrayList<FulMatter> fulMatterArrayList)
                    {
                        // The list is stored before the attachment check, so the getters see fresh
                        // data even if the view was detached in the meantime.
                        mFulMatterArrayList = fulMatterArrayList;

                        if (!isViewAttached())
                        {
                            return;
                        }

                        // Empty means there is neither a local draft nor any server matter.
                        if (mFulMatterArrayList.size()<1)
                        {
                            //没有缓存数据，没有网络数据
                            if (FulDataManager.sCache.isFirstIn() && !mIsFulUnAbleCommitMatter)
                            {
                                //首次进入且允许提交表单
                                FulDataManager.sCache.disableFirstInTag();

                                showAddNewRecordUi();
                            }
                            else
                            {
                                getView().showEmptyUI();
                            }
                        }
                        else
                        {
                            getView().updateMatterList();
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        if (!isViewAttached())
                        {
                            return;
                        }

                        // When the common handler deals with the error, only the empty view is
                        // shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                        {
                            getView().showEmptyUI();
                        }
                        else
                        {
                            // The emptiness check reads the repair data manager's multi-page
                            // cache, not the follow-up cache.
                            RepairDataModel.RepairMultiPageBuzObjCache lRepairMultiPageCache = RepairDataManager.sRepairDataModel.getRepairMultiPageCache();
                            if (throwable instanceof NoSuchElementException)
                            {
                                if (lRepairMultiPageCache.isEmpty())
                                {
                                    // A true result means nothing was listed and the empty or
                                    // new-record screen was shown; a false result means the local
                                    // draft alone was listed.
                                    if (showEmptyUi())
                                    {
                                        return ;
                                    }
                                }
                            }
                            else if (throwable instanceof ErrorCodeException)
                            {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                int lStateCode = lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();

                                switch (lStateCode)
                                {
                                    // Handled like NoSuchElementException: only when that repair
                                    // cache is empty does the list fall back to the local draft.
                                    case 2003:
                                    {
                                        if (lRepairMultiPageCache.isEmpty())
                                        {
                                            if (showEmptyUi())
                                            {
                                                return ;
                                            }
                                        }
                                        break;
                                    }

                                    default:
                                    {
                                        // Any other state code shows the empty view along with the
                                        // server's message text.
                                        getView().showEmptyUI();

                                        showInfo(lStateMsg);
                                    }
                                }
                            }
                            else
                            {
                                getView().showEmptyUI();

                                // Any other throwable shows the empty view with a generic failure
                                // message, and its stack trace is printed.
                                showInfo(R.string.util_toast_failed_get_data);

                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the list from the local draft alone, because the server gave no data; returns true
     * when the list stays empty, false when the draft was shown.
     */
    private boolean showEmptyUi()
    {
        mFulMatterArrayList = new ArrayList<>();
        FulMatter lLocalFulMatter = FulDataManager.sCache.getLocalFulMatter();
        if (lLocalFulMatter != null)
        {
            //本地有，要加在头一个
            mFulMatterArrayList.add(lLocalFulMatter);
        }

        if (mFulMatterArrayList.size()<1)
        {
            //没有缓存数据，没有网络数据
            if (FulDataManager.sCache.isFirstIn() && !mIsFulUnAbleCommitMatter)
            {
                //首次进入且允许提交表单
                FulDataManager.sCache.disableFirstInTag();

                showAddNewRecordUi();
            }
            else
            {
                getView().showEmptyUI();
            }

            return true;
        }
        else
        {
            //有缓存数据，没有网络数据
            getView().updateMatterList();
            return false;
        }
    }

    /**
     * Indexes the list built by the last load, so position 0 is the local draft whenever one
     * exists.
     */
    public FulMatter getRecord8Position(int pIntPosition)
    {
        return mFulMatterArrayList.get(pIntPosition);
    }

    public int getRecordListCount()
    {
        return mFulMatterArrayList.size();
    }

    public String getStateStr(FulMatter pRecord)
    {
        // FulMatter.chooseObj8MatterState picks one of the four label resources from the record's
        // state.
        int lResId = FulMatter.chooseObj8MatterState(pRecord, R.string.ful_Unsubmitted,
                R.string.ful_submitting, R.string.ful_Processing, R.string.ful_Completed);
        return getView().getResourceString(lResId);
    }

    /**
     * Unsubmitted records show the unsubmitted label; otherwise a total is shown only while items
     * are still processing and there are at least two, for example 1 processing of 3 items gives
     * the Total_N text with 3.
     */
    public String getMatterListCountStr(FulMatter pRecord)
    {
        if (pRecord.isUnSubmitted())
        {
            return getView().getResourceString(R.string.ful_Unsubmitted);
        }

        int lPrecessingAmount = pRecord.getMatterPrecessingAmount();
        if (lPrecessingAmount ==0)
        {
            return "";
        }

        int lPiecesListCount = pRecord.getItemListCount();
        if (lPiecesListCount<=1)
        {
            return "";
        }

        return getView().getResourceString(R.string.ful_Total_N,lPiecesListCount);
    }

    /**
     * Unsubmitted records get no text; otherwise 0 processing gives Completed, one item or fewer
     * gives Processing, and for example 2 processing of 5 gives the X_Processing text with 2.
     */
    public String getDealMatterListCountStr(FulMatter pRecord)
    {
        if (pRecord.isUnSubmitted())
        {
            return "";
        }

        int lPiecesListCount = pRecord.getItemListCount();
        int lPrecessingAmount = pRecord.getMatterPrecessingAmount();

        if (lPrecessingAmount==0)
        {
            return getView().getResourceString(R.string.ful_Completed);
        }
        else if (lPiecesListCount <= 1)
        {
            return getView().getResourceString(R.string.ful_Processing);
        }
        else
        {
            return getView().getResourceString(R.string.ful_X_Processing,lPrecessingAmount);
        }
    }

    public void selectMatter8position(int pIntPosition)
    {
        FulMatter lRecord = getRecord8Position(pIntPosition);

        // Unsubmitted records are the local draft; submitted ones open the detail screen.
        if (lRecord.isUnSubmitted())
        {
            //判断是否允许提交跟进表
            if (mIsFulUnAbleCommitMatter)
            {
                //不允许提交表单
                FulDataManager.sCache.clearLocalFulMatter();

                String lHoaTip = getResourceString(R.string.ful_Follow_up_List_is_no_longer_available);

                getView().showHoaAndFulTipDialog(lHoaTip, new HoaAndFulTipDialogView.HoaAndFulTipDialogListener()
                {
                    @Override
                    public void onConfirmBanClick()
                    {
                        updateMatterListUI();
                    }
                });
            }
            else
            {
                //允许提交表单
                getView().showMatterEditUi(lRecord);
            }
        }
        else
        {
            getView().show2RecordDetailUi(lRecord);
        }
    }

    public String getDatetimeStr(FulMatter pRecord)
    {
        return "";
    }

    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * When a draft already exists, the user is offered edit, delete or cancel instead of starting
     * another one.
     */
    public void addNewRecord()
    {
        FulMatter lMLocalFulMatter = FulDataManager.sCache.getLocalFulMatter();
        if (lMLocalFulMatter != null)
        {
            //本地有缓存
            String title = getView().getResourceString(R.string.ful_There_have_not_been_submitted);
            String lEditItemStr = getView().getResourceString(R.string.ful_Edit);
            String lDeleteItemStr = getView().getResourceString(R.string.ful_Delete);
            String lCancelItemStr = getView().getResourceString(R.string.ful_Cancel);
            RecordOperationSelectListener lListener = new RecordOperationSelectListener()
            {
                @Override
                public void selectEdit()
                {
                    // The draft is read again when Edit is chosen, not captured earlier, so the
                    // editor gets whatever the cache holds at that moment.
                    FulMatter lLocalFulMatter = FulDataManager.sCache.getLocalFulMatter();
                    getView().showMatterEditUi(lLocalFulMatter);
                }

                @Override
                public void selectDelete()
                {
                    // The draft is cleared first, so the reload that follows lists only the server
                    // matters.
                    FulDataManager.sCache.clearLocalFulMatter();

                    updateMatterListUI();
                }

                @Override
                public void selectCancel()
                {

                }
            };
            getView().showRecordOperationSelectUi(title, lEditItemStr, lDeleteItemStr, lCancelItemStr, lListener);
        }
        else
        {
            //本地没有缓存
            showAddNewRecordUi();
        }
    }

    private void showAddNewRecordUi()
    {
        String lMobilePhone= null;
        try
        {
            // If UserNotLoginException is thrown, the phone stays null and the new matter is
            // created without one.
            lMobilePhone = FulDataManager.getDefaultMobilePhone(getView().getUser_2());
        }
        catch (UserNotLoginException e)
        {
            //不应该走到这里
        }

        FulPlace lMatterPlace = FulDataManager.getDefaultMatterPlace();

        // The empty matter is stored in the cache as the draft, so the next list load shows it
        // first and addNewRecord offers edit or delete for it.
        FulMatter lLocalFulMatter = FulMatter.newLocalEmptyInstance(lMobilePhone, lMatterPlace);

        FulDataManager.sCache.setLocalFulMatter(lLocalFulMatter);

        getView().showAddNewRecordUi(lLocalFulMatter.getMatterId());
    }
}
