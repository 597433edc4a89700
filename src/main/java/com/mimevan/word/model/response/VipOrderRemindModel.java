/*
 * One VIP purchase notice with id, title, pay time and the buying user, shown by nickname.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class VipOrderRemindModel extends BaseModel {
    public VipOrderRemindModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("paytime")
    String paytime;

    /**
     * The nested user is read from JSON but has no getter or setter; only getNickname uses it.
     */
    @Expose
    @SerializedName("user")
    UserModel user;

    public String getId() {
        return id;
    }

    /**
     * The nickname goes through the str util's cut with 10. When the user object is missing, a
     * fixed placeholder text is returned instead of null.
     */
    public String getNickname() {
        if(user != null) {
            return $().util().str().cut(user.getNickName(), 10);
        }

        return "匿名用户";
    }

    public String getPaytime() {
        return paytime;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
