package i8;

import com.mimevan.word.model.response.ArticleModel;
import com.mimevan.word.model.response.CollectionModel;

import m.query.main.MQManager;

/**
 * The signed-in user's collection (favourites) of posts: articles, tips, videos, lessons and
 * resources.
 */
public class b_2 extends com.mimevan.word.manager.a_2 {
    public b_2(MQManager $) {
        super($);
    }

    public void u0(ArticleModel model, g8.a_2 callback) {
        api("collection/add", a_2.params("id", model.getId()), true, null, false, null, callback);
    }

    public void v(String id, g8.a_2 callback) {
        api("collection/remove", a_2.params("id", id), true, null, false, null, callback);
    }

    /** One page (from 1) of the collection, the latest first. */
    public void loadCollections(int page, int size, g8.a_2 callback) {
        api("collection/list", a_2.params("page", String.valueOf(page), "size", String.valueOf(size)), false, CollectionModel.class, true, null, callback);
    }
}
