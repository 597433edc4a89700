/*
 * Parses an agent's commission summary. Amounts arrive as numbers, and the *Str getters turn them
 * into two-decimal text through money, while getCustomers adds the two customer counts.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * An agent's commission account: balance, totals, customers, the minimum withdrawal and the
 * promotion QR code and link.
 */
public class CommissionInfoModel extends BaseModel {
    public CommissionInfoModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("agent_time")
    String agentTime;

    /**
     * The raw balance also stays available through getBalanceReal, beside its text form.
     */
    @Expose
    @SerializedName("balance")
    double balanceReal;

    @Expose
    @SerializedName("commission_fee")
    double commissionFee;

    @Expose
    @SerializedName("commission_freeze_fee")
    double commissionFreezeFee;

    /**
     * Smallest withdrawal amount, kept as a number rather than text.
     */
    @Expose
    @SerializedName("commission_min")
    double commissionMin;

    /**
     * Two separate customer counts, from customers1 and customers2; getCustomers reports their
     * sum.
     */
    @Expose
    @SerializedName("customers1")
    int customers1;

    @Expose
    @SerializedName("customers2")
    int customers2;

    @Expose
    @SerializedName("ercode")
    String ercode;

    @Expose
    @SerializedName("link")
    String link;

    /**
     * Locale.US keeps a dot as the decimal mark whatever the device language, and the value is
     * shown to two places, so 12.5 gives "12.50" and 7 gives "7.00".
     */
    static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    public String getAgentStrTime() {
        return agentTime;
    }

    public double getBalanceReal() {
        return balanceReal;
    }

    public String getBalanceRealStr() {
        return money(balanceReal);
    }

    public String getCommissionFeeStr() {
        return money(commissionFee);
    }

    public String getCommissionFreezeFeeStr() {
        return money(commissionFreezeFee);
    }

    public double getCommissionMin() {
        return commissionMin;
    }

    /**
     * Sum of both counts; 3 and 5 give 8.
     */
    public int getCustomers() {
        return customers1 + customers2;
    }

    public int getCustomers1() {
        return customers1;
    }

    public int getCustomers2() {
        return customers2;
    }

    public String getErcode() {
        return ercode;
    }

    public String getLink() {
        return link;
    }
}
