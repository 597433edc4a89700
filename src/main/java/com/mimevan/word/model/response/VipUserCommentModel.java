/*
 * One user comment with its id, nickname, avatar, tags, text and an order value, mapped one to one
 * from JSON keys.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class VipUserCommentModel extends BaseModel {
    public VipUserCommentModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("nickname")
    String nickname;

    @Expose
    @SerializedName("avatar")
    String avatar;

    /**
     * Tags arrive as a single string and are not split here.
     */
    @Expose
    @SerializedName("tags")
    String tags;

    @Expose
    @SerializedName("text")
    String text;

    /**
     * Read from "order_list"; this model only stores the number, and no sorting happens here.
     */
    @Expose
    @SerializedName("order_list")
    int orderList;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOrderList() {
        return orderList;
    }

    public String getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrderList(int orderList) {
        this.orderList = orderList;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }
}
