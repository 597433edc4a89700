package com.mimevan.word.model.response;

import a7.a_2;
import a7.c_2;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * Holds only the URL tagged "url".
 */
public class UploadResultModel extends BaseModel {
    public UploadResultModel(MQManager $) {
        super($);
    }

    @a_2
    @c_2("url")
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
