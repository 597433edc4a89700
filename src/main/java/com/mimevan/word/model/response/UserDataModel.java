package com.mimevan.word.model.response;

import a7.a_2;
import a7.c_2;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * Two counts, tagged "collect_num" and "post_num".
 */
public class UserDataModel extends BaseModel {
    public UserDataModel(MQManager $) {
        super($);
    }

    @a_2
    @c_2("collect_num")
    int collectNum;

    @a_2
    @c_2("post_num")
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
