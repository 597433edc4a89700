/*
 * One published work parsed from server JSON. Gson fills id, title, image, time and hits through
 * their serialized names, and plain getters read them back. time stays the server's string and is
 * never parsed into a date here.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * A work the user has published.
 */
public class WorkModel extends BaseModel {
    public WorkModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("time")
    String time;

    /**
     * An int, so a reply without a "hits" key leaves it at 0.
     */
    @Expose
    @SerializedName("hits")
    int hits;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public int getHits() {
        return hits;
    }
}
