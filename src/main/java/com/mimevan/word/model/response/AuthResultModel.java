/*
 * Wraps an auth reply: Gson fills user from userinfo and userAuth from authinfo, while thirdType
 * has no annotation and is set through its setter.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class AuthResultModel extends BaseModel {
    String thirdType;
    @SerializedName("userinfo")
    @Expose
    UserModel user;

    @SerializedName("authinfo")
    @Expose
    UserAuthModel userAuth;

    public AuthResultModel(MQManager $) {
        super($);
    }

    public String getThirdType() {
        // Replaces null with an empty string and stores it, so this getter never returns null.
        if(thirdType == null){
            thirdType = "";
        }

        return thirdType;
    }

    public UserModel getUser() {
        return user;
    }

    public boolean isAuthDue() {
        // Missing auth info counts as due.
        if(userAuth == null){
            return true;
        }
        // Example: expires 1000 and expiresIn 7200 make the auth due once now reaches 7900; the
        // int sum is formed before it is compared with the long now.
        int expires = userAuth.getExpires();
        int expiresIn = userAuth.getExpiresIn();
        long now = MQUtility.instance().date().time();

        // due from 300 seconds before the expiry time on
        return expires + expiresIn - 300 <= now;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setUserAuth(UserAuthModel userAuth) {
        this.userAuth = userAuth;
    }

    public UserAuthModel getUserAuth() {
        return userAuth;
    }
}
