/*
 * Sends questionnaire answers to the server through
 * sNaActivityRegisterDataModel.savePropertyContentObservable, either from an argument the caller
 * built or from one built here that gives every property id an empty content. Both paths read the
 * login token first, tell the view only whether saving worked, and let
 * CommonBadAuthorityErrorCodeViewUtils handle an ErrorCodeException before the failure UI is
 * shown. mSubscription holds the latest request, which detachView cancels.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaRegisterQuestionSecondItemBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaSavePropertyContentView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 为了给自定义问卷里的问题修改答案
 */

public class NaSavePropertyContentPresenter extends BasePresenter<NaSavePropertyContentView> {
    /**
     * Holds only the save started last; a new call replaces it, and earlier requests are no longer
     * reachable for cancelling.
     */
    private Subscription mSubscription;

    /**
     * 保存一个用户问卷的property内容
     * @param arg
     */
    public void savePropertyContent(NaServerInterface.SavePropertyContentArg arg) {
        // Returns without effect when no view is attached; if reading the login token throws, the
        // request is still sent with the initial empty token.
        if (isViewAttached()) {
            String lUserToken = "";
            try {
                lUserToken = ActivityRegisterModule.getInstance().getUserLoginBean().getUserToken();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ActivityRegisterModule.getInstance().getLanguageType();
            // The string emitted on success is not read; the view is only told that saving worked.
            mSubscription = NaDataManager.sNaActivityRegisterDataModel.savePropertyContentObservable(lUserToken,arg
            ).subscribe(new Action1<String>() {
                @Override
                public void call(String naDetailBean) {
                    if(isViewAttached()){
                        getView().showSavePropertyContentSucc();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if(isViewAttached()){
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            // A true result means the bad-authority handler already reacted, so
                            // the failure UI is skipped; the cast requires the view to implement
                            // UserBadAuthorityView.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lErrorCodeException.getRequestStatus())){
                                return;
                            }
                        }
                        // Reached for any other error, whether an unhandled ErrorCodeException or
                        // another throwable type.
                        getView().showSavePropertyContentFail();
                    }
                }
            });
        }
    }

    /**
     * 清除一个用户的所有问卷填写内容
     * @param naRegisterUserInfoListBeen
     */
    public void clearPropertyContent(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
        // Returns without effect when no view is attached; otherwise it flattens the given beans
        // into one argument list and sends it in a single save request.
        if (isViewAttached()) {
            String lUserToken = "";
            try {
                lUserToken = ActivityRegisterModule.getInstance().getUserLoginBean().getUserToken();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ActivityRegisterModule.getInstance().getLanguageType();
            ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lResultData = new ArrayList<>();

            // Each bean adds one entry for its own property id and then one per sub-item; e.g. two
            // beans, the first with three items and the second with none, give 1 + 3 + 1 = 5
            // entries, each with content "". An empty input list still sends a request with no
            // entries.
            for (NaRegisterUserInfoListBean lNaRegisterUserInfoListBean : naRegisterUserInfoListBeen) {
                lResultData.add(new NaServerInterface.SubmitPropertyContentUserInfoArg(lNaRegisterUserInfoListBean.getTemplatePropertyId(), ""));

                ArrayList<NaRegisterQuestionSecondItemBean> lItemList = lNaRegisterUserInfoListBean.getItemList();
                // A null or empty item list adds no sub-item entries.
                if (lItemList != null && lItemList.size() > 0) {
                    for (NaRegisterQuestionSecondItemBean lNaRegisterQuestionSecondItemBean : lItemList) {
                        lResultData.add(new NaServerInterface.SubmitPropertyContentUserInfoArg(lNaRegisterQuestionSecondItemBean.getTemplatePropertyId(), ""));
                    }
                }
            }
            NaServerInterface.SavePropertyContentArg arg = new NaServerInterface.SavePropertyContentArg( lResultData);
            // Uses the same success and error handling as savePropertyContent, so the view cannot
            // tell a clear from a save.
            mSubscription = NaDataManager.sNaActivityRegisterDataModel.savePropertyContentObservable(lUserToken,arg
            ).subscribe(new Action1<String>() {
                @Override
                public void call(String naDetailBean) {
                    if(isViewAttached()){
                        getView().showSavePropertyContentSucc();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if(isViewAttached()){
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lErrorCodeException.getRequestStatus())){
                                return;
                            }
                        }
                        getView().showSavePropertyContentFail();
                    }
                }
            });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels only the request held last; callbacks also check isViewAttached, so a late
        // result is not shown on a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
