package com.mimevan.word.model;

import m.query.main.MQManager;

/**
 * Base of the models: carries the manager their own methods work through. The manager is neither
 * mapped to JSON nor serialized.
 */
public class BaseModel implements java.io.Serializable {
    transient MQManager $;

    public BaseModel(MQManager $) {
        this.$ = $;
    }

    public MQManager $() {
        return $;
    }

    public void set$(MQManager $) {
        this.$ = $;
    }
}
