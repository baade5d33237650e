/*
 * Turns three payment server calls into RxJava Observables. Each public method reads the context
 * and server option from the ActivityRegisterModule singleton, so that module must be initialised
 * first. It then wraps a request object from NaLibPaymentInterface together with a parser for the
 * response string. The pieces go into a ModelSource that is given a non-null validity check, the
 * shared error-code pre-handler, logging and MODE_N before its Observable is returned.
 */
package com.welbelia.fun.l_register_activity.PayModel.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;

import java.math.BigDecimal;

import rx.Observable;
import rx.functions.Func1;

public class NaLibPaymentDataModel {
    /**
     * The annotation is only a hint; the value is whatever ActivityRegisterModule.init stored,
     * which is null before init runs.
     */
    @NonNull
    private ServerOption getBgServerOption() {
        return ActivityRegisterModule.getInstance().getBgServerOption();
    }

    private Context getContext() {
        return ActivityRegisterModule.getInstance().getContext();
    }

    @NonNull
    public Observable<Boolean> payPalFinishRCObservable(String userToken,String appMerchantId,String orderNo,BigDecimal totalPay,String cipherText) {
        Context lContext = getContext();
        ServerOption lServerOption = getBgServerOption();
        HttpRequestable lRequestable = new NaLibPaymentInterface.PayPalFinishRC(userToken,appMerchantId,orderNo,totalPay,cipherText);
        Func1<String, Boolean> lStrResultParseFunc =
                new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // parseBoolean gives true only for "true" in any letter case; "1", "yes",
                        // an empty string or null all give false rather than failing.
                        return Boolean.parseBoolean(s);
                    }
                };
        ModelSource<Boolean, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(
                        new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean sampleBean) {
                                // Because the parser always returns a boxed primitive, a parsed
                                // value reaching this check is non-null, so a false reply still
                                // counts as valid data.
                                return sampleBean != null;
                            }
                        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    @NonNull
    public Observable<Boolean> paidResultObservable(NaLibPaymentInterface.PaidResultArg arg) {
        Context lContext = getContext();
        ServerOption lServerOption = getBgServerOption();
        HttpRequestable lRequestable = NaLibPaymentInterface.PaidResult.getInstance(arg);
        Func1<String, Boolean> lStrResultParseFunc =
                new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return Boolean.parseBoolean(s);
                    }
                };
        ModelSource<Boolean, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(
                        new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean sampleBean) {
                                return sampleBean != null;
                            }
                        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    @NonNull
    public Observable<String> payPalURLObservable(UserInterface user, SubmitApplyFormSuccBean succBean) {
        String userToken = user.getUserToken();
        String ordersId = succBean.getOrdersId();
        String orderNo = succBean.getOrderNo();
        String createTime = succBean.getCreateTime();
        BigDecimal actualPayment = succBean.getActualOnlinePayment();
        String remark = succBean.getRemark();
        String currentServiceTime = succBean.getCurrentServerTime();

        Context lContext = getContext();
        ServerOption lServerOption = getBgServerOption();
        HttpRequestable lRequestable = new NaLibPaymentInterface.PayPalURL(userToken,ordersId,orderNo, createTime,actualPayment,remark,currentServiceTime);
        Func1<String, String> lStrResultParseFunc =
                new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // Identity parse: the server's string is handed on unchanged, and the
                        // following check rejects only a null value.
                        return s;
                    }
                };
        ModelSource<String, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(
                        new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String sampleBean) {
                                return sampleBean != null;
                            }
                        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
}
