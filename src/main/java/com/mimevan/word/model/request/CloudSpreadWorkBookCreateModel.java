/*
 * Holds the fields used to create a cloud spreadsheet workbook and turns them into a string map
 * for a request body. Setters fill the fields, and toBody decides which of them are sent.
 */
package com.mimevan.word.model.request;

import com.mimevan.word.model.BaseModel;

import java.util.HashMap;

import m.query.main.MQManager;

public class CloudSpreadWorkBookCreateModel extends BaseModel {

    String name;

    String description;

    String type;

    long savetime;

    long size;

    String jsondata;

    String file;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSavetime(long savetime) {
        this.savetime = savetime;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CloudSpreadWorkBookCreateModel(MQManager $) {
        super($);
    }

    public String getDescription() {
        return this.description;
    }

    public String getFile() {
        return this.file;
    }

    public String getJsondata() {
        return this.jsondata;
    }

    public String getName() {
        return this.name;
    }

    public long getSavetime() {
        return this.savetime;
    }

    public long getSize() {
        return this.size;
    }

    public String getType() {
        return this.type;
    }

    /**
     * The raw HashMap is returned as HashMap<String, String>. Every value put into it is either a
     * String or a String.valueOf result.
     */
    public HashMap<String, String> toBody() {

        HashMap hashMap = new HashMap();

        // Name and type are always added, even when null. Description, jsondata and file are added
        // only when the string utility finds them not blank.
        hashMap.put("name", this.getName());

        if($().util().str().isNotBlank(this.getDescription())) {
            hashMap.put("description", this.getDescription());
        }

        hashMap.put("type", this.getType());

        // The save time goes under the key "lasttime" as a decimal string, so 1500 becomes "1500".
        // It is sent even when it is 0.
        hashMap.put("lasttime", String.valueOf(this.getSavetime()));

        // Size is added only when positive. A size of 0 or below is left out of the body.
        if(this.getSize() > 0) {
            hashMap.put("size", String.valueOf(this.getSize()));
        }

        if($().util().str().isNotBlank(this.getJsondata())) {
            hashMap.put("jsondata", this.getJsondata());
        }

        if($().util().str().isNotBlank(this.getFile())) {
            hashMap.put("file", this.getFile());
        }

        return hashMap;
    }
}
