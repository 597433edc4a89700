package i8;

import com.mimevan.word.model.response.ResourceModel;
import com.mimevan.word.model.response.ResourceOrderModel;

import m.query.main.MQManager;

/**
 * Resources and templates: one resource's detail (its file only once bought or free) and the
 * resources the user has bought.
 */
public class f_2 extends com.mimevan.word.manager.a_2 {
    public f_2(MQManager $) {
        super($);
    }

    /**
     * With useCache the stored copy comes first (o() true) and the server's reply after it.
     */
    public void a(String id, boolean useCache, g8.a_2 callback) {
        new a_2($).load("resource/detail", id, useCache, ResourceModel.class, callback);
    }

    /** One page (from 1) of the user's bought resources, newest first. */
    public void b(int page, int size, g8.a_2 callback) {
        api("resource/my", a_2.params("page", String.valueOf(page), "size", String.valueOf(size)), false, ResourceOrderModel.class, true, null, callback);
    }
}
