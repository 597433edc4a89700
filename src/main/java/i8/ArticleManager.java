package i8;

import com.mimevan.word.model.response.ArticleModel;
import com.mimevan.word.model.response.CategoryModel;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

/**
 * Articles: a post's detail (the stored copy first, then the server's), its hits and the user's
 * view history, categories and their filters, and the paged posts of a category.
 */
public class ArticleManager extends com.mimevan.word.manager.BaseManager {
    public ArticleManager(MQManager $) {
        super($);
    }

    public static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /**
     * With useCache the stored copy of the post comes first (isFirstDelivery() true) and the
     * server's reply after it; either way the reply is stored for the next load.
     */
    public void loadArticle(String id, boolean useCache, g8.ManagerCallback callback) {
        load("article/detail", id, useCache, ArticleModel.class, callback);
    }

    /** Loads a post as cls through path, stored under the path and id. */
    public void load(String path, String id, boolean useCache, Class cls, g8.ManagerCallback callback) {
        String key = "CACHE_" + path + "_" + id;
        if (!useCache) {
            $.prop(key, "");
        }
        api(path, params("id", id), false, cls, false, key, callback);
    }

    /** Counts a view of the post and adds it to the signed-in user's history; no reply is read. */
    public void recordHit(String id) {
        http("article/hit", params("id", id), true, null);
    }

    /** The child categories of parentId. */
    public void loadChildCategories(String parentId, g8.ManagerCallback callback) {
        api("category/children", params("parent", parentId), false, CategoryModel.class, true, null, callback);
    }

    /** The filters of a template type: its child categories. */
    public void loadCateFilters(String cates, g8.ManagerCallback callback) {
        loadChildCategories(cates, callback);
    }

    /** The categories with the given comma-separated ids, in the given SQL-like order. */
    public void loadCategoryList(String ids, String order, g8.ManagerCallback callback) {
        api("category/list", params("ids", ids, "order", order), false, CategoryModel.class, true, null, callback);
    }

    /** One page (from 1) of a category's posts, newest first; recommend -1 takes every post. */
    public void loadArticles(String cate, String recommend, int page, int size, g8.ManagerCallback callback) {
        api("article/list", params("cate", cate, "recommend", recommend, "page", String.valueOf(page), "size", String.valueOf(size)), false, ArticleModel.class, true, null, callback);
    }
}
