package com.mimevan.word.manager.app;

import com.mimevan.word.model.prop.AuthResultModel;

import base.BaseManager;
import max.main.MaxContext;

public class AppPropManager extends BaseManager {

    public AppPropManager(MaxContext app) {
        super(app);
    }

    private String appendUserId(String prop, boolean userIdRequired){
        if(userIdRequired){
            AuthResultModel authResult = getAuthResult();
            if(authResult != null && authResult.getUser() != null){
                prop += "_" + authResult.getUser().getId();
            }
        }

        return prop;
    }

    public static AppPropManager create(MaxContext app) {
        return new AppPropManager(app);
    }

    public boolean getBooleanProp(String prop) {
        Boolean val = app.prop(prop, Boolean.class);
        return val == null ? false: val;
    }

    public boolean isAppStoreRated() {
        Boolean val = app.prop("APP_PROP_APP_STORE_RATING", Boolean.class);
        return val == null ? false: val;
    }



    public AuthResultModel getAuthResult() {
        return app.prop(appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false), AuthResultModel.class);
    }

    public boolean isCacheEnabled() {
        Boolean val = app.prop("APP_PROP_ENABLE_CACHE", Boolean.class);
        return val == null ? true: val;
    }

    public String getOpenAppDate(){
        String key = appendUserId("APP_PROP_OPEN_APP_DATE", true);
        if(app.propExist(key)){
           return app.prop(key, String.class);
        }
        else {
            return "";
        }
    }

    public long getOpenTime(){
        Long val = app.prop(appendUserId("APP_PROP_OPEN_TIME", false), Long.class);
        return val == null ? 0: val;
    }

    public void clearAuthResult(){
        String key = appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false);
        if(app.propExist(key)){
            app.propRemove(key);
        }
    }

    public void setBooleanProp(String prop, boolean val){
        app.prop(prop, val);
    }

    public void setAppStoreRated(boolean val){
        app.prop("APP_PROP_APP_STORE_RATING", val);
    }

    public void setAuthResult(AuthResultModel authResultModel) {
        app.prop(appendUserId("APP_PROP_CURRENT_AUTH_RESULT", false),authResultModel);
    }

    public void setCacheEnabled(boolean val) {
        app.prop("APP_PROP_ENABLE_CACHE", val);
    }

    public void setOpenAppDate(String dateStr) {
        app.prop(appendUserId("APP_PROP_OPEN_APP_DATE", true), dateStr);
    }

    public void recordOpenTime(){
        if(getOpenTime() == 0){
            app.prop(appendUserId("APP_PROP_OPEN_TIME", false), app.util().date().currentTime());
        }
    }

}
