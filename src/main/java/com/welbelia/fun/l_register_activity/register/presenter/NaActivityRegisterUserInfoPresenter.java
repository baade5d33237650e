/*
 * Loads the form questions through the registration data model, which keeps them in its cache; the
 * getter reads that cache and the result handler only switches the view state. The submit and save
 * helpers are attached to the same view. The constructor wires them together, so every successful
 * submit made through getNaActivitySubmitPropertyContentPresenter is followed by a save of the
 * same answers.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityRegisterUserInfoView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The attendee form of a registration: its questions (GetTemplateProperty, kept in the
 * registration cache with the answers), the submit of a free registration, and the saving of the
 * answers for the user once the registration is made (SavePropertyContent), so the next form
 * starts from them.
 */
public class NaActivityRegisterUserInfoPresenter extends BasePresenter<NaActivityRegisterUserInfoView> {
    /**
     * The running question request, cancelled before each new one and on detach.
     */
    private Subscription mSubscription;
    private final NaActivitySubmitPropertyContentPresenter mNaActivitySubmitPropertyContentPresenter = new NaActivitySubmitPropertyContentPresenter();
    private final NaSavePropertyContentPresenter mNaSavePropertyContentPresenter = new NaSavePropertyContentPresenter();

    public NaActivityRegisterUserInfoPresenter() {
        // The listener is called on a successful submit before the view is checked, so the save is
        // asked for even after this view has detached.
        mNaActivitySubmitPropertyContentPresenter.setListener(new NaActivitySubmitPropertyContentPresenter.OnSubmitPropertyContentListener() {
            @Override
            public void onSubmitPropertyContentSucc(NaServerInterface.SubmitPropertyContentArg arg, SubmitApplyFormSuccBean submitApplyFormSuccBean) {
                ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lAnswers = arg.getResultData();
                // A submit with null or no answers saves nothing.
                if (lAnswers != null && !lAnswers.isEmpty()) {
                    // The answers are copied into a new list, so the save argument doesn't share
                    // the submit argument's list object (the elements are shared).
                    mNaSavePropertyContentPresenter.savePropertyContent(
                            new NaServerInterface.SavePropertyContentArg(new ArrayList<>(lAnswers)));
                }
            }
        });
    }

    public NaActivitySubmitPropertyContentPresenter getNaActivitySubmitPropertyContentPresenter() {
        return mNaActivitySubmitPropertyContentPresenter;
    }

    public NaSavePropertyContentPresenter getNaSavePropertyContentPresenter() {
        return mNaSavePropertyContentPresenter;
    }

    @Override
    public void attachView(NaActivityRegisterUserInfoView view) {
        super.attachView(view);
        mNaActivitySubmitPropertyContentPresenter.attachView(view);
        mNaSavePropertyContentPresenter.attachView(view);
    }

    /**
     * @return the questions of the form (the registration cache's list), or null before they are
     * loaded
     */
    public ArrayList<NaRegisterUserInfoListBean> getNaRegisterUserInfoListBeen() {
        return NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getNaRegisterUserInfoListBeen();
    }

    /**
     * Shows the questions, from the registration cache when they are there.
     */
    public void getUserInfoPropertyList(String userToken, NaServerInterface.GetTemplatePropertyArg arg) {
        // With no view attached nothing is requested.
        if (!isViewAttached()) return;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingRegisterUserInfoListUi();
        // The module's language type and ANDROID_CLIENT are sent along with the token and the
        // argument.
        int lLanguage = ActivityRegisterModule.getInstance().getLanguageType();
        mSubscription = NaDataManager.sNaActivityRegisterDataModel
                .getTemplatePropertyObservable(userToken, ActivityRegisterModule.ANDROID_CLIENT, lLanguage, arg)
                .subscribe(new Action1<ArrayList<NaRegisterUserInfoListBean>>() {
                    @Override
                    public void call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                        // The list passed in is not used; the view reads the questions from the
                        // cache through getNaRegisterUserInfoListBeen.
                        if (isViewAttached()) {
                            getView().showRegisterUserInfoListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // Failures are handled as in the order detail: common exceptions give the
                        // fail state, no element and code 2003 give the empty state, and any other
                        // code gives the fail state plus the server's message unless the authority
                        // utility takes it.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRegisterUserInfoListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyRegisterUserInfoListUi();
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            if (2003 == lRequestStatus.getStateCode()) {
                                getView().showEmptyRegisterUserInfoListUi();
                                return;
                            }
                            getView().showFailRegisterUserInfoListUi();
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                showInfo(lRequestStatus.getStateMsg());
                            }
                        } else {
                            getView().showFailRegisterUserInfoListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Drops the cached questions and reads them again.
     */
    public void reloadUserInfoPropertyList(String userToken, NaServerInterface.GetTemplatePropertyArg arg) {
        // The cache is cleared first; otherwise getUserInfoPropertyList could be served the cached
        // questions again.
        NaDataManager.sNaActivityRegisterDataModel.destroyUserInfoPropertyCacheBean();
        getUserInfoPropertyList(userToken, arg);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The helpers are detached with false whatever retainInstance is, and the running request
        // is cancelled.
        super.detachView(retainInstance);
        mNaActivitySubmitPropertyContentPresenter.detachView(false);
        mNaSavePropertyContentPresenter.detachView(false);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
