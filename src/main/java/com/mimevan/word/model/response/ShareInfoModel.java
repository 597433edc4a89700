package com.mimevan.word.model.response;

import a7.a_2;
import a7.c_2;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * Read-only share payload. It has getters only, so values come from the tagged fields.
 */
public class ShareInfoModel extends BaseModel {
    public ShareInfoModel(MQManager $) {
        super($);
    }

    @a_2
    @c_2("share_url")
    String shareUrl;

    @a_2
    @c_2("share_image")
    String shareImage;

    @a_2
    @c_2("share_video")
    String shareVideo;

    @a_2
    @c_2("share_title")
    String shareTitle;

    @a_2
    @c_2("share_description")
    String shareDescription;

    /**
     * Kept as a count, while finish is kept separately as a flag.
     */
    @a_2
    @c_2("share_click")
    int shareClick;

    @a_2
    @c_2("step_image")
    String stepImage;

    @a_2
    @c_2("finish")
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
