/*
 * Login or refresh result holding the user id, the token from "access_token" and two separate
 * expiry numbers.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class UserAuthModel extends BaseModel {
    public UserAuthModel(MQManager $) {
        super($);
    }

    /**
     * expires and expiresIn come from different keys, "expires" and "expires_in", and are kept
     * apart.
     */
    @Expose
    @SerializedName("expires")
    int expires;

    @Expose
    @SerializedName("user_id")
    String userId;

    /**
     * The Java name token maps to the JSON key "access_token".
     */
    @Expose
    @SerializedName("access_token")
    String token;


    @Expose
    @SerializedName("expires_in")
    int expiresIn;


    public int getExpires() {
        return expires;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
