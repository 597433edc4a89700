package com.mimevan.word.model.realm;

import io.realm.a0_2;
import io.realm.j0_2;
import io.realm.t_2;

import java.util.List;

/**
 * Where the user stopped in a lesson (1-based session and item), with what the history list
 * shows; one stored record per lesson id. Each save* writes inside a transaction.
 */
public class LessonPlayHistoryModel extends a0_2 {
    String id;
    int session;
    int item;
    String image;
    String title;
    String itemTitle;
    long playTime;
    float currTime;
    boolean isWeLesson;

    /** The record of the lesson, stored empty on first use. */
    public static LessonPlayHistoryModel getOrCreate(String id) {
        t_2 realm = t_2.C0();
        LessonPlayHistoryModel model = realm.H0(LessonPlayHistoryModel.class).e("id", id).i();
        if (model == null) {
            final LessonPlayHistoryModel created = new LessonPlayHistoryModel();
            created.id = id;
            realm.A0(r -> r.s0(created));
            model = created;
        }
        return model;
    }

    /** The lessons played, the latest first; records never played are left out. */
    public static List<LessonPlayHistoryModel> list() {
        List<LessonPlayHistoryModel> all = t_2.C0().H0(LessonPlayHistoryModel.class).h("playTime", j0_2.DESCENDING);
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
        t_2.C0().A0(r -> this.session = session);
    }

    public void saveItem(final int item) {
        t_2.C0().A0(r -> this.item = item);
    }

    public void saveImage(final String image) {
        t_2.C0().A0(r -> this.image = image);
    }

    public void saveTitle(final String title) {
        t_2.C0().A0(r -> this.title = title);
    }

    public void saveItemTitle(final String itemTitle) {
        t_2.C0().A0(r -> this.itemTitle = itemTitle);
    }

    public void savePlayTime(final long playTime) {
        t_2.C0().A0(r -> this.playTime = playTime);
    }

    public void saveIsWeLesson(final boolean isWeLesson) {
        t_2.C0().A0(r -> this.isWeLesson = isWeLesson);
    }
}
