/*
 * Holds two counters for a user, read from "collect_num" and "post_num".
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class UserDataModel extends BaseModel {
    public UserDataModel(MQManager $) {
        super($);
    }

    /**
     * Both counts default to 0 when their keys are missing.
     */
    @Expose
    @SerializedName("collect_num")
    int collectNum;

    @Expose
    @SerializedName("post_num")
    int postNum;

    public int getCollectNum() {
        return collectNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }
}
