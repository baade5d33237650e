/*
 * Parses a server JSON reply into a numeric result type and a user-info JSON string. Callers build
 * it through getInstance, which returns null when the text is not JSON or has no integer
 * "ResultType". getUserInfo then returns the parsed user-info value to presenters.
 */
package com.welbelia.hkUtils.pc_hk.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人修改头像信息
 */
public class EditUserAvatarBean implements Serializable {
    int ResultType;
    /* Json String */
    String userInfo;
    String UserInfo;

    public EditUserAvatarBean(int resultType, String userInfo) {
        ResultType = resultType;
        this.userInfo = userInfo;
    }

    public int getResultType() {
        return ResultType;
    }

    public String getUserInfo() {
        // Prefers the capitalised field when it holds text; otherwise it returns the value given
        // to the constructor, which may be null.
        return !TextUtils.isEmpty(UserInfo) ? UserInfo : userInfo;
    }

    public static EditUserAvatarBean getInstance(String jsonStr) {
        EditUserAvatarBean lEditUserAvatarBean = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String lUserInfo = null;
        try {
            // A missing key makes getString throw before it assigns, so lUserInfo stays null
            // unless the other key supplies it.
            lUserInfo = jsonObject.getString("userInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Read second, so when both keys exist "UserInfo" wins; when only "userInfo" exists
            // its value survives because this getString throws first.
            lUserInfo = jsonObject.getString("UserInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A missing or non-integer ResultType leaves the bean null, even if a user-info value
            // was read.
            int lResultType = jsonObject.getInt("ResultType");
            lEditUserAvatarBean = new EditUserAvatarBean(lResultType, lUserInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lEditUserAvatarBean;
    }
}
