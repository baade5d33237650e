/*
 * Submits a feedback entry to the merchant server and returns an RxJava Observable of the result.
 * SubmitFeedback builds the request from ECommerceServerInterface.SubmitFeedback. It takes the
 * merchant ServerOption from the ECommerce configuration and wraps both in a ModelSource, which
 * turns the response string into a PostMessageResult. The ModelSource is set up with a validity
 * check, the shared error-code pre-handler, logging and MODE_N before the Observable is produced.
 */
package com.welbelia.ecommerce.function.e_commerce.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.model.bean.PostMessageResult;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;

import rx.Observable;
import rx.functions.Func1;

public class ECDataManager {

    @NonNull
    public static Observable<PostMessageResult> SubmitFeedback(Context context, String userToken, String appMerchantId, long pointId, int
            score, String
                    feedback, String imageUrl, int feedbackType, String appEstateId, String userName, String avator) {
        HttpRequestable lRequestable = ECommerceServerInterface.SubmitFeedback
                .getInstance(userToken, appMerchantId, pointId, score, feedback, imageUrl, feedbackType, appEstateId,
                        userName, avator);
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        // The application context is passed, not the caller's, so the ModelSource holds no
        // Activity-scoped reference.
        return new ModelSource<>(context.getApplicationContext(), serverOption, lRequestable,
                new Func1<String, PostMessageResult>() {
                    @Override
                    public PostMessageResult call(String resultData) {
                        return new PostMessageResult(resultData);
                    }
                })
                .setIsDataValidFun(new Func1<PostMessageResult, Boolean>() {
                    @Override
                    public Boolean call(PostMessageResult postMessageResult) {
                        // Only null counts as invalid; the parser above always builds a new
                        // PostMessageResult from the response.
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
