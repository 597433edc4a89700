/*
 * Profile of the current user: identity, contact details, coins, score, sex, agent flag and two
 * VIP flags with their expiry values. The permanent-VIP checks combine a VIP flag with the numeric
 * expiry, so changing what vip_time holds changes all three results.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class UserModel extends BaseModel {
    public UserModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("nvip")
    boolean nvip;

    @Expose
    @SerializedName("vip")
    boolean vip;

    /**
     * vipTime is the text value from "vip_datetime", and vipLongTime is the number from
     * "vip_time"; they are separate fields with no conversion between them.
     */
    @Expose
    @SerializedName("vip_datetime")
    String vipTime;

    /**
     * No setter exists, so this value comes only from deserialization.
     */
    @Expose
    @SerializedName("vip_time")
    long vipLongTime;

    @Expose
    @SerializedName("user_nickname")
    String nickName;

    @Expose
    @SerializedName("uid")
    String id;

    @Expose
    @SerializedName("avatar")
    String avatar;

    @Expose
    @SerializedName("user_email")
    String email;

    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * The Java name downloadScore maps to the JSON key "score".
     */
    @Expose
    @SerializedName("score")
    int downloadScore;

    @Expose
    @SerializedName("sex")
    int sex;

    @Expose
    @SerializedName("agent")
    boolean agent;

    @Expose
    @SerializedName("mobile")
    String mobile;

    /**
     * Prefixes the user id, so id "42" gives "A_42"; a null id gives "A_null" through string
     * concatenation.
     */
    public String getAddWechatCode() {
        return "A_" + getId();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public int getDownloadScore() {
        return downloadScore;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public long getVipLongTime() {
        return vipLongTime;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public boolean isAgent() {
        return agent;
    }

    /**
     * Needs either VIP flag and an expiry above 4000000000. For example vip true with 4100000000
     * gives true, while the same flags with 3900000000 give false.
     */
    public boolean isForeverVip() {
        return (isVip() || isNvip()) && getVipLongTime() > 4000000000L;
    }

    /**
     * The nvip flag combined with a permanent expiry.
     */
    public boolean isNormalForeverVip() {
        return isNvip() && isForeverVip();
    }

    public boolean isNvip() {
        return nvip;
    }

    /**
     * The vip flag combined with a permanent expiry; when both flags are set, this and
     * isNormalForeverVip are both true.
     */
    public boolean isSupreForeverVip() {
        return isVip() && isForeverVip();
    }

    public boolean isVip() {
        return vip;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDownloadScore(int downloadScore) {
        this.downloadScore = downloadScore;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNvip(boolean nvip) {
        this.nvip = nvip;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }
}
