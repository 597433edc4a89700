package app.action;

import api.ApiUrls;
import base.ActionResponse;
import base.BaseAction;
import callback.ActionCallback;
import max.main.AppContext;
import max.main.manager.HttpManager;
import model.BindStateModel;
import model.OrderModel;
import model.ProfileModel;
import model.RecordModel;
import response.ApiResult;

import java.util.HashMap;
import java.util.List;

public class WalletAction extends BaseAction {
    private WalletAction(AppContext context) {
        super(context);
    }

    public static WalletAction create(AppContext context) {
        return new WalletAction(context);
    }

    // 获取用户信息
    public void loadProfile(ActionCallback callback) {
        // Profile is always fetched fresh; nothing is read from local storage first.
        httpGet(ApiUrls.URL_PROFILE, new HttpManager.HttpListener() {
            @Override
            public void onError(HttpManager.HttpResult error) {
                callbackNetworkError(callback);
            }

            @Override
            public void onSuccess(HttpManager.HttpResult json) {
                parseModel(callback, ProfileModel.class, json);
            }
        });
    }

    // 获取订单列表
    public void loadOrders(int type, int page, int pageSize, int status, ActionCallback callback) {
        get(app.util().str().format(ApiUrls.URL_ORDERS,  type, pageSize, status, page), new ActionCallback() {
            // The format call above fills URL_ORDERS in the order type, pageSize, status, page,
            // not in the parameter order, so the URL's placeholders must follow that order.
            @Override
            public void onResult(ActionResponse jsonRequest) {
                // Two levels of failure: a transport failure is reported as a network error, while
                // a server reply that is not successful passes on the server's own message.
                if (jsonRequest.isSuccess()) {
                    ApiResult result = jsonRequest.getResult(ApiResult.class);

                    if (result.isSuccess()) {
                        List<OrderModel> items = result.getList(OrderModel.class);
                        callbackList(callback, items);
                    } else {
                        callbackError(callback, result.getMessage());
                    }
                } else {
                    callbackNetworkError(callback);
                }
            }
        });
    }

    // 获取明细记录
    public void loadRecords(int page, int pageSize, ActionCallback callback) {
        get(app.util().str().format(ApiUrls.URL_RECORDS,  page, pageSize), new ActionCallback() {
            @Override
            public void onResult(ActionResponse jsonRequest) {
                if (jsonRequest.isSuccess()) {
                    ApiResult result = jsonRequest.getResult(ApiResult.class);

                    if (result.isSuccess()) {
                        List<RecordModel> items = result.getList(RecordModel.class);
                        callbackList(callback, items);
                    } else {
                        callbackError(callback, result.getMessage());
                    }
                } else {
                    callbackNetworkError(callback);
                }
            }
        });
    }

    /**
     * 转账
     */
    public void transfer(String money, String remark, ActionCallback callback) {
        String url = ApiUrls.URL_TRANSFER;
        // Money is sent as the caller's string, unchanged, alongside the remark.
        HashMap<String, String> params = new HashMap<>();
        params.put("remark", remark);
        params.put("money", money);
        post(url,  params, new ActionCallback() {
            @Override
            public void onResult(ActionResponse jsonRequest) {
                ApiResult result = jsonRequest.getResult(ApiResult.class);

                if (result.isSuccess()) {
                    callbackSuccess(callback, result.getMessage());
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * 查询绑定状态
     */
    public void loadBindState(ActionCallback callback) {
        // read cache
        String url = ApiUrls.URL_BIND_STATE;
        // The cached reply is stored under the request URL itself.
        String content = app.prop(url, String.class);
        boolean hasContent;

        ApiResult cached;
        // The reply is parsed only when the stored text is not blank, and a stored reply that is
        // not successful counts as no cache.
        if (app.util().str().isNotBlank(content) && (cached = ApiResult.parse(app, content)).isSuccess()) {
            BindStateModel bindStateModel = cached.getData(BindStateModel.class);
            // The cached model is delivered at once, before the network request starts.
            callbackModel(callback, bindStateModel, true);

            hasContent = true;
        } else {
            hasContent = false;
        }

        // The network request is made even after a cache hit, so the callback can fire twice.
        getCached(url, true, new ActionCallback() {
            @Override
            public void onResult(ActionResponse jsonRequest) {
                if (jsonRequest.isSuccess()) {
                    ApiResult result = jsonRequest.getResult(ApiResult.class);

                    if (result.isSuccess()) {
                        BindStateModel bindStateModel = result.getData(BindStateModel.class);
                        // The third argument is true only for whichever delivery comes first:
                        // false here when the cached model was already sent.
                        callbackModel(callback, bindStateModel, !hasContent);
                    } else {
                        callbackError(callback, result.getMessage());
                    }
                } else {
                    callbackNetworkError(callback);
                }
            }
        });
    }
}
