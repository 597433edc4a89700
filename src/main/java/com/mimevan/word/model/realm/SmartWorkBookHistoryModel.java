package com.mimevan.word.model.realm;

import io.realm.a0_2;
import io.realm.j0_2;
import io.realm.t_2;

import java.util.List;

/**
 * One stored row per workbook of the smart editor's history, keyed by path and user: name, type,
 * size, when it was last opened and saved, and for a cloud workbook its local cache copy.
 */
public class SmartWorkBookHistoryModel extends a0_2 {
    String userId;
    String path;
    String name;
    String type;
    long size;
    long lastTime;
    long lastSaveTime;
    String cachePath;
    boolean cloud;

    public static void add(final SmartWorkBookHistoryModel model) {
        t_2 realm = t_2.C0();
        realm.A0(new t_2.a_2() {
            @Override
            public void execute(t_2 realm) {
                realm.s0(model);
            }
        });
        realm.close();
    }

    public static SmartWorkBookHistoryModel get(String path, String userId) {
        return t_2.C0().H0(SmartWorkBookHistoryModel.class).e("path", path).e("userId", userId).i();
    }

    /** The rows of these users, last opened first. */
    public static List<SmartWorkBookHistoryModel> get(String[] userIds) {
        return t_2.C0().H0(SmartWorkBookHistoryModel.class).m("userId", userIds).h("lastTime", j0_2.DESCENDING);
    }

    public static void remove(String path) {
        t_2 realm = t_2.C0();
        realm.i();
        SmartWorkBookHistoryModel model;
        while ((model = realm.H0(SmartWorkBookHistoryModel.class).e("path", path).i()) != null) {
            model.deleteFromRealm();
        }
        realm.E();
    }

    private void write(Runnable change) {
        t_2.C0().A0(new t_2.a_2() {
            @Override
            public void execute(t_2 realm) {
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
