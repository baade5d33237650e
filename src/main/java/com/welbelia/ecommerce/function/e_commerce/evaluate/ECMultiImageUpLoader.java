/*
 * Uploader that sends one image at a time to the e-commerce server on behalf of a user. The base
 * class hands each image to req2UploadImg, which builds a named upload request with a size-scaled
 * timeout and starts it through the host activity's request builder. A successful response goes to
 * dealResult, where ServerResultHandler checks the status and the ImageUrl is passed to
 * afterReqSucc. A transport failure, a server failure or an unparsable body goes to afterReqFail.
 * mBitmapReq holds the request in flight and is read by every callback.
 */
package com.welbelia.ecommerce.function.e_commerce.evaluate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.imagemodule.MultiImageUploader;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerRequest;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class ECMultiImageUpLoader extends MultiImageUploader {
    private User mUser;
    private BitmapReq mBitmapReq;

    public ECMultiImageUpLoader(Context context, User user) {
        super(context);
        mUser = user;
    }

    @Override
    protected void req2UploadImg(BitmapReq bitmapReq) {
        // Stored in a field because the HTTP and result callbacks report back with this request.
        mBitmapReq = bitmapReq;
        byte[] byteArray = mBitmapReq.getByteArray();
        /**
         * 上传图片到服务器
         */
        String lUserToken = mUser.getUserToken();
        // The file name joins the user id and the current milliseconds and ends in ".jpg".
        String lImageFileName = mUser.getUserId() + DateTime.now().getMillis() + ".jpg";
        HttpRequestable lHttpRequestable = ECommerceServerInterface.UploadImage.getInstance(lUserToken
                , ECommerce.getConfiguration().getAppMerchantId()
                , byteArray, lImageFileName);
        // 超时时间随图片大小增长
        int lTimeout = byteArray.length / 22 + 500;
        L.v("timeout = " + lTimeout);
        ServerRequest.OnReceiveHttpResultListener lOnReceiveHttpResultListener = new ServerRequest.OnReceiveHttpResultListener() {
            @Override
            public void OnReceiveSuccHttpResult(String s, String s1) {
                dealResult(s1);
            }

            @Override
            public void OnReceiveFailHttpResult(String s, String s1) {
                afterReqFail(mBitmapReq);
            }
        };
        ((ECommerceActivity) getContext())
                .getServerRequestBuilder()
                .setHttpRequester(lHttpRequestable)
                .setDebugMode()
                .setTimeout(lTimeout)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(lOnReceiveHttpResultListener)
                .start();
    }

    @NonNull
    private void dealResult(String s1) {
        ServerResultHandler lServerResultHandler = new ServerResultHandler(getContext(), s1, new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(RequestStatus aRequestStatus, String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String imgUrl = jsonObject.getString("ImageUrl");
                    // The URL is handed back with the same request object so the base class can
                    // match the result to its image.
                    afterReqSucc(mBitmapReq, imgUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body without ImageUrl counts as a failed upload, not as success with an
                    // empty URL.
                    afterReqFail(mBitmapReq);
                }
            }

            @Override
            public void onEcRequestFail(RequestStatus aRequestStatus) {

            }

            @Override
            protected void onResultFail(RequestStatus aRequestStatus, String s) {
                afterReqFail(mBitmapReq);
            }
        });
        lServerResultHandler.start();
    }
}
