package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * One item of a lesson: its video and text. need_locked items have no video until the lesson is
 * unlocked. playing marks the item the player shows.
 */
public class LessonItemModel extends BaseModel {
    public LessonItemModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("content")
    String content;

    @Expose
    @SerializedName("video_url")
    String videoUrl;

    @Expose
    @SerializedName("need_locked")
    boolean needLocked;

    boolean playing;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isNeedLocked() {
        return needLocked;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
