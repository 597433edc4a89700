// Replacement of PhotoPick's Awen (com.github.Awent:PhotoPick-Master, not served): keeps the application context
// that the image pager (PhotoPagerConfig) saves pictures through.
package com.awen.photo;

import android.content.Context;

public class Awen {
    private static Context context;

    public static void init(Context application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
