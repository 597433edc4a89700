/*
 * Parses the server's reply after a cloud workbook is created, keeping the id and name it
 * assigned.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * The id and name the server gave a new cloud workbook.
 */
public class CloudSpreadWorkBookCreateResultModel extends BaseModel {
    public CloudSpreadWorkBookCreateResultModel(MQManager $) {
        super($);
    }

    /**
     * Kept as a string, like the id of CloudSpreadWorkBookModel.
     */
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
