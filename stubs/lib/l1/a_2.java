// Replacement of PhotoPick's Awen (com.github.Awent:PhotoPick-Master, not served): keeps the application context
// that the image pager (o1.a_2) saves pictures through.
package l1;

import android.content.Context;

public class a_2 {
    private static Context context;

    /** init. */
    public static void d(Context application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
