package app.action;

import base.BaseAction;
import callback.ActionCallback;

import com.mimevan.word.model.response.unmix.ResourceModel;

import max.main.AppContext;

public class ResourceAction extends BaseAction {
    public ResourceAction(AppContext context) {
        super(context);
    }

    public static ResourceAction create(AppContext context) {
        return new ResourceAction(context);
    }

    public void loadResource(String code, boolean useCache, ActionCallback callback) {
        // Delegates to ArticleManager with ResourceModel as the result type; useCache is passed
        // through unchanged.
        ArticleManager.create(app).loadDetail(code, useCache, ResourceModel.class, callback);
    }
}
