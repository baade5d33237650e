/*
 * Presenter for the malfunction detail screen, where the processing status (1 to 6, see the table
 * above), the caller's position type and the malfunction id are fixed at construction.
 * doGetMalfunctionDetail sets the title for the status, shows loading and subscribes to the detail
 * request. On resultType 0 it hands the bean to dealMalfuncition, which stores it and pushes each
 * section of the screen to the view. Which sections and buttons appear is picked from the status
 * through the chooseObj8ProcessingStatus overloads. addFeedBack and startWork pass on the stored
 * bean, so they only carry data after a detail load has succeeded.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.OfficeEntryDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.MalfunctionDetailView;
import com.welbelia.utils.helper.PriceUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.Locale;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 状态字段 	对应名称
 * 状态1  	待处理报修
 * 状态2  	待派工报修
 * 状态3  	待服务报修-维修工 即将维修
 * 状态4  	待服务报修-维修工 维修中
 * 状态5  	待填写反馈
 * 状态6  	已完成报修
 *
 * 角色字段 	对应名称
 * 角色1   	客服除修工
 * 角色2   	管理员
 * 角色3   	报修维修工
 *
 */
public class MalfunctionDetailPresenter extends BasePresenter<MalfunctionDetailView> {

    /**
     * Final because every visibility choice and the title are derived from it; unknown values are
     * treated like status 6.
     */
    private final int mProcessingStatus;
    /**
     * Sent with the detail request and passed to the start-work screen.
     */
    private int mPositionType;
    /**
     * Null until a response with resultType 0 arrives.
     */
    private MalfunctionBean mMalfunctionBean;
    private String malfunctionId;
    /**
     * Holds the detail request's subscription.
     */
    private Subscription mSubscription;
    public MalfunctionDetailPresenter(int processingStatus, int positionType, String
            malfunctionId) {

        //保存status和positionType，供后续函数参考使用，界面操作也要参照此值
        this.mProcessingStatus = processingStatus;
        this.mPositionType = positionType;
        this.malfunctionId = malfunctionId;
    }

