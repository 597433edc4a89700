/*
 * One chapter of a lesson parsed from JSON, with its id, name and ordered list of items.
 * LessonModel holds a list of these chapters and counts their items.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * A chapter of a lesson and its items.
 */
public class LessonSessionModel extends BaseModel {
    public LessonSessionModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * May be null when the JSON has no items; LessonModel.getLessonItemCount counts such a chapter
     * as zero.
     */
    @Expose
    @SerializedName("items")
    List<LessonItemModel> items;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<LessonItemModel> getItems() {
        return items;
    }
}
