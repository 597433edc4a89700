// Replacement of AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served). It caches nothing:
// getProxyUrl hands back the original URL, which the player streams directly.
package n4;

import android.content.Context;

public class f_2 {
    public f_2(Context context) {
    }

    /** getProxyUrl. */
    public String j(String url) {
        return url;
    }
}
