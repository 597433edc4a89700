package com.mimevan.word.model.common.spreadsheet;

import com.google.gson.annotations.Expose;
import com.mimevan.word.model.BaseModel;
import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.utils.JsonUtils;

/**
 * A workbook of the older version, kept as JSON (the history row's jsonData is this model's JSON):
 * its name, file type, local path, description, cloud id, and the sheets as rows of cell texts.
 */
public class SpreadWorkBookModel extends BaseModel {
    @Expose
    String name;
    @Expose
    String type;
    @Expose
    String path;
    @Expose
    String description;
    @Expose
    String cloudId;
    @Expose
    List<SpreadSheetModel> sheets;

    public SpreadWorkBookModel(MQManager $) {
        super($);
    }

    /** One sheet: its name and its rows of cell texts. */
    public static class SpreadSheetModel {
        @Expose
        public String name;
        @Expose
        public List<List<String>> rows;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public boolean isCloud() {
        return cloudId != null && !cloudId.isEmpty();
    }

    public List<SpreadSheetModel> getSheets() {
        return sheets;
    }

    public void setSheets(List<SpreadSheetModel> sheets) {
        this.sheets = sheets;
    }

    /** This model as the JSON the history row stores. */
    public String getJsonData() {
        return JsonUtils.instance().stringify(this);
    }

    /** The history row of this workbook's path, or null. */
    public SpreadWorkBookHistoryModel getSpreadWorkBookHistoryModel() {
        return path == null ? null : SpreadWorkBookHistoryModel.get(path);
    }
}
