package com.mimevan.word.model.response;

import a7.a_2;
import a7.c_2;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * Comment entry shown with a nickname, avatar, tags, text and an orderList number.
 */
public class VipUserCommentModel extends BaseModel {
    public VipUserCommentModel(MQManager $) {
        super($);
    }

    @a_2
    @c_2("id")
    String id;

    @a_2
    @c_2("nickname")
    String nickname;

    @a_2
    @c_2("avatar")
    String avatar;

    /**
     * tags is kept as one string. Nothing here splits it.
     */
    @a_2
    @c_2("tags")
    String tags;

    @a_2
    @c_2("text")
    String text;

    /**
     * orderList is an int and is used as given. Nothing here sorts by it.
     */
    @a_2
    @c_2("order_list")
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
