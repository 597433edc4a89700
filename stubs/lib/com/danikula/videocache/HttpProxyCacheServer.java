// Replacement of AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served). It caches nothing:
// getProxyUrl hands back the original URL, which the player streams directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
