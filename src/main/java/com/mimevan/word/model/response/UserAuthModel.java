package com.mimevan.word.model.response;

import a7.a_2;
import a7.c_2;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * Both expires and expiresIn are kept as given ints. Neither is derived from the other here.
 */
public class UserAuthModel extends BaseModel {
    public UserAuthModel(MQManager $) {
        super($);
    }

    @a_2
    @c_2("expires")
    int expires;

    @a_2
    @c_2("user_id")
    String userId;

    /**
     * The token field is tagged "access_token".
     */
    @a_2
    @c_2("access_token")
    String token;


    @a_2
    @c_2("expires_in")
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
