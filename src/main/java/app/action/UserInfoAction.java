/*
 * Loads user-related data from the server: a detail record chosen by a URL fragment, a page of
 * items, the settings, and the agreement list. The constructor is private, so instances come from
 * create. Settings and the agreement use raw HTTP listeners, and network failures are reported
 * through callbackNetworkError. The agreement list, like hot keywords elsewhere, delivers any
 * cached copy first and then fresh data.
 */
package app.action;

import api.ApiUrls;
import base.ActionResponse;
import base.BaseAction;
import callback.ActionCallback;
import max.main.AppContext;
import max.main.manager.HttpManager;
import model.AgreementModel;
import model.PageItemModel;
import model.SettingsModel;

public class UserInfoAction extends BaseAction {
    private UserInfoAction(AppContext context) {
        super(context);
    }

    public static UserInfoAction create(AppContext context) {
        return new UserInfoAction(context);
    }

    /**
     * Every detail response passes through here on its way to the shared response handling.
     */
    private void deliverResult(ActionCallback callback, ActionResponse response) {
        handleResponse(callback, response);
    }

    /**
     * The url argument fills the detail URL template.
     */
    public void loadByUrl(String url, ActionCallback callback) {
        get(app.util().str().format(ApiUrls.URL_USER_INFO_DETAIL, url), response -> deliverResult(callback, response));
    }

    /**
     * Page number and page size are formatted into the URL, and the reply is parsed as a list of
     * PageItemModel.
     */
    public void loadPage(int page, int pageSize, ActionCallback callback) {
        get(app.util().str().format(ApiUrls.URL_USER_INFO_PAGE, page, pageSize), new ActionCallback() {
            @Override
            public void onResult(ActionResponse response) {
                handleListResponse(callback, PageItemModel.class, response);
            }
        });
    }

    public void loadSettings(ActionCallback callback) {
        httpGet(ApiUrls.URL_USER_SETTINGS, new HttpManager.HttpListener() {
            @Override
            public void onError(HttpManager.HttpResult error) {
                callbackNetworkError(callback);
            }

            @Override
            public void onSuccess(HttpManager.HttpResult json) {
                // The reply is parsed into a single SettingsModel; no cached copy is read first.
                parseModel(callback, SettingsModel.class, json);
            }
        });
    }

    public void loadAgreement(ActionCallback callback) {
        Class<AgreementModel> modelClass = AgreementModel.class;
        String loadUrl = ApiUrls.URL_AGREEMENT;

        // Returns whether a cached agreement list was already delivered, so the network result can
        // be merged or reported accordingly.
        boolean hasLocalData = loadCachedList(callback, modelClass, loadUrl);

        httpGet(loadUrl, new HttpManager.HttpListener() {
            @Override
            public void onError(HttpManager.HttpResult error) {
                callbackNetworkError(callback);
            }

            @Override
            public void onSuccess(HttpManager.HttpResult json) {
                parseCachedList(callback, AgreementModel.class, loadUrl, hasLocalData, json);
            }
        });
    }
}
