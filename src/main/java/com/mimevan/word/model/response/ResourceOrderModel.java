/*
 * Order response whose JSON "post" object is deserialized into the ResourceModel the order refers
 * to.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import m.query.main.MQManager;

public class ResourceOrderModel extends OrderModel {
    @Expose
    @SerializedName("post")
    ResourceModel post;

    public ResourceOrderModel(MQManager $) {
        super($);
    }

    public ResourceModel getPost() {
        return post;
    }

    /**
     * Null when the order arrived without a post.
     */
    public String getPostId() {
        return post == null ? null : post.getId();
    }

    public void setPost(ResourceModel post) {
        this.post = post;
    }
}
