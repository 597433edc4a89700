/*
 * A category parsed from the content API's JSON: a numeric id and a display name, read through two
 * getters.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * A content category: tip groups, template types and their filters.
 */
public class CategoryModel extends BaseModel {
    public CategoryModel(MQManager $) {
        super($);
    }

    /**
     * Numeric here, unlike the string ids of posts.
     */
    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("name")
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
