package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * Whether the user already has a cloud workbook of a name and type, and its id.
 */
public class CloudSpreadWorkBookExistModel extends BaseModel {
    public CloudSpreadWorkBookExistModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("is_exist")
    boolean exist;

    @Expose
    @SerializedName("id")
    String id;

    public boolean isExist() {
        return exist;
    }

    public String getId() {
        return id;
    }
}
