/*
 * Sends two order actions to the merchant server, each returned as an RxJava Observable of
 * PostMessageResult. SubmitEvaluate posts an order evaluation built from an order code and a JSON
 * string. DrawBack posts a buyer refund request for an order id with a message and an image URL.
 * Both methods build an EcOrderServerInterface request, then use the same ModelSource setup: the
 * merchant ServerOption, the application context, parsing into PostMessageResult, a null-only
 * validity check, the shared error-code pre-handler, logging and MODE_N. No state is shared
 * between calls.
 */
package com.welbelia.ecommerce.function.e_commerce.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.model.bean.PostMessageResult;
import com.welbelia.ecommerce.function.e_commerce.order.EcOrderServerInterface;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;

import rx.Observable;
import rx.functions.Func1;

public class OrderEvaluationDataManager {

    /**
     * The feedback JSON string is passed to SubmitFeedbackformOrders as is; this method does not
     * build or check it.
     */
    @NonNull
    public static Observable<PostMessageResult> SubmitEvaluate(Context context,User user, String ordersCode, String feedbackjsonString) {
        HttpRequestable lSubmitFeedbackformOrders
                = new EcOrderServerInterface.SubmitFeedbackformOrders(user, ordersCode, feedbackjsonString);
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        // The application context keeps the ModelSource from holding the caller's Activity.
        return new ModelSource<>(context.getApplicationContext(), serverOption, lSubmitFeedbackformOrders,
                new Func1<String, PostMessageResult>() {
                    @Override
                    public PostMessageResult call(String resultData) {
                        return new PostMessageResult(resultData);
                    }
                })
                .setIsDataValidFun(new Func1<PostMessageResult, Boolean>() {
                    @Override
                    public Boolean call(PostMessageResult postMessageResult) {
                        // A response is rejected only when the parsed object is null.
                        if (postMessageResult == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * The refund request comes from getBuyerInstance, so it is built for the buyer's side of the
     * order, keyed by the numeric order id rather than an order code.
     */
    @NonNull
    public static Observable<PostMessageResult> DrawBack(Context context,User user, long ordersId, String messages, String imageUrl) {
        HttpRequestable lSubmitFeedbackformOrders
                = EcOrderServerInterface.SubmitRefundApply.getBuyerInstance(user, ordersId, messages, imageUrl);
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        return new ModelSource<>(context.getApplicationContext(), serverOption, lSubmitFeedbackformOrders,
                new Func1<String, PostMessageResult>() {
                    @Override
                    public PostMessageResult call(String resultData) {
                        return new PostMessageResult(resultData);
                    }
                })
                .setIsDataValidFun(new Func1<PostMessageResult, Boolean>() {
                    @Override
                    public Boolean call(PostMessageResult postMessageResult) {
                        // As in SubmitEvaluate, only a null result fails validation.
                        if (postMessageResult == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
}
