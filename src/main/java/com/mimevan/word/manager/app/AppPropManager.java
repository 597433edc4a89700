/*
 * Reads and writes app settings through $.prop: the store-rating and video-cache flags, the saved
 * login result as JSON, the first open time as a numeric string, and an open-app date kept per
 * user. Each getter returns a default when nothing is stored.
 */
package com.mimevan.word.manager.app;

import com.mimevan.word.model.response.AuthResultModel;

import m.query.main.MQManager;

/**
 * Flags and values kept in the app's props. Longs and models are stored as text.
 */
public class AppPropManager extends com.mimevan.word.manager.BaseManager {

    public AppPropManager(MQManager $) {
        super($);
    }

    /**
     * With userIdRequired set and a logged-in user, "APP_PROP_OPEN_APP_DATE" becomes
     * "APP_PROP_OPEN_APP_DATE_42" for user id 42; otherwise the key is unchanged. The user lookup
     * calls getAuthResult, which must pass false itself, or the two methods would recurse without
     * end.
     */
    private String appendUserId(String prop, boolean userIdRequired){
        if(userIdRequired){
            AuthResultModel authResult = getAuthResult();
            if(authResult != null && authResult.getUser() != null){
                prop += "_" + authResult.getUser().getId();
            }
        }

        return prop;
    }

    public boolean isAppStoreRated() {
        Boolean val = $.prop("APP_PROP_APP_STORE_RATING", Boolean.class);
        return val == null ? false: val;
    }



    public AuthResultModel getAuthResult() {
        String json = $.prop(appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false), String.class);
        // Blank or missing JSON means no login; clearAuthResult relies on this by writing an empty
        // string.
        if(!$.util().str().isNotBlank(json)){
            return null;
        }
        AuthResultModel authResult = $.util().json().parse(AuthResultModel.class, json);
        if(authResult != null){
            authResult.set$($);
        }
        return authResult;
    }

    public boolean isVideoCacheEnabled() {
        Boolean val = $.prop("APP_PROP_ENABLE_CACHE", Boolean.class);
        return val == null ? true: val;
    }

    public String getOpenAppDate(){
        String key = appendUserId("APP_PROP_OPEN_APP_DATE", true);
        if($.propExist(key)){
           return $.prop(key, String.class);
        }
        else {
            return "";
        }
    }

    public long getOpenTime(){
        String val = $.prop(appendUserId("APP_PROP_OPEN_TIME", false), String.class);
        // The value is stored as text, so a non-numeric value makes parseLong throw
        // NumberFormatException.
        return val == null ? 0: Long.parseLong(val);
    }

    public void clearAuthResult(){
        String key = appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false);
        if($.propExist(key)){
            $.prop(key, "");
        }
    }

    public void setAppStoreRated(boolean val){
        $.prop("APP_PROP_APP_STORE_RATING", val);
    }

    public void setAuthResult(AuthResultModel authResultModel) {
        $.prop(appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false), $.util().json().stringify(authResultModel));
    }

    public void setVideoCacheEnabled(boolean val) {
        $.prop("APP_PROP_ENABLE_CACHE", val);
    }

    public void setOpenAppDate(String dateStr) {
        $.prop(appendUserId("APP_PROP_OPEN_APP_DATE", true), dateStr);
    }

    public void recordOpenTime(){
        // Writes only when nothing is stored yet, so the value keeps the first recorded open time.
        if(getOpenTime() == 0){
            $.prop(appendUserId("APP_PROP_OPEN_TIME", false), "" + $.util().date().time());
        }
    }

}
