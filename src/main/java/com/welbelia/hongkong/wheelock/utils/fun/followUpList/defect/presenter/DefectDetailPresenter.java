/*
 * Loads one defect's detail after the view's user-login action, keeps the resulting DefectBean,
 * and serves its parts to the view by position: places (FulMatter), the matter items of a selected
 * place, and PDF entries. updateRepairDetail must succeed before the place accessors and
 * selectPosition are used, since they read mDefectBean directly. selectPosition builds mFulItems,
 * which the matter-item accessors and checkIfHasUnPassItem then read, so it must run before them.
 * An optional listener receives each load result whether or not a view is attached.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectPdfBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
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

/**
 * 维修详情界面的Presenter
 */
public class DefectDetailPresenter extends BasePresenter<RepairDetailView> {

    private String mRepairId;
    private String mAppStaffRole;
    private Subscription mSubscription;
    /**
     * Set only by a successful load while a view is attached; null until then.
     */
    DefectBean mDefectBean;

    public DefectDetailPresenter(String repairId,
                                 String appStaffRole){
        this.mRepairId = repairId;
        this.mAppStaffRole = appStaffRole;
    }

    /**
     * 更新详情（加载成功会自动更新界面）
     */
    public void updateRepairDetail() {
        updateRepairDetail(
                false);
    }

