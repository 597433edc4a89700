/*
 * Holds one server order parsed from JSON. Gson fills the five exposed fields through their
 * serialized names, and the getters only read them back, so nothing here changes an order after
 * parsing. The constructor passes its argument straight on to BaseModel.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * An order created on the server; it stays unpaid until the payment service reports it paid.
 */
public class OrderModel extends BaseModel {
    public OrderModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("orderid")
    String orderid;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("price")
    String price;

    /**
     * An int, so a reply without a "status" key leaves it at 0.
     */
    @Expose
    @SerializedName("status")
    int status;

    @Expose
    @SerializedName("created")
    String created;

    public String getOrderid() {
        return orderid;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }
}