    /**
     * Does nothing when no view is attached.
     */
    public void doGetMalfunctionDetail() {
        if (isViewAttached()) {
            UserInterface lUser = MalfunctionModule.getInstance().getUser();
            int lTitleResId;
            // The seven-argument overload is used here: statuses 1, 2 and 3 give
            // malfunction_will_do_post, 4 gives working, 5 gives feedback, and 6 or any other
            // value gives done.
            lTitleResId=
            chooseObj8ProcessingStatus(this.mProcessingStatus, R.string
                    .malfunction_will_do_post,
                            R.string.malfunction_will_do_post,
                            R.string.malfunction_will_do_post,
                            R.string.malfunction_working_post,
                            R.string.malfunction_post_feedback,
                            R.string.malfunction_done_post).intValue();

            getView().showTitleUi(getView().getResourceString(lTitleResId));
            getView().showLoadingMalfunctionDetailUi();
            //开始请求 detail
            mSubscription = OfficeEntryDataManager.GetMalfunctionDetail
                    (lUser, mPositionType, malfunctionId).subscribe(new Action1<MalfunctionBean>() {
                @Override
                public void call(MalfunctionBean malfunctionBean) {
                    if (isViewAttached()) {
                        // resultType 0 is a normal result; 1 means the account has expired and
                        // triggers the kick-out UI with that message; any other value shows the
                        // empty state.
                        switch (malfunctionBean.getResultType()) {
                            case 0:
                                dealMalfuncition(malfunctionBean);
                                break;
                            case 1:
                                String lResourceString = getResourceString(R.string
                                        .malfunction_account_past_due);
                                getView().showKickOutUiAction(lResourceString);
                                break;
                            default:
                                getView().showEmptyMalfunctionDetailUi();
                                break;

                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isViewAttached()) {
                        // When the shared handler recognises the error it is left to show its own
                        // feedback; no extra failure state is shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView
                                ())) {
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyMalfunctionDetailUi();
                        } else {
                            //MalToastFailedErrorCodeException等等未做识别的异常，直接提示通用异常
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException)
                                        throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                int stateCode = lRequestStatus.getStateCode();
                                String stateMsg = lRequestStatus.getStateMsg();
                                // Every server error code shows the same generic failure toast;
                                // other throwables are only printed.
                                getView().showInfo(getView().getResourceString(R.string
                                        .util_toast_failed_get_data));
                            } else
                                throwable.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the bean for addFeedBack and startWork and then fills the view section by section;
     * all language-dependent names are taken in simplified Chinese.
     */
    private void dealMalfuncition(MalfunctionBean malfunctionBean) {
        this.mMalfunctionBean = malfunctionBean;
        Locale lLanguageMode;
        lLanguageMode=Locale.SIMPLIFIED_CHINESE;

        //update view
        getView().showMalfunctionDetailUi();
        boolean isManager = malfunctionBean.isManager();

        String clerkUserName8LanguageMode = malfunctionBean
                .getClerkUserName8LanguageMode(lLanguageMode);
        String lImageList = malfunctionBean.getImageList();
        String[] lImageListArr = null;
        // For example "a.jpg,b.jpg" gives two entries, and String.split drops trailing empty
        // strings, so "a.jpg," gives one. A null image list throws NullPointerException here,
        // which is caught, so the view receives null.
        try {
            lImageListArr = lImageList.split(",");
        } catch (Exception e) {
            // malfunctionBean.getImageList从server未传值情况
        }
        getView().showImageListUi(lImageListArr);

        String lAudioList = malfunctionBean.getAudioList();

        boolean lIsShowRate=false;
        // Five arguments select the four-value overload, so the rating is shown only for status 6
        // and for unknown statuses.
        lIsShowRate=chooseObj8ProcessingStatus(this.mProcessingStatus,Boolean.valueOf(false),
                Boolean.valueOf(false),
                Boolean.valueOf(false),
                Boolean.valueOf(true)
        ).booleanValue();

        boolean lIsSystemScore = malfunctionBean.isSystemScore();
        int lScore = malfunctionBean.getScore();
        getView().showScoreInfoUi(lIsShowRate, lIsSystemScore,
                lScore);

        String lMalfunctionNo = malfunctionBean.getMalfunctionNo();
        String lMTypeName = malfunctionBean.getMTypeName8LanguageMode(lLanguageMode);
        String lMClassifyName = malfunctionBean.getMClassifyName8LanguageMode(lLanguageMode);
        String lMCategoryName = malfunctionBean.getMCategoryName8LanguageMode(lLanguageMode);
        String lMClassify = malfunctionBean.getMClassify();
        getView().showOrderInfoUi(lMalfunctionNo,
                lMTypeName,
                lMClassifyName,
                lMCategoryName);

        String lUserName = malfunctionBean.getUserName8LanguageMode(lLanguageMode);
        String lContactName = malfunctionBean.getContactName();
        // The room number goes into the argument named contact and the bean's contact goes into
        // the phone argument, in the order showContactInfoUi receives them.
        String lContact = malfunctionBean.getRoomNo();
        String lPhone = malfunctionBean.getContact();
        String lAddTime = malfunctionBean.getAddTime();
        String lBookTime = malfunctionBean.getBookTime();
        String lURemark = malfunctionBean.getURemark();
        boolean lIsShowBookTime = malfunctionBean.isShowBookTime();
        getView().showContactInfoUi(lIsShowBookTime, lUserName, lContactName, lContact, lPhone,
                lBookTime, lURemark, lAddTime);


        boolean lIsShowFee = false;
        // Fees are shown for statuses 5 and 6 and for unknown statuses, and hidden for 1 to 4.
        lIsShowFee=chooseObj8ProcessingStatus(this.mProcessingStatus,Boolean.valueOf(false),
                Boolean.valueOf(false),
                Boolean.valueOf(true),
                Boolean.valueOf(true)
        ).booleanValue();
        // The unit is set before any formatting so all three price strings below carry "$"; each
        // price is first formatted and then given the symbol.
        PriceUtils.setmPriceUnit("$");//固定美元
        String lTotalMalfunctionPrice = PriceUtils.getPriceString2show(malfunctionBean.getPrice());
        lTotalMalfunctionPrice = PriceUtils.getPriceSymbolStr2show
                (lTotalMalfunctionPrice);
        String laborCost = PriceUtils.getPriceString2show(malfunctionBean.getLaborCost());
        laborCost = PriceUtils.getPriceSymbolStr2show(laborCost);

        String materialCost = PriceUtils.getPriceString2show(malfunctionBean.getMaterialCost());
        materialCost = PriceUtils.getPriceSymbolStr2show(materialCost);
        getView().showFeeInfoUi(lIsShowFee, lTotalMalfunctionPrice, laborCost, materialCost);

        String lServiceUserName = malfunctionBean.getServiceUserName8LanguageMode(lLanguageMode);
        String lDirectorUserName = malfunctionBean.getDirectorUserName8LanguageMode
                (lLanguageMode);
        // Produces text like "<servicer label>(<name>)" from the localised label and the name.
        String lServiceUserNameStr = String.format("%1$s(%2$s)", getView().getResourceString(R
                .string.malfunction_servicer_name), lServiceUserName);
        String lDirectorUserNameStr = String.format("%1$s(%2$s)", getView().getResourceString(R
                .string.malfunction_manager_name), lDirectorUserName);
        String lSRemark = malfunctionBean.getSRemark();
        String lDRemark = malfunctionBean.getDRemark();
        boolean lIsShow = true;
        lIsShow=isManager;
        // The two assignments leave lIsShow equal to !isManager, so managers do not see the
        // service and director section.
        lIsShow=!lIsShow;
        getView().showServiceDirectorInfoUi(lIsShow,
                lServiceUserNameStr, lSRemark, lDirectorUserNameStr, lDRemark);

        int lCPositionType = malfunctionBean.getPositionType();
        // Every case falls into the same block, so the buttons depend only on the status. Start
        // shows for statuses 1 to 3, feedback for 4 to 6, and print for 5 and 6; unknown statuses
        // behave like 6.
        switch (mPositionType) {
            case 0:
            case 1:
            case 2:
            case 3: //维修工(worker)
            default:
            {
                //报修开始维修button
                boolean isShowStartBtn = false;
                isShowStartBtn=chooseObj8ProcessingStatus(mProcessingStatus, new Boolean(true),
                        new Boolean(false), new Boolean(false), new Boolean(false)).booleanValue();

                //报修添加反馈button
                boolean isShowFeedBackBtn = false;
                isShowFeedBackBtn=chooseObj8ProcessingStatus(mProcessingStatus, new
                        Boolean(false),
                        new Boolean(true), new Boolean(true), new Boolean(true)).booleanValue();

                //报修打印button
                boolean isShowPrintBtn = false;
                isShowPrintBtn=(chooseObj8ProcessingStatus(mProcessingStatus, new Boolean(false),
                        new Boolean(false), new Boolean(true), new Boolean(true))).booleanValue();
                //根据status，判定显示的button
                getView().showOperationBtnUi(isShowFeedBackBtn, isShowStartBtn, isShowPrintBtn);
            }
        }
    }

    /**
     * Maps position type 1 to service, 2 to manager, 3 to worker, 0 to clerk, and any other value
     * to noPositionObj.
     */
    private <T> T chooseObj8PositionType(int positionType, T serviceObj, T managerObj,
                                         T workerObj, T clerkObj, T noPositionObj) {
        T rT = null;
        switch (positionType) {
            case 1:
                rT=serviceObj;
                break;
            case 2:
                rT=managerObj;
                break;
            case 3:
                rT=workerObj;
                break;
            case 0:
                rT=clerkObj;
                break;
            default:
                rT=noPositionObj;
                break;
        }
        return rT;
    }

    /**
     * Passes willDoPostObj for statuses 1, 2 and 3, so callers with four values treat all three as
     * "will do".
     */
    private <T> T chooseObj8ProcessingStatus(int processingStatus, T willDoPostObj, T
            workingPostObj, T postFeedbackObj, T donePostObj) {
        return chooseObj8ProcessingStatus(processingStatus, willDoPostObj, willDoPostObj,
                willDoPostObj, workingPostObj, postFeedbackObj, donePostObj);

    }

    /**
     * The default gives the same value as status 6, so a status outside 1 to 6 is shown as done.
     */
    private <T> T chooseObj8ProcessingStatus(int processingStatus, T Obj1, T Obj2, T willDoPostObj, T workingPostObj, T postFeedbackObj, T donePostObj) {
        T rT = null;
        switch (processingStatus) {
            case 1:
                rT=Obj1;
                break;
            case 2:
                rT=Obj2;
                break;
            case 3:
                rT=willDoPostObj;
                break;
            case 4:
                rT=workingPostObj;
                break;
            case 5:
                rT=postFeedbackObj;
                break;
            case 6:
                rT=donePostObj;
                break;
            default:
                rT=donePostObj;
                break;
        }
        return rT;
    }

    public MalfunctionBean getMalfunctionBean() {
        return mMalfunctionBean;
    }



    /**
     * Passes the bean from the last successful load, which is null if the detail has not loaded
     * yet; there is no check that a view is attached.
     */
    public void addFeedBack() {
        getView().showFeedBackUi(mMalfunctionBean,mProcessingStatus);

    }

    /**
     * Like addFeedBack, it relies on a completed load for the bean and also passes the
     * constructor's position type.
     */
    public void startWork() {
        getView().showStartWorkUi(mMalfunctionBean,mPositionType);
    }
}
