package i8;

import com.mimevan.word.model.response.ArticleModel;
import com.mimevan.word.model.response.CollectionModel;

import m.query.main.MQManager;

/**
 * The signed-in user's collection (favourites) of posts: articles, tips, videos, lessons and
 * resources.
 */
public class CollectionManager extends com.mimevan.word.manager.BaseManager {
    public CollectionManager(MQManager $) {
        super($);
    }

    public void addToCollection(ArticleModel model, g8.ManagerCallback callback) {
        api("collection/add", ArticleManager.params("id", model.getId()), true, null, false, null, callback);
    }

    public void removeFromCollection(String id, g8.ManagerCallback callback) {
        api("collection/remove", ArticleManager.params("id", id), true, null, false, null, callback);
    }

    /** One page (from 1) of the collection, the latest first. */
    public void loadCollections(int page, int size, g8.ManagerCallback callback) {
        api("collection/list", ArticleManager.params("page", String.valueOf(page), "size", String.valueOf(size)), false, CollectionModel.class, true, null, callback);
    }
}
