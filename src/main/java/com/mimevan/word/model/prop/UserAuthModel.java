/*
 * A JSON-mapped auth record: @JsonKey binds user_id, access_token, expires_in and expires to
 * fields, each field also carries @JsonExpose, and the getters and setters read and write them
 * unchanged.
 */
package com.mimevan.word.model.prop;

import annotation.JsonExpose;
import annotation.JsonKey;

import max.main.MaxContext;

import model.BaseModel;

public class UserAuthModel extends BaseModel {
    @JsonKey("user_id")
    @JsonExpose
    String userId;

    @JsonKey("access_token")
    @JsonExpose
    String token;


    /**
     * expires_in and expires are kept as separate ints, and no getter combines them, so any expiry
     * sum is left to the caller.
     */
    @JsonKey("expires_in")
    @JsonExpose
    int expiresIn;

    @JsonKey("expires")
    @JsonExpose
    int expires;


    public UserAuthModel(MaxContext context) {
        super(context);
    }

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
