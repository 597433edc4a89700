/*
 * Holds the app configuration fields that Gson reads from JSON under their SerializedName keys,
 * all kept as strings. Typed accessors read them: a flag is true only when its string equals "1",
 * and a count or space value parses as a number, falling back to 0 on null or unparseable text.
 * isAppNewVersion compares two dotted version strings one numeric part at a time.
 */
package com.mimevan.word.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.word.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class AppConfigModel extends BaseModel {
    public AppConfigModel(MQManager $) {
        super($);
    }

    @Expose
    @SerializedName("download_url")
    String downloadUrl;

    @Expose
    @SerializedName("min_version")
    String minVersion;

    @Expose
    @SerializedName("current_version")
    String currentVersion;

    @Expose
    @SerializedName("is_review")
    String isReview;

    @Expose
    @SerializedName("is_support_app_store_review")
    String isSupportAppStoreReview;

    @Expose
    @SerializedName("service_qq")
    String serviceQQ;

    @Expose
    @SerializedName("service_email")
    String serviceEmail;

    @Expose
    @SerializedName("service_wechat")
    String serviceWechat;

    @Expose
    @SerializedName("free_create_excel")
    String freeCreateExcel;

    @Expose
    @SerializedName("enable_excel_templete")
    String enableExcelTemplete;

    @Expose
    @SerializedName("is_show_ad")
    String isShowAd;

    @Expose
    @SerializedName("jiqiao_count")
    String jiqiaoCount;


    @Expose
    @SerializedName("create_excel_add_free_use")
    String createExcelAddFreeUse;

    @Expose
    @SerializedName("openexcel_count")
    String openExcelCount;

    @Expose
    @SerializedName("cloud_spread_space")
    String cloudSpreadSpace;

    @Expose
    @SerializedName("first_image_enable")
    String firstImageEnable;

    @Expose
    @SerializedName("commission_enable")
    String commissionEnable;

    @Expose
    @SerializedName("commission_home_image")
    String commissionHomeImage;

    @Expose
    @SerializedName("wechat_app_id")
    String wechatPayAppId;

    @Expose
    @SerializedName("wechat_pay_notify")
    String wechatPayNotify;

    @Expose
    @SerializedName("enable_start_app_agree_privacy")
    String enableStartAppAgreePrivacy;

    @Expose
    @SerializedName("vip_order_video_url")
    String vipOrderVideoUrl;

    @Expose
    @SerializedName("cloud_spread_free_num")
    String cloudSpreadFreeNum;

    public String getWechatPayAppId() {
        return wechatPayAppId;
    }


    public String getVipOrderVideoUrl() {
        return vipOrderVideoUrl;
    }

    public String getWechatPayNotify() {
        return wechatPayNotify;
    }

    public String getCommissionHomeImage() {
        return commissionHomeImage;
    }


    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setServiceWechat(String serviceWechat) {
        this.serviceWechat = serviceWechat;
    }

    /**
     * Every flag method uses this test: null gives false, and only the exact string "1" gives
     * true. So "true", "01" and " 1" all give false.
     */
    public boolean isCreateExcelAddFreeUse() {
        if (this.createExcelAddFreeUse == null) {
            return false;
        }
        return this.createExcelAddFreeUse.equals("1");
    }

    public boolean enableStartAppAgreePrivacy() {
        if (this.enableStartAppAgreePrivacy == null) {
            return false;
        }
        return this.enableStartAppAgreePrivacy.equals("1");
    }

    public boolean commissionEnable() {
        if (this.commissionEnable == null) {
            return false;
        }
        return this.commissionEnable.equals("1");
    }

    public boolean firstImageEnable() {
        if (this.firstImageEnable == null) {
            return false;
        }
        return this.firstImageEnable.equals("1");
    }

    /**
     * Long.parseLong turns "2048" into 2048. Blank text, non-digits, or a value beyond the long
     * range throw, and the catch turns that into 0.
     */
    public long getCloudSpreadSpace() {
        try {
            if (this.cloudSpreadSpace == null) {
                return 0;
            }
            return Long.parseLong(this.cloudSpreadSpace);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The same rule with Integer.parseInt. "3000000000" exceeds the int range, so it gives 0
     * rather than a wrapped number.
     */
    public int getJiqiaoCount() {
        try {
            if (this.jiqiaoCount == null) {
                return 0;
            }
            return Integer.parseInt(this.jiqiaoCount);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getOpenExcelCount() {
        try {
            if (this.openExcelCount == null) {
                return 0;
            }
            return Integer.parseInt(this.openExcelCount);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isFreeCreateExcel() {
        if (this.freeCreateExcel == null) {
            return false;
        }
        return this.freeCreateExcel.equals("1");
    }


    public boolean enableExcelTemplete() {
        if (this.enableExcelTemplete == null) {
            return false;
        }
        return this.enableExcelTemplete.equals("1");
    }

    public boolean isShowAd() {
        if (this.isShowAd == null) {
            return false;
        }
        return this.isShowAd.equals("1");
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public boolean isReview() {
        if (this.isReview == null) {
            return false;
        }
        return this.isReview.equals("1");
    }

    public boolean isSupportAppStoreReview() {
        if (this.isSupportAppStoreReview == null) {
            return false;
        }
        return this.isSupportAppStoreReview.equals("1");
    }

    /**
     * A null or blank value from the server is replaced by a fixed fallback string, so callers
     * never receive a blank here.
     */
    public String getServiceQQ() {
        if (MQUtility.instance().str().isBlank(serviceQQ)) {
            return "123456789";
        } else {
            return serviceQQ;
        }
    }

    /**
     * A parse failure is swallowed, and the method falls through to the final return of 0.
     */
    public int getCloudSpreadFreeNum() {
        try {
            if (this.cloudSpreadFreeNum == null) {
                return 0;
            }
            return Integer.parseInt(cloudSpreadFreeNum);
        } catch (Exception ignored) {
        }

        return 0;
    }


    public String getServiceEmail() {
        return serviceEmail;
    }

    public String getServiceWechat() {
        return serviceWechat;
    }

    /**
     * Returns true only when newVersion is numerically greater than oldVersion. Any exception,
     * such as a null argument or a non-numeric part like "2b", ends in false.
     */
    public boolean isAppNewVersion(String oldVersion, String newVersion) {

        try {
            // Equal strings stop the check early, so "1.2" against "1.2" gives false without any
            // parsing.
            if (oldVersion.equals(newVersion)) {
                return false;
            }

            // The split takes a regex, so the dot is escaped. "1.10.3" becomes ["1", "10", "3"].
            String[] oldVersionStringArray = oldVersion.split("\\.");

            String[] newVersionStringArray = newVersion.split("\\.");

            // Only the parts that both versions have are compared in the loop. Any extra trailing
            // parts are handled after it.
            int sharedLength = oldVersionStringArray.length < newVersionStringArray.length ? oldVersionStringArray.length : newVersionStringArray.length;

            // The first part that differs decides the result. Comparing old "1.9" with new "1.10",
            // part 0 is equal, then 10 > 9 returns true, whereas a plain string comparison would
            // rank "1.9" higher.
            for (int i = 0; i < sharedLength; ++i) {
                if (Integer.parseInt(newVersionStringArray[i]) > Integer.parseInt(oldVersionStringArray[i])) {
                    return true;
                }

                if (Integer.parseInt(newVersionStringArray[i]) < Integer.parseInt(oldVersionStringArray[i])) {
                    return false;
                }
            }

            // All shared parts match but the strings differ: only a longer new version is newer.
            // Example: old "1.2", new "1.2.0" gives true; old "1.2.0", new "1.2" gives false.
            return newVersionStringArray.length > oldVersionStringArray.length;

        } catch (Exception e) {

        }

        // This is reached only when the catch block above has run.
        return false;
    }
}
