/*
 * Serialisable holder for two strings, the shop user id and token, each with a plain getter and
 * setter. Nothing here checks them, so either stays null until it is set.
 */
package com.welbelia.ecommerce.function.e_commerce.update_uer.model.bean;

import java.io.Serializable;

/**
 * The shop account of the logged-in user (GetUserTaken): the user id and token the shop knows
 * him by.
 */
public class UpdateUserBean implements Serializable {

    private String UserId;
    private String UserToken;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
