/*
 * Stores one Realm row per downloadable resource id, holding the URL last recorded for it. add
 * inserts a new row, get looks one up by id, and saveUrl changes the URL of a row already stored.
 */
package com.mimevan.word.model.realm;

import io.realm.RealmObject;
import io.realm.Realm;

/**
 * The stored download record of one resource: its id and the file URL last seen for it.
 */
public class DownloadResourceModel extends RealmObject {
    String id;
    String url;

    /**
     * Returns the first row with this id, or null when none is stored.
     */
    public static DownloadResourceModel get(String id) {
        return Realm.getDefaultInstance().where(DownloadResourceModel.class).equalTo("id", id).findFirst();
    }

    public static void add(final DownloadResourceModel model) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealm stores a copy, so later changes to the passed object are not written
                // unless they are saved again.
                realm.copyToRealm(model);
            }
        });
        realm.close();
    }

    /**
     * Realm allows changes to a stored row only inside a write transaction, so the assignment runs
     * in one.
     */
    public void saveUrl(final String url) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DownloadResourceModel.this.url = url;
            }
        });
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
