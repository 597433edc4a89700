/*
 * Carries a third-party login identity and builds its request body. The body holds the identity
 * fields plus the channel name, a fixed app marker, and an install time taken from stored
 * properties.
 */
package com.mimevan.word.model.request;

import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

public class ThirdAuthModel extends BaseModel {
    String third_party;
    String unionid;
    String nickname;
    String avatar;

    int sex;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickName) {
        this.nickname = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setThird_party(String third_party) {
        this.third_party = third_party;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getSex() {
        return this.sex;
    }

    public String getThird_party() {
        return this.third_party;
    }

    public String getUnionid() {
        return this.unionid;
    }

    public ThirdAuthModel(MQManager $) {
        super($);
    }

    public Map<String, String> toBody() {
        Map<String, String> body = new HashMap<>();

        // These four values are put as they are, so an unset field is sent as a null entry.
        body.put("third_party", this.getThird_party());
        body.put("unionid", this.getUnionid());
        body.put("nickname", this.getNickname());
        body.put("avatar", this.getAvatar());

        // The channel name comes from the app config manager found for this model's manager
        // context.
        body.put("channel", ManagerLocator.forContext($()).appConfig().getChannelName());
        // The "app" key always carries the fixed string "1".
        body.put("app", "1");
        long installTime = ManagerLocator.forContext($()).props().getOpenTime();
        // A stored open time of 0 is replaced by the date utility's time() value. The chosen long
        // is turned into a string by concatenation, so 12345 becomes "12345".
        body.put("install_time", "" + ( installTime == 0 ? $().util().date().time() : installTime));

        return body;
    }
}
