package com.mimevan.word.manager;

import com.mimevan.word.model.response.AuthResultModel;
import com.mimevan.word.model.response.ResponseApiModel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * Base of the managers: hands results to callbacks (a null callback is skipped) and calls the
 * app's HTTP API.
 */
public class BaseManager {
    /**
     * Base address of the API. The system property "word.api" points it elsewhere (the tests and
     * the start point it at the backend stand-in).
     */
    public static String apiUrl = System.getProperty("word.api", "http://203.0.113.10:8002/");

    public MQManager $;

    public BaseManager(MQManager $) {
        this.$ = $;
    }

    public void callBack(g8.ManagerCallback callback, f8.ManagerResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    f8.ManagerResult result(int code, String message, Object data) {
        f8.ManagerResult result = new f8.ManagerResult();
        result.setCode(code);
        result.setMessage(message);
        result.setData(data);
        return result;
    }

    public void callBackSuccess(g8.ManagerCallback callback) {
        callBackSuccess(callback, null);
    }

    /**
     * A String is the message and the data at once; any other object is the data.
     */
    public void callBackSuccess(g8.ManagerCallback callback, Object obj) {
        callBack(callback, result(1, obj instanceof String ? (String) obj : null, obj));
    }

    public void callBackSuccessResult(g8.ManagerCallback callback, Object data) {
        callBack(callback, result(1, null, data));
    }

    public void callBackError(g8.ManagerCallback callback) {
        callBackError(callback, "操作失败，请稍后再试！");
    }

    public void callBackError(g8.ManagerCallback callback, String message) {
        callBack(callback, result(0, message, null));
    }

    public void callBackWarning(g8.ManagerCallback callback, String message) {
        callBack(callback, result(-1, message, null));
    }

    public void callBackNetworkError(g8.ManagerCallback callback) {
        callBackError(callback, "网络连接失败，请检查网络后再试！");
    }

    /**
     * Calls path under apiUrl on a worker thread; the callback runs on the main thread. params go
     * into the query of a GET or the form of a POST; a signed-in user's token is added. The
     * result's data is the reply text; a failed connection or a status other than 200 gives a
     * network error.
     */
    public void http(final String path, Map<String, String> params, final boolean post, final g8.ManagerCallback callback) {
        final Map<String, String> all = new LinkedHashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        AuthResultModel auth = ManagerLocator.forContext($).userAuth().getAuthResult();
        if (auth != null && auth.getUserAuth() != null && !all.containsKey("token")) {
            all.put("token", auth.getUserAuth().getToken());
        }

        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                return fetch(path, all, post);
            }

            @Override
            public void onFinish(Object body) {
                if (body == null) {
                    callBackNetworkError(callback);
                } else {
                    callBackSuccessResult(callback, body);
                }
            }
        });
    }

    String fetch(String path, Map<String, String> params, boolean post) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            String url = apiUrl + path;
            if (!post && query.length() > 0) {
                url += (path.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String($.util().bytes().parse(in), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Calls the API and reads the reply through ResponseApiModel. A success gives its data as cls
     * (a list of cls when list is true; with cls null, the message), a warning gives warned(), and
     * any other code an error with the server's message. With a cacheKey, a stored success reply is
     * delivered first with isFirstDelivery() true, then the network reply with it false; success
     * replies are stored under the key.
     */
    public void api(String path, Map<String, String> params, boolean post, final Class cls, final boolean list, final String cacheKey, final g8.ManagerCallback callback) {
        ResponseApiModel cached = cacheKey == null ? null : ResponseApiModel.createForCache($, cacheKey);
        if (cached != null && cached.isSuccess()) {
            deliver(cached, cls, list, true, callback);
        }
        final boolean first = cached == null || !cached.isSuccess();

        http(path, params, post, result -> {
            if (!result.succeeded()) {
                result.setFirstDelivery(first);
                callBack(callback, result);
                return;
            }
            ResponseApiModel response = ResponseApiModel.create($, result.data().toString());
            if (response.isSuccess() && cacheKey != null) {
                response.setCache(cacheKey);
            }
            deliver(response, cls, list, first, callback);
        });
    }

    void deliver(ResponseApiModel response, Class cls, boolean list, boolean first, g8.ManagerCallback callback) {
        g8.ManagerCallback marked = callback == null ? null : result -> {
            result.setFirstDelivery(first);
            callback.onResult(result);
        };
        if (response.isWarning()) {
            callBackWarning(marked, response.getMessage());
        } else if (cls == null) {
            if (response.isSuccess()) {
                callBackSuccess(marked, response.getMessage());
            } else {
                callBackError(marked, response.getMessage());
            }
        } else if (list) {
            response.callResultList(this, cls, marked);
        } else {
            response.callResult(this, cls, marked);
        }
    }
}
