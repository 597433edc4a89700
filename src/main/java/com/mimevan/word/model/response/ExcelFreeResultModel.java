package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;

/**
 * The user's free quota: whether a workbook may still be opened free, and the cloud space (bytes)
 * and storage slots left.
 */
public class ExcelFreeResultModel extends BaseModel {
    public ExcelFreeResultModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("is_free")
    boolean free;

    @Expose
    @SerializedName("residue_cloud_space")
    long residueCloudSpace;

    @Expose
    @SerializedName("residue_cloud_num")
    int residueCloudNum;

    public boolean isFree() {
        return free;
    }

    public long getResidueCloudSpace() {
        return residueCloudSpace;
    }

    public int getResidueCloudNum() {
        return residueCloudNum;
    }
}
