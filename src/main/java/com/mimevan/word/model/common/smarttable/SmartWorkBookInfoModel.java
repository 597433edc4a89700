/*
 * Describes one opened workbook file and links it to a stored history row. getCloudId returns the
 * part of the path before the first underscore. getSmartWorkBookHistoryModel looks up the history
 * row by path and user, and when the lookup finds nothing it builds a row from this model's fields
 * and adds it.
 */
package com.mimevan.word.model.common.smarttable;

import com.mimevan.word.model.BaseModel;
import com.mimevan.word.model.realm.SmartWorkBookHistoryModel;

import m.query.main.MQManager;

/**
 * What the recent-files list and the history know of one workbook: local path, or for a cloud
 * workbook the cloud path "<id>_<userId>" and the local cache copy.
 */
public class SmartWorkBookInfoModel extends BaseModel {
    boolean cloud;
    String cachePath;
    long lastTime;
    String name;
    String type;
    long size;
    String userId;
    String path;

    public SmartWorkBookInfoModel(MQManager $) {
        super($);
    }

    /**
     * Splits on underscores and keeps the first piece: "42_7" gives "42", and a path with no
     * underscore comes back whole.
     */
    public String getCloudId() {
        return path == null ? null : path.split("_")[0];
    }

    /** The history row of this path and user, created when there is none. */
    public SmartWorkBookHistoryModel getSmartWorkBookHistoryModel() {
        // Without a path there is nothing to look up, so no row is created.
        if (path == null) {
            return null;
        }
        SmartWorkBookHistoryModel model = SmartWorkBookHistoryModel.get(path, userId);
        // A new row copies every field of this model as it is at the time of the call. An existing
        // row is returned as stored and is not updated from this model.
        if (model == null) {
            model = new SmartWorkBookHistoryModel();
            model.setUserId(userId);
            model.setPath(path);
            model.setName(name);
            model.setType(type);
            model.setSize(size);
            model.setCloud(cloud);
            model.setCachePath(cachePath);
            model.setLastTime(lastTime);
            SmartWorkBookHistoryModel.add(model);
        }
        return model;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
