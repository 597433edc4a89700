/*
 * Holds the single "url" returned by an upload.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class UploadResultModel extends BaseModel {
    public UploadResultModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
