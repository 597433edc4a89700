package com.mimevan.word.model.prop;

import annotation.JsonExpose;
import annotation.JsonKey;

import max.main.MaxContext;
import max.main.MaxUtil;

import model.BaseModel;

public class AuthResultModel extends BaseModel {
    String thirdType;
    @JsonKey("userinfo")
    @JsonExpose
    UserModel user;

    @JsonKey("authinfo")
    @JsonExpose
    UserAuthModel userAuth;

    public AuthResultModel(MaxContext context) {
        super(context);
    }

    public String getThirdType() {
        if(thirdType == null){
            thirdType = "";
        }

        return thirdType;
    }

    public UserModel getUser() {
        return user;
    }

    public boolean isAuthDue() {
        if(userAuth == null){
            return true;
        }
        int expires = userAuth.getExpires();
        int expiresIn = userAuth.getExpiresIn();
        long now = MaxUtil.instance().date().timestamp();

        // due once the expiry time plus a 300-second margin has passed
        return expires + expiresIn + 300 <= now;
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
