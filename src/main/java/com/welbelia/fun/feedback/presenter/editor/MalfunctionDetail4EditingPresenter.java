/*
 * Fetches one malfunction's detail for editing through
 * sFeedbackDataManager.getEditingBuzObjObservable and hands the result to an
 * OnMalfunctionDetailListener. setListener returns the presenter, so it can be chained before
 * updateMalfunctionDetail; without a listener, the result is only stored. The loading dialog is
 * dismissed on both success and failure, and the last fetched bean stays readable through
 * getMalfunctionBean and getTelStr.
 */
package com.welbelia.fun.feedback.presenter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.serverrequest.HttpRequestable;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 获取id为malfunctionId的故障的具体信息的Presenter
 *
 */
public class MalfunctionDetail4EditingPresenter
        extends BasePresenter<UserBadAuthorityView<UserInterface>> {


    /**
     * The last fetched bean, which is null until a fetch succeeds.
     */
    MalfunctionBean mMalfunctionBean;
    /**
     * Either a server id or the local-addition marker checked in updateMalfunctionDetail.
     */
    private String mMalfunctionId;
    private Subscription mSubscription;
    private OnMalfunctionDetailListener mListener;

    public MalfunctionDetail4EditingPresenter(String malfunctionId) {
        mMalfunctionId = malfunctionId;
    }


    public void updateMalfunctionDetail() {
        // Nothing is fetched without an attached view; when no user is logged in, the view's
        // no-user action is run instead.
        if (!isViewAttached()) {
            return;
        }

        UserInterface lUser;
        try {
            lUser = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }


        MalfunctionServerInterface.GetMalfunctionDetailArg lArg1 =
                new MalfunctionServerInterface.GetMalfunctionDetailArg(mMalfunctionId, lUser);

        // The fixed id marks a locally added record, and this flag is passed to the data manager
        // in the second argument.
        boolean lIsLocalAdditionBuzObj = "LOCAL_ADDITION_ID_Malfunction"
                .equals(mMalfunctionId);

        MalfunctionServerInterface.GetMalfunctionDetail4EditingArg lArg2
                = new MalfunctionServerInterface.GetMalfunctionDetail4EditingArg(lIsLocalAdditionBuzObj);


        mSubscription = MalfunctionMainManager.sFeedbackDataManager.getEditingBuzObjObservable(lArg1, lArg2)
                .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                    @Override
                    public void call(HttpRequestable httpRequestable) {
                        //只在走网络请求前显示加载框
                        showLoadingDialog();
                    }
                })
                .Observable()
                .doOnNext(new Action1<MalfunctionBean>() {
                    @Override
                    public void call(MalfunctionBean malfunctionBean) {

                    }
                })
                .subscribe(new Action1<MalfunctionBean>() {
                    @Override
                    public void call(MalfunctionBean malfunctionBean) {
                        // The bean is stored before the listener runs, so getMalfunctionBean and
                        // getTelStr already see it inside the callback.
                        mMalfunctionBean = malfunctionBean;

                        dismissLoadingDialog();
                        if (mListener != null) {
                            mListener.onGetMalfunctionDetailSucc(malfunctionBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (mListener != null) {
                            mListener.onGetMalfunctionDetailFail(throwable);
                        }
                    }
                });
    }


    @Override
    public void detachView(boolean retainInstance) {
        // The request is cancelled on detach; the listener is kept, so a later
        // updateMalfunctionDetail still reports to it.
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Replaces any earlier listener; passing null silences both callbacks.
     */
    public MalfunctionDetail4EditingPresenter setListener(OnMalfunctionDetailListener listener) {
        mListener = listener;
        return this;
    }

    public MalfunctionBean getMalfunctionBean() {
        return mMalfunctionBean;
    }

    /**
     * Returns an empty string when the contact number cannot be read, for example before any fetch
     * has succeeded.
     */
    public String getTelStr() {
        String lTelStr = "";
        try {
            lTelStr = mMalfunctionBean.getContactNumber();
        } catch (Exception e) {
            lTelStr = "";
        }
        return lTelStr;
    }

    /**
     * 专门给编辑页面获取数据的回调。
     */
    public interface OnMalfunctionDetailListener {
        void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean);

        void onGetMalfunctionDetailFail(Throwable throwable);
    }
}
