/*
 * Checks a scanned QR code with the server and routes the result to the view. scan(String) fills
 * the shared CheckQrCodeArg with the code and, when someone is logged in, the user, builds the
 * request with CheckQrCodeObservable, and hands it to scan(Observable). scan(Observable) shows a
 * loading dialog and subscribes. Result type 1 leads to the success UI and any other type to the
 * fail UI. Errors go through common handling first; server state code 1006 starts a login flow
 * that runs the same check again with the new user. A nested AppPageStarterPresenter is attached
 * and detached together with this presenter, so the view can open the page that comes back.
 */
package com.welbelia.basic.fun.qrScanner.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.qrScanner.QrCodeModule;
import com.welbelia.basic.fun.qrScanner.model.QrCodeServerInterface;
import com.welbelia.basic.fun.qrScanner.model.bean.ResultBean;
import com.welbelia.basic.fun.qrScanner.view.inter.QrCodeResultView;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class QrCodeResultPresenter extends BasePresenter<QrCodeResultView> {

    /**
     * Holds the subscription from the latest scan(Observable) call; each call replaces it.
     */
    private Subscription mSubscription;

    /**
     * One argument object serves both the first request and the login retry, so the QR code set in
     * scan(String) is still present when go2LoginThenBack adds only the user.
     */
    private QrCodeServerInterface.CheckQrCodeArg mCheckQrCodeArg = new QrCodeServerInterface.CheckQrCodeArg();

    private AppPageStarterPresenter mAppPageStarterPresenter = new AppPageStarterPresenter();

    /**
     * The nested page-starter presenter gets the same view, so it can drive navigation on this
     * screen.
     */
    @Override
    public void attachView(QrCodeResultView view) {
        super.attachView(view);
        mAppPageStarterPresenter.attachView(view);
    }

    /**
     * Detaches the nested presenter as well, so neither presenter keeps a reference to a destroyed
     * view.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mAppPageStarterPresenter.detachView(retainInstance);
    }


    public AppPageStarterPresenter getAppPageStarterPresenter() {
        return mAppPageStarterPresenter;
    }

    /**
     * 扫描二维码结果处理
     */
    public void  scan(String qrCode){
        if (isViewAttached()) {
            mCheckQrCodeArg.setQRCode(qrCode);
            try {
                // getUser_2 throws UserNotLoginException when no user is available; setUser is
                // then skipped and the argument keeps whatever user it already had.
                UserInterface lUser = getView().getUser_2();
                mCheckQrCodeArg.setUser(lUser);
            }catch (UserNotLoginException e){
                // 未登录时不带用户信息继续请求
            }
            // Only builds the request; nothing is sent until scan(Observable) subscribes.
            Observable<ResultBean> lResultBeanObservable = CheckQrCodeObservable(mCheckQrCodeArg);
            scan(lResultBeanObservable);
        }
    }

    public void scan(Observable<ResultBean> resultBeanObservable){
        // The dialog is shown before subscribing, and both callbacks dismiss it first, whatever
        // the outcome.
        showLoadingDialog();
        mSubscription = resultBeanObservable.subscribe(new Action1<ResultBean>() {
            @Override
            public void call(ResultBean resultBean) {
                QrCodeResultPresenter.this.dismissLoadingDialog();
                // The response can arrive after the screen has been destroyed, so UI calls are
                // made only while a view is attached.
                if (isViewAttached()) {
                    // Only result type 1 counts as success; any other value, for example 0 or 2,
                    // takes the failure path. Both paths show the server message first when it is
                    // not an NA string.
                    switch(resultBean.getResultType()) {
                        case 1:
                            String lResultMessage = resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(lResultMessage)) {
                                getView().showInfo(lResultMessage);
                            }

                            getView().showCheckQrCodeSuccUi(mCheckQrCodeArg, resultBean);
                            break;
                        default:
                            lResultMessage = resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(lResultMessage)) {
                                getView().showInfo(lResultMessage);
                            }

                            getView().showCheckQrCodeFailUi(mCheckQrCodeArg);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                QrCodeResultPresenter.this.dismissLoadingDialog();
                if(isViewAttached()) {
                    // dealCommonException returns true when it has handled the error; only
                    // otherwise are the cases below tried.
                    if(!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                        // A NoSuchElementException is swallowed: no message and no fail UI, so the
                        // screen stays as it is.
                        if(throwable instanceof NoSuchElementException) {
                            ;
                        } else if(throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            int lStateCode = lRequestStatus.getStateCode();
                            String lErrorMessage = lRequestStatus.getStateMsg();
                            // Code 1006 sends the user to login and repeats the check afterwards;
                            // any other code, such as 500, shows the invalid-QR message and the
                            // fail UI.
                            switch(lStateCode) {
                                case 1006:
                                    QrCodeResultPresenter.this.go2LoginThenBack();
                                    break;
                                default:
                                    showInfo(com.welbelia.fun.lease.impl.R.string.scanner_Invalid_QR_Code);
                                    getView().showCheckQrCodeFailUi(mCheckQrCodeArg);
                            }
                        }else {
                            // Any other error shows the generic data-failure message, closes
                            // through the fail UI and prints the stack trace.
                            showInfo(com.welbelia.pay.R.string.util_toast_failed_get_data);
                            getView().showCheckQrCodeFailUi(mCheckQrCodeArg);
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the login UI, and for each user it emits, stores that user on the shared argument and
     * checks again. Running this through scan(Observable) reuses the loading dialog and all of the
     * result handling, so another 1006 would start this flow again.
     */
    private void go2LoginThenBack(){
        Observable<ResultBean> lResultBeanObservable =
                getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        mCheckQrCodeArg.setUser(user);
                        return CheckQrCodeObservable(mCheckQrCodeArg);
                    }
                });
        scan(lResultBeanObservable);
    }



    @NonNull
    public Observable<ResultBean> CheckQrCodeObservable(final QrCodeServerInterface.CheckQrCodeArg arg) {
        Context context = this.getContext();
        ServerOption lServerOption = QrCodeModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = new QrCodeServerInterface.CheckQrCode(arg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                // A new Gson parses each raw response body into a ResultBean.
                return new Gson().fromJson(s, ResultBean.class);
            }
        };

        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
            // A null parse result is rejected as invalid data. Server error codes go through the
            // shared pre-handler, and request and response logging are switched on.
            return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                @Override
                public Boolean call(ResultBean resultBean) {
                    return resultBean != null;
                }
            }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();

    }

}
