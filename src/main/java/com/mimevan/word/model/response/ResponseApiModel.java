/*
 * Holds the common server envelope of an int code, a message and a data payload, keeping data as a
 * raw JSON string until a caller parses it into a BaseModel type. Parsed models get this model's
 * MQManager attached, because JSON parsing builds them without one. setCache stores the envelope
 * as JSON under a prop key, and createForCache reads it back through create, which reads the same
 * code, data and message keys.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

import org.json.JSONObject;

public class ResponseApiModel extends BaseModel {
    @Expose
    @SerializedName("code")
    int code;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("data")
    String data;

    /**
     * Fields are set in order code, data, message; a missing data field leaves data null. Any
     * failure, including unparsable JSON, is only logged, so later fields stay unset. A missing
     * code leaves 0, which reads as an error.
     */
    public static ResponseApiModel create(MQManager $, String json) {
        JSONObject jsonObject = $.util().json().parse(json);

        ResponseApiModel apiModel = new ResponseApiModel($);
        try {
            apiModel.setCode(jsonObject.getInt("code"));
            apiModel.setData(jsonObject.optString("data", null));
            apiModel.setMessage(jsonObject.getString("message"));
        } catch ( Exception e) {
            e.printStackTrace();
        }

        return apiModel;
    }

    /**
     * Returns null when nothing non-blank is stored under the key, so callers can tell a missing
     * cache from an error envelope.
     */
    public static ResponseApiModel createForCache(MQManager $, String key) {
        String cacheString = $.prop(key, String.class);
        if(!$.util().str().isNotBlank(cacheString)) {
            return null;
        }
        return ResponseApiModel.create($, cacheString);
    }


    /**
     * Only code 1 counts as success and gets the data parsed as cls; a warning (-1), an error (0)
     * or any other code goes to callBackError with the server message.
     */
    public void callResult(com.mimevan.word.manager.BaseManager manager, Class cls, g8.ManagerCallback resultCallback ) {
        if ( isSuccess() ) {
            manager.callBackSuccessResult(resultCallback, getData(cls));
        } else {
            manager.callBackError(resultCallback, getMessage());
        }
    }

    /**
     * Same dispatch as callResult, but data is parsed as a JSON array into a list of cls.
     */
    public void callResultList(com.mimevan.word.manager.BaseManager manager, Class cls, g8.ManagerCallback resultCallback ) {
        if ( isSuccess() ) {
            manager.callBackSuccessResult(resultCallback, getDataList(cls));
        } else {
            manager.callBackError(resultCallback, getMessage());
        }
    }

    public ResponseApiModel(MQManager $) {
        super($);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The three checks cover codes 1, -1 and 0; any other code makes all three false.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public boolean isWarning() {
        return code == -1;
    }

    public boolean isError() {
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /**
     * set$ runs after parsing so the new model can use manager utilities, as ResourceModel does
     * through $().
     */
    public <T extends BaseModel> T getData(Class<T> tClass) {
        T model = $().util().json().parse(tClass, getData());
        model.set$($());
        return model;
    }

    public <T extends BaseModel> List<T> getDataList(Class<T> tClass) {
        List<T> model = $().util().json().parseList(tClass, getData());
        // Each element needs the manager attached separately; an empty array gives an empty loop
        // and list.
        for(T m: model) {
            m.set$($());
        }
        return model;
    }

    /**
     * Serializes this whole envelope, including the unparsed data string, so a later
     * createForCache rebuilds it unchanged.
     */
    public void setCache(String key) {
        $().prop(key, $().util().json().stringify(this));
    }
}
