package com.mimevan.word.model.realm;

import io.realm.a0_2;
import io.realm.t_2;

/**
 * The download record of a resource: its id and the file URL last seen, one stored record per id.
 */
public class DownloadResourceModel extends a0_2 {
    String id;
    String url;

    public static DownloadResourceModel get(String id) {
        return t_2.C0().H0(DownloadResourceModel.class).e("id", id).i();
    }

    public static void add(final DownloadResourceModel model) {
        t_2.C0().A0(r -> r.s0(model));
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Stores a new URL on the record. */
    public void saveUrl(final String url) {
        t_2.C0().A0(r -> this.url = url);
    }
}
