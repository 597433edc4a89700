/*
 * Records in Realm which workbooks the smart editor opened, one row per path and user. A caller
 * fills a new object through the setters and passes it to add. Lookups by path and user, or by a
 * set of users, return stored rows, and their fields are then changed through the save* methods,
 * which go through write so each change runs in a transaction. remove drops every row of a path,
 * whatever its user.
 */
package com.mimevan.word.model.realm;

import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.Realm;

import java.util.List;

/**
 * One stored row per workbook of the smart editor's history, keyed by path and user: name, type,
 * size, when it was last opened and saved, and for a cloud workbook its local cache copy.
 */
public class SmartWorkBookHistoryModel extends RealmObject {
    /**
     * User the row belongs to; the same path may have one row for each user.
     */
    String userId;
    String path;
    String name;
    String type;
    long size;
    long lastTime;
    long lastSaveTime;
    /**
     * Local copy used for a cloud workbook, set through saveCachePath.
     */
    String cachePath;
    boolean cloud;

    public static void add(final SmartWorkBookHistoryModel model) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Stores a copy of the unmanaged object; the setters below are for filling that
                // object before this call.
                realm.copyToRealm(model);
            }
        });
        realm.close();
    }

    public static SmartWorkBookHistoryModel get(String path, String userId) {
        // Both path and userId must match; returns null when no row does.
        return Realm.getDefaultInstance().where(SmartWorkBookHistoryModel.class).equalTo("path", path).equalTo("userId", userId).findFirst();
    }

    /** The rows of these users, last opened first. */
    public static List<SmartWorkBookHistoryModel> get(String[] userIds) {
        // in matches any of the given user ids, so rows of several users come back together,
        // sorted by lastTime with the newest first.
        return Realm.getDefaultInstance().where(SmartWorkBookHistoryModel.class).in("userId", userIds).findAllSorted("lastTime", Sort.DESCENDING);
    }

    public static void remove(String path) {
        Realm realm = Realm.getDefaultInstance();
        // Deletes every row of the path, for all users, in one transaction; the query runs again
        // after each delete, and the loop ends when none is left.
        realm.beginTransaction();
        SmartWorkBookHistoryModel model;
        while ((model = realm.where(SmartWorkBookHistoryModel.class).equalTo("path", path).findFirst()) != null) {
            model.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    /**
     * Each save* method goes through here, so its one assignment runs inside the Realm write
     * transaction needed to change a stored row.
     */
    private void write(Runnable change) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                change.run();
            }
        });
    }

    public void saveLastSaveTime(long lastSaveTime) {
        write(() -> this.lastSaveTime = lastSaveTime);
    }

    public void saveSize(long size) {
        write(() -> this.size = size);
    }

    public void saveCachePath(String cachePath) {
        write(() -> this.cachePath = cachePath);
    }

    public void saveLastTime(long lastTime) {
        write(() -> this.lastTime = lastTime);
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

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastSaveTime() {
        return lastSaveTime;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }
}
