/*
 * Describes one task from the server, with its name, description, coin amount, cycle type,
 * completion count, reward number, action, image and finished flag. The getters and setters map
 * each field directly, so the model can be filled by JSON deserialization or built by hand.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

public class TaskModel extends BaseModel {
    public TaskModel(MQManager $) {
        super($);
    }

    /**
     * The Java name id differs from the JSON key "task_id", so serialized output also uses
     * "task_id".
     */
    @Expose
    @SerializedName("task_id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * Held as type in Java but read from "cycle_type"; the int is passed through as received.
     */
    @Expose
    @SerializedName("cycle_type")
    int type;

    /**
     * complete is an int count from "complete" and is separate from the boolean finish, so neither
     * value is derived from the other here.
     */
    @Expose
    @SerializedName("complete")
    int complete;

    /**
     * Read from "reward_number"; 0 when absent.
     */
    @Expose
    @SerializedName("reward_number")
    int rewardNumber;

    /**
     * The action string is stored as received.
     */
    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("finish")
    boolean finish;

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public int getComplete() {
        return complete;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public int getType() {
        return type;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public void setType(int type) {
        this.type = type;
    }
}
