/*
 * Uploads one image for MultiImageUploader. req2UploadImg builds an upload request from the image
 * bytes, the user's token and id, and the configured merchant id, then starts it through the
 * hosting activity's request builder. A transport failure calls afterReqFail directly. A transport
 * success goes to dealResult, which lets ServerResultHandler judge the server reply and then reads
 * the image URL from it. The request being served is kept in a field that both callbacks read.
 */
package com.welbelia.ecommerce.function.e_commerce.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.mainland.publibs.imagemodule.MultiImageUploader;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerRequest;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class EcMultiImageUploader extends MultiImageUploader {
    /**
     * Set at the start of each req2UploadImg call; the asynchronous callbacks report success or
     * failure against whatever request this field holds.
     */
    private BitmapReq mBitmapReq;
    private User mUser;

    /**
     * 调用图片上传接口。
     * 如果上传成功，执行
     * any @link {@link #afterReqSucc(BitmapReq, String)}
     * 如果上传失败，执行
     * any @link {@link #afterReqFail(BitmapReq)}
     *
     * @param lBitmapReq 请求图片上传。
     */
    @Override
    protected void req2UploadImg(MultiImageUploader.BitmapReq lBitmapReq) {
        mBitmapReq = lBitmapReq;
        byte[] lByteArray = mBitmapReq.getByteArray();// 图片二进制数据
        String lUserToken = mUser.getUserToken();// 调接口需要的 UserToken

        String userId = mUser.getUserId();
        long millis = DateTime.now().getMillis();
        // The name joins the user id and the current epoch milliseconds; for example id "u7" at
        // 1234 ms gives "u71234.jpg".
        String lImageFileName = userId + millis +".jpg";// 图片文件名
        HttpRequestable lHttpRequestable = ECommerceServerInterface.UploadImage.getInstance(
                lUserToken, ECommerce.getConfiguration().getAppMerchantId(),
                lByteArray, lImageFileName
        );
        // The timeout grows with image size by integer division: a 220,000-byte image gives 220000
        // / 22 + 500 = 10,500, and an empty array still gets 500.
        int lTimeout = lByteArray.length / 22 + 500;
        L.v("timeout = " + lTimeout);//调试信息
        ServerRequest.OnReceiveHttpResultListener lOnReceiveHttpResultListener =
                new ServerRequest.OnReceiveHttpResultListener() {
                    @Override
                    public void OnReceiveSuccHttpResult(String code, String serverResultString) {
                        EcMultiImageUploader.this.dealResult(serverResultString);
                    }

                    @Override
                    public void OnReceiveFailHttpResult(String code, String resultMsg) {
                        afterReqFail(mBitmapReq);
                    }
                };
        ((ECommerceActivity) getContext()).getServerRequestBuilder()
                .setHttpRequester(lHttpRequestable)
                .setDebugMode()
                .setTimeout(lTimeout)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(lOnReceiveHttpResultListener)
                .start();
    }

    public EcMultiImageUploader(Context context, User lUser) {
        super(context);
        mUser = lUser;
    }

    @NonNull
    private void dealResult(String serverResultString) {
        new ServerResultHandler(getContext(), serverResultString, new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            protected void onResultFail(RequestStatus requestStatus, String s) {
                afterReqFail(mBitmapReq);
            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                try {
                    JSONObject jsonObject = null;
                    // A reply that is not valid JSON or has no ImageUrl key throws JSONException,
                    // which is turned into afterReqFail, so this path still ends in a callback.
                    jsonObject = new JSONObject(resultData);
                    String imgUrl = jsonObject.getString("ImageUrl");
                    afterReqSucc(mBitmapReq, imgUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    afterReqFail(mBitmapReq);
                }
            }
        }).start();
    }
}
