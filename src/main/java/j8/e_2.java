package j8;

import com.mimevan.word.model.response.WorkModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * The works the user has published.
 */
public class e_2 extends com.mimevan.word.manager.BaseManager {
    e_2(MQManager $) {
        super($);
    }

    public static e_2 M0(MQManager $) {
        return new e_2($);
    }

    public void P0(int page, int pageSize, g8.ManagerCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        api("user/works", params, false, WorkModel.class, true, null, callback);
    }
}
