package app.action;

import api.ApiUrls;
import base.ActionResponse;
import base.BaseAction;
import callback.ActionCallback;

import com.mimevan.word.model.response.unmix.LessonModel;

import max.main.AppContext;
import max.main.manager.HttpManager;

public class LessonAction extends BaseAction {
    CacheAction cache;

    public LessonAction(AppContext context) {
        super(context);
        cache = CacheAction.create(app);
    }

    public static LessonAction create(AppContext context) {
        return new LessonAction(context);
    }

    /**
     * 课程详情页面
     */
    public void loadLesson(String code, boolean useCache, ActionCallback callback) {
        com.mimevan.word.manager.app.AppManager appManager = com.mimevan.word.manager.app.AppManager.with(app);

        if (cache.isEnabled()) {
            // Version and channel are part of the URL, and the URL is also what is handed to
            // loadCachedModel, so each build and channel has its own entry.
            String url = app.util().str().format(ApiUrls.URL_LESSON_CACHED, code, app.appVersion(), appManager.getChannel());
            // With useCache false nothing local is read, so the network result is treated as the
            // first delivery.
            boolean hasLocalData = useCache ?  loadCachedModel(callback, LessonModel.class, url) : false;

            getCached(url, true, new ActionCallback() {
                @Override
                public void onResult(ActionResponse jsonRequest) {
                    // The flag passed is !hasLocalData, so a network result after a cache hit is
                    // not marked as first.
                    handleCachedModelResponse(callback, LessonModel.class, !hasLocalData, jsonRequest);
                }
            });
        } else {
            // The uncached path uses URL_LESSON with the same arguments but plain httpGet.
            String url = app.util().str().format(ApiUrls.URL_LESSON, code, app.appVersion(), appManager.getChannel());

            boolean hasLocalData = useCache ? loadCachedModel(callback, LessonModel.class, url) : false;

            httpGet(url, new HttpManager.HttpListener() {
                @Override
                public void onError(HttpManager.HttpResult error) {
                    callbackNetworkError(callback);
                }

                @Override
                public void onSuccess(HttpManager.HttpResult json) {
                    parseCachedModel(callback, LessonModel.class, url, hasLocalData, json);
                }
            });
        }
    }
}
