package com.mimevan.word.model.response;

import a7.a_2;
import a7.c_2;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * Holds only the value tagged "wpsurl".
 */
public class WPSUrlModel extends BaseModel {
    public WPSUrlModel(MQManager $) {
        super($);
    }

    @a_2
    @c_2("wpsurl")
    String wpsUrl;

    public String getWpsUrl() {
        return wpsUrl;
    }

    public void setWpsUrl(String wpsUrl) {
        this.wpsUrl = wpsUrl;
    }
}
