/*
 * Persists the login argument and a map of locally known accounts as JSON through Helper_SpV2, and
 * owns the single UserDataModel whose caches destroyAllCache clears. Every read and write gets its
 * Context from UserModule, so UserModule.init must have run first. The readers never return null:
 * a missing entry comes back as an empty string, Gson turns that into null, and a fresh object is
 * built in its place.
 */
package com.welbelia.basic.fun.login.model;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.welbelia.basic.fun.login.UserModule;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.helper.Helper_SpV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class UserDataManager {
    public static final String KEY_UserServerInterfaceUserLoginArg = "KEY_UserServerInterfaceUserLoginArg";
    public static final String KEY_UserLocalAccountList = "KEY_UserLocalAccountList";
    public static UserDataModel sUserDataModel = new UserDataModel();

    public static void destroyAllCache(){
        sUserDataModel.destroyAllCache();
    }


    /**
     * With nothing saved yet, builds a new argument from the device's push registration ID.
     */
    public static UserServerInterface.UserLoginArg getUserLoginArg(){
        String  jsonString = (String) Helper_SpV2.get(getContext(),KEY_UserServerInterfaceUserLoginArg,"");
        UserServerInterface.UserLoginArg lUserLoginArg = new Gson().fromJson(jsonString, UserServerInterface.UserLoginArg.class);
        if (lUserLoginArg == null) {
            String lRegistrationID = JPushInterface.getRegistrationID(getContext());
            lUserLoginArg = new UserServerInterface.UserLoginArg(lRegistrationID);
        }
        return lUserLoginArg;
    }

    public static boolean saveUserLoginArg(UserServerInterface.UserLoginArg userLoginArg){
        return Helper_SpV2.put(getContext(),KEY_UserServerInterfaceUserLoginArg,new Gson().toJson(userLoginArg));
    }

    /**
     * Each call parses a new map, so changes made to it persist only once passed to
     * saveUserLocalAccountList.
     */
    public static HashMap<String, UserBean> getUserLocalAccountList(){
        String  jsonString = (String) Helper_SpV2.get(getContext(),KEY_UserLocalAccountList,"");
        HashMap<String, UserBean> lUserLoginArg = new Gson().fromJson(jsonString, new TypeToken<HashMap<String, UserBean>>(){}.getType());
        if (lUserLoginArg == null) {
            lUserLoginArg = new HashMap<String, UserBean>();
        }
        return lUserLoginArg;
    }

    public static boolean saveUserLocalAccountList(HashMap<String, UserBean> stringUserLoginBeanHashMap){
        return Helper_SpV2.put(getContext(),KEY_UserLocalAccountList,new Gson().toJson(stringUserLoginBeanHashMap));
    }

    public static Context getContext()
    {
        return UserModule.getInstance().getContext();
    }
}
