package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;
import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;

import m.query.main.MQManager;
import m.query.utils.JsonUtils;

/**
 * A cloud document: id, name, upper-case type, size in bytes, last save time (seconds), the URL of
 * its file and the URL of its older JSON form.
 */
public class CloudSpreadWorkBookModel extends BaseModel {
    public CloudSpreadWorkBookModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("size")
    long fileSize;

    @Expose
    @SerializedName("lasttime")
    long lastLongTime;

    @Expose
    @SerializedName("fileurl")
    String fileurl;

    @Expose
    @SerializedName("jsondata")
    String jsonData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getLastLongTime() {
        return lastLongTime;
    }

    public void setLastLongTime(long lastLongTime) {
        this.lastLongTime = lastLongTime;
    }

    /** The last save time as "yyyy-MM-dd HH:mm". */
    public String getLastTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(lastLongTime * 1000));
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getJsonData() {
        return jsonData;
    }

    /** The older JSON workbook from its text, carrying this document's name, type and cloud id. */
    public SpreadWorkBookModel toSpreadWorkBookModel(String json) {
        SpreadWorkBookModel model = JsonUtils.instance().parse(SpreadWorkBookModel.class, json);
        if (model != null) {
            model.set$($());
            model.setName(name);
            model.setType(type);
            model.setCloudId(id);
        }
        return model;
    }
}
