package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * A row of the commission screens: a commission earned, a withdrawal, a customer or a product's commission rate.
 */
public class CommissionItemModel extends BaseModel {
    public CommissionItemModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("money")
    String money;

    @Expose
    @SerializedName("note")
    String note;

    @Expose
    @SerializedName("time")
    String time;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }
}
