package com.mimevan.word.model.realm;

import io.realm.a0_2;
import io.realm.t_2;

/**
 * The stored download record of one resource: its id and the file URL last seen for it.
 */
public class DownloadResourceModel extends a0_2 {
    String id;
    String url;

    public static DownloadResourceModel get(String id) {
        return t_2.C0().H0(DownloadResourceModel.class).e("id", id).i();
    }

    public static void add(final DownloadResourceModel model) {
        t_2 realm = t_2.C0();
        realm.A0(new t_2.a_2() {
            @Override
            public void execute(t_2 realm) {
                realm.s0(model);
            }
        });
        realm.close();
    }

    public void saveUrl(final String url) {
        t_2.C0().A0(new t_2.a_2() {
            @Override
            public void execute(t_2 realm) {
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
