/*
 * Runs keyword searches and loads the list of hot search keywords. search saves a non-blank
 * keyword to the search history and then queries the server. A blank keyword gets an error reply
 * and no request. loadHotKeywords first delivers any cached list, then fetches fresh data and
 * tells the parser whether cached data was already shown.
 */
package app.action;

import api.ApiUrls;
import base.BaseAction;
import callback.ActionCallback;

import com.mimevan.word.model.realm.SearchKeyHistoryModel;

import max.main.AppContext;
import max.main.manager.HttpManager;
import model.HotKeywordModel;

public class SearchAction extends BaseAction {
    public SearchAction(AppContext context) {
        super(context);
    }

    public static SearchAction create(AppContext context) {
        return new SearchAction(context);
    }

    public void search(String keyword, ActionCallback callback) {
        if (app.util().str().isNotBlank(keyword)) {
            // The keyword is added to the history before the request, so it is kept even if the
            // search fails.
            SearchKeyHistoryModel.addKey(keyword);

            httpGet(app.util().str().format(ApiUrls.URL_SEARCH, keyword), new HttpManager.HttpListener() {
                @Override
                public void onError(HttpManager.HttpResult error) {
                    callbackNetworkError(callback);
                }

                @Override
                public void onSuccess(HttpManager.HttpResult json) {
                    parseResult(callback, json);
                }
            });
        } else {
            // Blank or empty input never reaches the network.
            callbackError(callback,"请输入搜索关键词");
        }
    }

    // 热门搜索词
    public void loadHotKeywords(ActionCallback callback) {
        Class<HotKeywordModel> modelClass = HotKeywordModel.class;
        String loadUrl = ApiUrls.URL_HOT_KEYWORDS;

        // Any cached list is delivered at once, and the returned flag records whether there was
        // one.
        boolean hasLocalData = loadCachedList(callback, modelClass, loadUrl);

        httpGet(loadUrl, new HttpManager.HttpListener() {
            @Override
            public void onError(HttpManager.HttpResult error) {
                // The error is reported even when cached keywords were already delivered.
                callbackNetworkError(callback);
            }

            @Override
            public void onSuccess(HttpManager.HttpResult json) {
                // The flag from the cache step lets the parser account for the earlier cached
                // delivery.
                parseCachedList(callback, HotKeywordModel.class, ApiUrls.URL_HOT_KEYWORDS, hasLocalData, json);
            }
        });
    }
}
