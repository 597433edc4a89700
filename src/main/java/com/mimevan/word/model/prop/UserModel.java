/*
 * A JSON-mapped user profile: @JsonKey binds each field to its JSON key. Beyond plain getters and
 * setters, it derives a contact code from the id and three lifetime-VIP checks from the vip and
 * nvip flags and vipLongTime.
 */
package com.mimevan.word.model.prop;

import annotation.JsonExpose;
import annotation.JsonKey;

import max.main.MaxContext;

import model.BaseModel;

public class UserModel extends BaseModel {
    @JsonExpose
    @JsonKey("uid")
    String id;

    @JsonExpose
    @JsonKey("agent")
    boolean agent;

    @JsonExpose
    @JsonKey("vip")
    boolean vip;

    @JsonExpose
    @JsonKey("nvip")
    boolean nvip;


    /**
     * A numeric VIP time compared against a fixed threshold in isForeverVip; vipTime below is a
     * separate string read from vip_datetime.
     */
    @JsonExpose
    @JsonKey("vip_time")
    long vipLongTime;

    @JsonExpose
    @JsonKey("vip_datetime")
    String vipTime;
    @JsonExpose
    @JsonKey("user_email")
    String email;
    @JsonExpose

    @JsonKey("avatar")
    String avatar;

    @JsonKey("user_nickname")
    @JsonExpose
    String nickName;


    @JsonExpose
    @JsonKey("sex")
    int sex;


    @JsonExpose
    @JsonKey("mobile")
    String mobile;

    @JsonExpose
    @JsonKey("ocr_num")
    int ocrNum;

    /**
     * Read from the JSON key score, not from a key named after downloads.
     */
    @JsonExpose
    @JsonKey("score")
    int downloadScore;


    @JsonExpose
    @JsonKey("coin")
    int coin;


    public UserModel(MaxContext context) {
        super(context);
    }

    /**
     * Prefixes the id with A_, so id 42 gives A_42 and a null id gives A_null.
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

    public String getNickName() {
        return nickName;
    }

    public int getOcrNum() {
        return ocrNum;
    }

    public int getSex() {
        return sex;
    }

    public long getVipLongTime() {
        return vipLongTime;
    }

    public String getVipTime() {
        return vipTime;
    }

    public boolean isAgent() {
        return agent;
    }

    /**
     * Needs vip true and vipLongTime strictly above 4000000000L: 4000000001 passes, 4000000000
     * does not, and any value fails when vip is false.
     */
    public boolean isForeverVip(){
        return isVip() && getVipLongTime() > 4000000000L;
    }

    /**
     * Needs nvip and, through isForeverVip, also vip and the long VIP time; nvip alone is not
     * enough.
     */
    public boolean isNormalForeverVip(){
        return isNvip() && isForeverVip();
    }

    public boolean isNvip() {
        return nvip;
    }

    /**
     * isForeverVip already checks isVip, so this returns exactly what isForeverVip returns.
     */
    public boolean isSupreForeverVip() {
        return isVip() && isForeverVip();
    }

    public boolean isVip() {
        return vip;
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

    public void setOcrNum(int ocrNum) {
        this.ocrNum = ocrNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipLongTime(long vipLongTime) {
        this.vipLongTime = vipLongTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }
}
