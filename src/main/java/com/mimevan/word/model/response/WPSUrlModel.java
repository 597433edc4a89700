/*
 * Holds a document URL returned under the JSON key "wpsurl".
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class WPSUrlModel extends BaseModel {
    public WPSUrlModel(MQManager $) {
        super($);
    }

    /**
     * The Java field is wpsUrl, but the JSON key is the all-lowercase "wpsurl".
     */
    @Expose
    @SerializedName("wpsurl")
    String wpsUrl;

    public String getWpsUrl() {
        return wpsUrl;
    }

    public void setWpsUrl(String wpsUrl) {
        this.wpsUrl = wpsUrl;
    }
}
