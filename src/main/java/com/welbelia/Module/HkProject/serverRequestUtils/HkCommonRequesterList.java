/*
 * Asks the shop-order server whether lists of merchants and necessities are favourites, in a
 * single call. checkFavourite wraps the two id strings in a CheckFavourite request. It sends the
 * request through ServerRequest to the HkMerchantBackground server, picking the release or test
 * address from isRelease. The JSON reply is parsed with Gson into CheckFavResult, which goes to
 * the callback's onSucc. On a failed call, the listener's default failure handling runs first and
 * then onFail is called. The result classes carry no logic: Gson fills their fields by matching
 * JSON keys to field names.
 */
package com.welbelia.Module.HkProject.serverRequestUtils;

import android.content.Context;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class HkCommonRequesterList {
    public static void checkFavourite(Context context, boolean isRelease, String merchantIdList, String necessityIdList
            , final CheckFavouriteCallback callback){
        CheckFavourite lHttpRequester = new CheckFavourite(merchantIdList,necessityIdList);
        OnReceiveHttpSuccResultListener lOnReceiveHttpResultListener = new OnReceiveHttpSuccResultListener(context){
            @Override
            public void OnReceiveSuccHttpResult(String receiveMethodName, String resultJson) {

                // Gson maps JSON keys to these exact field names by reflection. Renaming
                // MerchantStatusList, NecessityStatusList, Id or IsValid would leave them null or
                // zero without any error.
                CheckFavResult lCheckFavResult = new Gson().fromJson(resultJson,CheckFavResult.class);

                // The callback is optional. With null, the reply is still parsed but nobody
                // receives it.
                if(callback != null) callback.onSucc(lCheckFavResult);

            }

            @Override
            public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                // The super call keeps the listener's standard failure behaviour before the caller
                // is told.
                super.OnReceiveFailHttpResult(receiveMethodName, failCode);
                if(callback != null)callback.onFail();
            }
        };

        ServerRequest.getInstance().createBuilder(context, lHttpRequester)
                .setServerOption(ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(isRelease))
                .setDebugMode()
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(lOnReceiveHttpResultListener)
                .start();
    }

    /**
     * onFail is empty by default, so callers only need to implement onSucc when they do not care
     * about failures.
     */
    public static abstract class CheckFavouriteCallback{
        public abstract void onSucc(CheckFavResult result);
        public void onFail(){};
    }

    public static class CheckFavResult{

        /**
         * Either list is null when its key is missing from the reply, so callers must check before
         * iterating.
         */
        ArrayList<FavItemState> MerchantStatusList;

        ArrayList<FavItemState> NecessityStatusList;

        public ArrayList<FavItemState> getMerchantStatusList() {
            return MerchantStatusList;
        }

        public ArrayList<FavItemState> getNecessityStatusList() {
            return NecessityStatusList;
        }
    }

    public static class FavItemState{
        long Id;
        boolean IsValid;

        public long getId() {
            return Id;
        }

        public boolean isValid() {
            return IsValid;
        }
    }

    public static class CheckFavourite implements HttpRequestable {

        private String MerchantIdList;
        private String NecessityIdList;

        public CheckFavourite( String MerchantIdList, String NecessityIdList){
            this.NecessityIdList = NecessityIdList;
            this.MerchantIdList = MerchantIdList;
        }

        @Override
        public String getMethodName() {
            return "CheckFavourite";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Each id list travels as one string argument. The server-side argument names are the
            // exact strings written here.
            return new RequestArg[]{
                    new RequestArg("MerchantIdList",MerchantIdList),
                    new RequestArg("NecessityIdList",NecessityIdList)};
        }

        @Override
        public String getTypeTag() {
            return CheckFavourite.class.getSimpleName();
        }
    }

}
