/*
 * Builds the server request that fetches a user token and gates it so the gated path sends it only
 * while no app version code has been stored. updateUserToken compares the installed versionCode
 * with one saved in shared preferences. When the saved value is 0 it first records the current
 * code and then calls getUserToken. getUserToken wraps the GetUserTaken request from
 * UpdateUserInterfaces in a ModelSource. That ModelSource parses the reply JSON into an
 * UpdateUserBean and returns it as an Observable.
 */
package com.welbelia.ecommerce.function.e_commerce.update_uer.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welbelia.ecommerce.function.e_commerce.update_uer.model.bean.UpdateUserBean;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Func1;

public class UpdateUserDataManager {
    /**
     * 60 * 1000 = 60000, handed to ModelSource.setTimeout; the fragment below passes the same
     * 60000 literal to its own requests.
     */
    private static final int TIMEOUT = 60 * 1000;
    /**
     * Preference key holding the versionCode saved by updateUserToken; 0 is passed as the fallback
     * when reading it.
     */
    private static final String SHARED_PREFERENCE_LAST_VERSION_CODE = "SHARED_PREFERENCE_LAST_VERSION_CODE";
    /**
     * 0 is also the read fallback, so a missing key and a stored 0 are both treated as "not yet
     * recorded".
     */
    public static final int VERSION_WITHOUT_GO_SHOP = 0;

    /**
     * Once a nonzero version code has been saved, later calls skip the request whatever version is
     * installed, because the stored value no longer equals 0.
     */
    private void updateUserToken(Context context, String userId, String userToken, long Language, ServerOption option) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package name, which lands
            // in the catch below.
            int lCurrentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            int lLastVersionCode = (int) Helper_SpV2.get(context, SHARED_PREFERENCE_LAST_VERSION_CODE, 0);
            // no version stored yet: first use
            if (lLastVersionCode == VERSION_WITHOUT_GO_SHOP) {
                // The version is saved before the request is built, so it stays recorded whether
                // or not the request later succeeds.
                Helper_SpV2.put(context, SHARED_PREFERENCE_LAST_VERSION_CODE, lCurrentVersionCode);
                getUserToken(context, userId, userToken, Language, option);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure nothing is stored and no request is built.
            e.printStackTrace();
        }
    }
    /**
     * Static so it can be called without an instance; userId, UserToken and Language go unchanged
     * into GetUserTaken.getInstance.
     */
    public static Observable<UpdateUserBean> getUserToken(Context context,String userId,String UserToken,long Language,ServerOption option){
        final HttpRequestable lHttpRequestable = UpdateUserInterfaces.GetUserTaken.getInstance(userId, UserToken, Language);
        final ModelSource<UpdateUserBean, HttpRequestable> lModelSource = new ModelSource<UpdateUserBean, HttpRequestable>(context, option,lHttpRequestable, new Func1<String, UpdateUserBean>() {
            @Override
            public UpdateUserBean call(String data) {
                // A null reply body maps to a null bean instead of being handed to Gson.
                if(data==null)
                    return null;
                else {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass captures UpdateUserBean as the target type
                    // for Gson.
                    return gson.fromJson(data, new TypeToken<UpdateUserBean>() {
                    }.getType());
                }
            }
        });

        // Each setter returns the ModelSource, so timeout, error-code pre-handler, logging and
        // MODE_N are applied before Observable() is produced.
        return lModelSource.setTimeout(TIMEOUT)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
}
