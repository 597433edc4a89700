/*
 * Requests one page of works from user/works, sending the page number and page size as string
 * parameters and handing WorkModel as the result type to the inherited api call, which answers the
 * callback.
 */
package j8;

import com.mimevan.word.model.response.WorkModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * The works the user has published.
 */
public class WorksManager extends com.mimevan.word.manager.BaseManager {
    WorksManager(MQManager $) {
        super($);
    }

    public static WorksManager newInstance(MQManager $) {
        return new WorksManager($);
    }

    public void loadWorks(int page, int pageSize, g8.ManagerCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        api("user/works", params, false, WorkModel.class, true, null, callback);
    }
}
