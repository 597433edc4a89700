/*
 * Read-only model of share content from the server: link, image, video, title, description, a
 * click count, a step image and a finished flag. It has no setters, so values come only from JSON
 * deserialization of the snake_case keys.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class ShareInfoModel extends BaseModel {
    public ShareInfoModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("share_url")
    String shareUrl;

    @Expose
    @SerializedName("share_image")
    String shareImage;

    @Expose
    @SerializedName("share_video")
    String shareVideo;

    @Expose
    @SerializedName("share_title")
    String shareTitle;

    @Expose
    @SerializedName("share_description")
    String shareDescription;

    /**
     * Stays 0 when the "share_click" key is absent, as Java defaults an int field.
     */
    @Expose
    @SerializedName("share_click")
    int shareClick;

    /**
     * Read from its own "step_image" key, separate from share_image.
     */
    @Expose
    @SerializedName("step_image")
    String stepImage;

    /**
     * False when the "finish" key is absent.
     */
    @Expose
    @SerializedName("finish")
    boolean finish;

    public int getShareClick() {
        return shareClick;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareVideo() {
        return shareVideo;
    }

    public String getStepImage() {
        return stepImage;
    }

    public boolean isFinish() {
        return finish;
    }
}
