/*
 * One slide parsed from server JSON: Gson fills image and url from the keys of the same names, and
 * the getters return them unchanged.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class SliderModel extends BaseModel {
    public SliderModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("url")
    String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
