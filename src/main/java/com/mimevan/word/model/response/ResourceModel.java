/*
 * Wraps an article whose extend data describes a downloadable file, and reads file facts from it:
 * whether coins are needed, the coin prices, the extension, the size and the URL. getDownloadModel
 * ties the article to a stored DownloadResourceModel keyed by the article id. It reuses an
 * existing record, or creates and adds one, and then can refresh its URL from the current extend
 * data. getFileUrl feeds both the new record and the refresh, so what reaches the download record
 * is the extend file field.
 */
package com.mimevan.word.model.response;

import b8.FileTypes;

import com.mimevan.word.model.realm.DownloadResourceModel;

import m.query.main.MQManager;

public class ResourceModel extends ArticleModel {
    public ResourceModel(MQManager $) {
        super($);
    }

    /**
     * True when the extend file field is blank, meaning no file URL has been delivered yet. Unlike
     * getFileUrl, this assumes getExtend() is non-null.
     */
    public boolean isNeedConsumeResource() {
        return $().util().str().isBlank(getExtend().getFile());
    }

    public int getConsumeCoin() {
        return getExtend().getConsumeCoin();
    }

    public DownloadResourceModel getDownloadModel() {
        return getDownloadModel(true);
    }

    /**
     * restoreDownload only controls the final saveUrl step. A new record already gets the URL at
     * creation, so passing false still stores the URL for a first-time record but leaves an
     * existing record's URL as it was.
     */
    public DownloadResourceModel getDownloadModel(boolean restoreDownload) {
        // restore and get
        DownloadResourceModel downloadResourceModel = DownloadResourceModel.get(getId());
        if(downloadResourceModel == null) {
            downloadResourceModel = new DownloadResourceModel();
            downloadResourceModel.setId(getId());

            String fileUrl = getFileUrl();
            if(fileUrl != null) {
                downloadResourceModel.setUrl(fileUrl);
            }

            DownloadResourceModel.add(downloadResourceModel);
        }

        // getFileUrl is called again here rather than reused, so a record created just above also
        // gets saveUrl when restoreDownload is true.
        if(restoreDownload && getFileUrl() != null) {
            downloadResourceModel.saveUrl(getFileUrl());
        }

        return downloadResourceModel;
    }

    /**
     * Compares the upper-cased text after the last dot against FileTypes.TEMPLATE_TYPES, so "a.xlsx"
     * is checked as "XLSX".
     */
    public boolean isExcelTemplate() {
        if(getExtend() != null) {
            String file = getExtend().getFile();
            if(file != null) {
                String[] ss = file.split("\\.");
                if(ss.length > 0) {
                    String last = ss[ss.length - 1];
                    return FileTypes.TEMPLATE_TYPES.contains(last.toUpperCase());
                }
            }
        }

        return false;
    }

    /**
     * Takes the text after the last dot, lowercased, so "Report.DOCX" gives "docx". A name with no
     * dot gives the whole name lowercased, because split then returns one element.
     */
    public String getFileExtension() {
        if(getExtend() != null) {
            String file = getExtend().getFile();
            if(file != null) {
                String[] ss = file.split("\\.");
                if(ss.length > 0) {
                    return ss[ss.length - 1].toLowerCase();
                }
            }
        }

        return null;
    }

    /**
     * Returns "" when extend is missing, while getFileUrl returns null in the same case.
     */
    public String getFileSize() {
        if(getExtend() != null) {
            return getExtend().getFilesize();
        }
        return "";
    }

    public String getFileUrl() {
        if(getExtend() != null) {
            return getExtend().getFile();
        }
        return null;
    }

    public int getVipConsumeCoin() {
        return getExtend().getVipConsumeCoin();
    }
}
