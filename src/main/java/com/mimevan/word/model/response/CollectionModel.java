package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

/**
 * One entry of the user's collection: the collected post.
 */
public class CollectionModel extends BaseModel {
    public CollectionModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("post")
    ArticleModel post;

    /**
     * The posts of the entries, in order; each is marked collected. A null list gives an empty one.
     */
    public static List<ArticleModel> toPosts(List<CollectionModel> list) {
        List<ArticleModel> posts = new ArrayList<>();
        if (list != null) {
            for (CollectionModel item : list) {
                item.post.setCollected(true);
                item.post.set$(item.$());
                posts.add(item.post);
            }
        }
        return posts;
    }
}
