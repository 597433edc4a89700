/*
 * Keeps per-lesson playback progress in Realm. getOrCreate finds the record of a lesson id, or
 * stores an empty one. Each save* method updates one field of it, and list returns the records for
 * the history screen, ordered by playTime. Fields of a stored record are written through the save*
 * methods, each running its one assignment in a Realm write transaction. A fresh record keeps
 * session 0 until saveSession is called.
 */
package com.mimevan.word.model.realm;

import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.Realm;

import java.util.List;

/**
 * Where the user stopped in a lesson (1-based session and item), with what the history list
 * shows; one stored record per lesson id. Each save* writes inside a transaction.
 */
public class LessonPlayHistoryModel extends RealmObject {
    /**
     * Lesson id; getOrCreate, and through it LessonModel.getPlayHistoryModel, look records up by
     * it.
     */
    String id;
    /**
     * 1-based session index, so 0 means saveSession was never called for this record.
     */
    int session;
    int item;
    String image;
    String title;
    String itemTitle;
    /**
     * Sort key of list, descending, so the largest saved value comes first.
     */
    long playTime;
    float currTime;
    boolean isWeLesson;

    /** The record of the lesson, stored empty on first use. */
    public static LessonPlayHistoryModel getOrCreate(String id) {
        Realm realm = Realm.getDefaultInstance();
        LessonPlayHistoryModel model = realm.where(LessonPlayHistoryModel.class).equalTo("id", id).findFirst();
        // No record yet for this id: build one holding only the id and store it in a transaction,
        // so the next call finds it instead of making another.
        if (model == null) {
            final LessonPlayHistoryModel created = new LessonPlayHistoryModel();
            created.id = id;
            realm.executeTransaction(r -> r.copyToRealm(created));
            model = created;
        }
        return model;
    }

    /** The lessons played, the latest first; records never played are left out. */
    public static List<LessonPlayHistoryModel> list() {
        List<LessonPlayHistoryModel> all = Realm.getDefaultInstance().where(LessonPlayHistoryModel.class).findAllSorted("playTime", Sort.DESCENDING);
        all.removeIf(model -> model.session == 0);
        return all;
    }

    public String getId() {
        return id;
    }

    public int getSession() {
        return session;
    }

    public int getItem() {
        return item;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public long getPlayTime() {
        return playTime;
    }

    /** Seconds into the item. */
    public float getCurrTime() {
        return currTime;
    }

    public boolean isWeLesson() {
        return isWeLesson;
    }

    public void saveSession(final int session) {
        // Realm accepts changes to a stored object only inside a write transaction; every save*
        // method below follows this pattern for its one field.
        Realm.getDefaultInstance().executeTransaction(r -> this.session = session);
    }

    public void saveItem(final int item) {
        Realm.getDefaultInstance().executeTransaction(r -> this.item = item);
    }

    public void saveImage(final String image) {
        Realm.getDefaultInstance().executeTransaction(r -> this.image = image);
    }

    public void saveTitle(final String title) {
        Realm.getDefaultInstance().executeTransaction(r -> this.title = title);
    }

    public void saveItemTitle(final String itemTitle) {
        Realm.getDefaultInstance().executeTransaction(r -> this.itemTitle = itemTitle);
    }

    public void savePlayTime(final long playTime) {
        Realm.getDefaultInstance().executeTransaction(r -> this.playTime = playTime);
    }

    public void saveIsWeLesson(final boolean isWeLesson) {
        Realm.getDefaultInstance().executeTransaction(r -> this.isWeLesson = isWeLesson);
    }
}
