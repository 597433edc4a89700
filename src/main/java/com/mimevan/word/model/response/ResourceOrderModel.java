package com.mimevan.word.model.response;

import a7.a_2;
import a7.c_2;

import m.query.main.MQManager;

/**
 * Order response whose post is read as a ResourceModel.
 */
public class ResourceOrderModel extends OrderModel {
    @a_2
    @c_2("post")
    ResourceModel post;

    public ResourceOrderModel(MQManager $) {
        super($);
    }

    public ResourceModel getPost() {
        return post;
    }

    public void setPost(ResourceModel post) {
        this.post = post;
    }
}
