/*
 * One priced offer from the server, parsed from JSON and read through getters only. The same shape
 * serves VIP plans, coin exchanges, recharge packages and the agent offer.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * A priced offer: a VIP plan, a coin exchange, a recharge package or the agent offer.
 */
public class CoinChangeModel extends BaseModel {
    public CoinChangeModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("description")
    String description;

    /**
     * Coin amount of the offer, as a whole number.
     */
    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * Prices stay as the server's text, so they are shown as sent, with no rounding; oldCost is
     * the old_cost value shown beside cost.
     */
    @Expose
    @SerializedName("cost")
    String cost;

    @Expose
    @SerializedName("old_cost")
    String oldCost;

    /**
     * Raw action string from the server, passed on unchanged.
     */
    @Expose
    @SerializedName("action")
    String action;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public int getCoin() {
        return coin;
    }

    public String getCost() {
        return cost;
    }

    public String getOldCost() {
        return oldCost;
    }

    public String getAction() {
        return action;
    }
}