    /**
     * @param isReuseMemory 是否重新使用已有数据
     */
    public void updateRepairDetail(boolean isReuseMemory) {
        if (isViewAttached()) {
            getView().showLoadingRepairDetailUi();
            // Reusing memory passes mode 1 to the data model, otherwise mode 4; the model decides
            // what each mode fetches.
            final int lMode = isReuseMemory ? 1 : 4;
            // Kept so detachView can cancel the request; each call replaces the stored
            // subscription.
            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<DefectBean>>() {
                @Override
                public Observable<DefectBean> call(UserInterface user) {
                    RepairServerInterface.GetRepairDetailArg lArg = new RepairServerInterface.GetRepairDetailArg(user,
                            mRepairId,mAppStaffRole);

                    return RepairDataManager.sRepairDataModel.getBuzObjDetailObservable(lArg)
                            .setMode(lMode).Observable();
                }
            }).subscribe(new Action1<DefectBean>() {
                @Override
                public void call(DefectBean DefectBean) {
                    // The listener is called before the attachment check, so it still hears the
                    // result after the view has gone.
                    if (mListener != null) {
                        mListener.onGetRepairDetailSucc(DefectBean);
                    }
                    if (isViewAttached()) {

                        mDefectBean = DefectBean;
                        getView().showRepairDetailUi();
                    }
                }
            },  new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (mListener != null) {
                        mListener.onGetRepairDetailFail(throwable);
                    }
                    if (isViewAttached()) {
                        // Errors the shared utility handles get only the fail screen here;
                        // NoSuchElementException means no data and shows the empty screen.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRepairDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyRepairDetailUi();
                        } else {
                            getView().showFailRepairDetailUi();
                            // A server error code shows the server's message, and any other error
                            // shows a generic toast; both also show the fail screen.
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();
                                DefectDetailPresenter.this.showInfo(lStateMsg);
                            } else {
                                DefectDetailPresenter.this.showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 解绑View
     * @param retainInstance retain
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a pending load so no callback runs against a detached view.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public DefectBean getDefectBean() {
        return mDefectBean;
    }

    //==========Listener===============

    /**
     * 获取详情的回调监听：
     */
    public interface OnRepairDetailListener {

        /**
         * 获取详情任务成功
         * @param DefectBean 返回结果
         */
        void onGetRepairDetailSucc(DefectBean DefectBean);

        /**
         * 获取详情任务失败
         * @param throwable 返回错误
         */
        void onGetRepairDetailFail(Throwable throwable);
    }
    private OnRepairDetailListener mListener;
    public DefectDetailPresenter setListener(OnRepairDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Indexes the loaded place list directly, so the position must be within
     * getDefectBeanListSize().
     */
    public FulMatter getDefectBean8Position(int position){
        List<FulMatter> lDefectBeen = getFulMatterList();
        return lDefectBeen.get(position);
    }

    public void selectDefect(int position){
        FulMatter lSelectDefectBean = getDefectBean8Position(position);
        if(lSelectDefectBean != null) {
            getView().showSelectedDefectUiAction(lSelectDefectBean);
        }
    }

    public int getDefectBeanListSize() {
        return getFulMatterList().size();
    }

    public ArrayList<FulMatter> getFulMatterList() {
        return mDefectBean.getFulMatterList();
    }
    /**
     * Matter items currently shown; null until selectPosition runs.
     */
    private ArrayList<FulItem> mFulItems;
    /**
     * @param position 0 为全部位置的事项，其余为对应位置（position - 1）的事项
     */
    public void selectPosition(int position) {
        // Position 0 flattens every place's items into a new list, stamping each item with its
        // parent place's name and id. For example, places with 2 and 3 items give 5 items.
        // Position 2 gives only the items of the place at index 1.
        if(position == 0){
            mFulItems = new ArrayList<>();
            List<FulMatter> lFulMatterList = mDefectBean.getFulMatterList();
            for (FulMatter lFulMatter : lFulMatterList) {
                List<FulItem> lMatterList = lFulMatter.getMatterList();
                for (FulItem lFulItem : lMatterList) {
                    lFulItem.setMatterPlaceName(lFulMatter.getMatterPlaceName());
                    lFulItem.setMatterPlaceId(lFulMatter.getMatterPlaceId());
                }
                mFulItems.addAll(lMatterList);
            }
        } else {
            try {
                // An out-of-range position is caught and leaves mFulItems unchanged; the view is
                // still told to refresh.
                FulMatter lFulMatter = mDefectBean.getFulMatterList().get(position - 1);
                List<FulItem> lMatterList = lFulMatter.getMatterList();
                for (FulItem lFulItem : lMatterList) {
                    lFulItem.setMatterPlaceName(lFulMatter.getMatterPlaceName());
                    lFulItem.setMatterPlaceId(lFulMatter.getMatterPlaceId());
                }
                // The cast keeps the list returned by getMatterList itself, not a copy.
                mFulItems = (ArrayList<FulItem>) lMatterList;
            } catch (Exception e){
            }
        }
        getView().showMatterListUi8Position();
    }

    //====matter Item
    public FulItem getMatterItemBean8Position(int position){
        // Returns null before any selection, but still throws for an out-of-range position once a
        // list exists.
        return mFulItems == null ? null : mFulItems.get(position);
    }

    /**
     * Joins the ids of checked items across all places, not just the current selection. Ids 12 and
     * 34 checked give "12,34," and then "12,34".
     */
    public String getMatterIdList() {
        StringBuilder lStringBuilder = new StringBuilder();
        List<FulMatter> lFulMatterList = mDefectBean.getFulMatterList();
        for (FulMatter lFulMatter : lFulMatterList) {
            List<FulItem> lMatterList = lFulMatter.getMatterList();
            for (FulItem lFulItem : lMatterList) {
                if(lFulItem.isStatusChecked()) {
                    lStringBuilder.append(lFulItem.getMatterId()).append(",");
                }
            }
        }
        String lS = lStringBuilder.toString();
        // With nothing checked the builder is empty and "" is returned.
        if(TextUtils.isEmpty(lS)){
            lS = "";
        } else {
            lS = lS.substring(0,lS.length() - 1);
        }
        return lS;
    }

    public void selectMatterItem(int position){
        getMatterItemBean8Position(position);
    }

    public int getMatterItemBeanListSize() {
        return mFulItems == null ? 0 : mFulItems.size();
    }
    //=========defectPdfBean
    public DefectPdfBean getDefectPdfBean8Position(int position){
        // With no detail loaded, or a null PDF list, or an out-of-range position, the result is
        // null.
        if(mDefectBean == null){
            return null;
        }
        DefectPdfBean lDefectPdfBean = null;
        try {
            lDefectPdfBean = mDefectBean.getMalfunctionPDF().get(position);
        } catch (Exception e) {
        }
        return lDefectPdfBean;
    }

    public int getDefectPdfListSize(){
        int lSize = 0;
        if(mDefectBean != null) {
            try {
                // A null PDF list throws here and is caught, leaving the size at 0.
                lSize = mDefectBean.getMalfunctionPDF().size();
            } catch (Exception e){

            }
        }
        return lSize;
    }

    /**
     * 是否有未通过的事项
     * @return is no pass status item
     */
    public boolean checkIfHasUnPassItem() {
        // Looks only at the current selection from selectPosition and stops at the first item
        // whose long-lead status equals 2.
        boolean isUnPass = false;
        for (FulItem lFulItem : mFulItems) {
            if(lFulItem.getLongLeadItemStatus() == 2){
                isUnPass = true;
                break;
            }
        }
        return isUnPass;
    }
}
