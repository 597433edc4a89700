/*
 * Shows the first save-location screen for the spreadsheet being edited, with one row for a local
 * save and one for a cloud save, and each row opens its own screen. onInit wires the two row
 * clicks and registers listeners for the finish events those screens fire. It then loads the app
 * config and, for a logged-in user, the free cloud quota, to fill in the cloud row's caption. When
 * a save screen reports success, this screen relays a matching edit-level event and closes itself,
 * so whoever opened it learns of the save through that second event.
 */
package com.mimevan.word.main.activity;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.ExcelFreeResultModel;
import com.mimevan.word.model.response.UserModel;

import java.io.File;

import i8.UserAuthManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;

public class ExcelSmartSaveAsActivity extends BaseMainActivity {
    /**
     * Created in onInit and read only inside the config and quota callbacks, so all three must be
     * set before loadConfig is called.
     */
    j8.CloudWorkBookManager cloudSpreadManager;
    UserAuthManager userAuthManager;
    e8.AppConfigManager appManager;

    @MQBindElement(R.id.tv_use_able_length)
    ProElement tv_use_able_length;

    @MQBindElement(R.id.rl_action_save_cloud)
    ProElement rl_action_save_cloud;

    @MQBindElement(R.id.tv_cloud_desp)
    ProElement tv_cloud_desp;

    @MQBindElement(R.id.rl_action_save_mobile)
    ProElement rl_action_save_mobile;

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_save_as;
    }

    //获取手机内部可用存储空间
    public static String getAvailableInternalMemorySize(Context context) {
        //获取内部存储根目录
        File path = Environment.getDataDirectory();
        //系统的空间工具类
        StatFs stat = new StatFs(path.getPath());
        //每个区块占字节数
        long blockSize = stat.getBlockSizeLong();
        //可使用区块数量
        long availableBlocks = stat.getAvailableBlocksLong();
        // Free bytes are available blocks times block size. For example, 1,000,000 blocks of 4096
        // bytes give 4,096,000,000 bytes, which Formatter turns into a short size string for the
        // given context.
        return Formatter.formatFileSize(context, availableBlocks * blockSize);
    }

    public static void open(MQManager $) {
        // Starts this screen with the animated start of the BaseMainActivity that $ resolves to.
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartSaveAsActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("选择保存位置", true);

        cloudSpreadManager = j8.CloudWorkBookManager.newInstance($);
        userAuthManager = ManagerLocator.forContext($).userAuth();
        appManager = ManagerLocator.forContext($).appConfig();

        String availableSize = getAvailableInternalMemorySize(this);
        tv_use_able_length.text("可用空间 " + availableSize);

        tv_use_able_length.text("");

        // Records the stats event first, so a tap is counted even if the next screen fails to
        // open.
        rl_action_save_mobile.click(e->{
            ManagerLocator.forContext($).stats().recordEvent("4007", "保存本地表格");

            ExcelSmartSaveAsMobileActivity.open($);
        });

        // ExcelSmartSaveAsCloudActivity.open only starts its screen when the login check passes,
        // so a tap can record this event without navigating anywhere.
        rl_action_save_cloud.click(e->{
            ManagerLocator.forContext($).stats().recordEvent("4008", "保存云表格");
            ExcelSmartSaveAsCloudActivity.open($);
        });

        // The cloud screen fires this event after a successful save. Relaying it as
        // ExcelSmartEditSaveAsCloudFinish lets the opener react, and finishing removes this
        // in-between screen as well.
        $.setEvent("ExcelSmartSaveAsCloudFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                $.fireEvent("ExcelSmartEditSaveAsCloudFinish");
                $.finishActivity(0);
            }
        });

        // Same relay for the local save, which passes on ExcelSmartEditSaveAsMobileFinish instead.
        $.setEvent("ExcelSmartSaveAsMobileFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                $.fireEvent("ExcelSmartEditSaveAsMobileFinish");
                $.finishActivity(0);
            }
        });

        // The cloud caption is chosen in nested asynchronous steps: first the config, then the
        // login state, then the quota for logged-in users. A failed load at any step leaves the
        // caption empty.
        appManager.loadConfig(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(result.succeeded()) {
                    AppConfigModel appConfigModel = result.dataAs(AppConfigModel.class);

                    if(userAuthManager.isUserLoggedIn()) { // 已登录
                        // Read once here and captured by the quota callback, so the VIP check uses
                        // the user as it was when the config arrived.
                        UserModel userModel = userAuthManager.loggedInUser();

                        cloudSpreadManager.loadFreeQuota(false, new g8.ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {
                                if(result.succeeded()) {
                                    ExcelFreeResultModel excelFreeResultModel = result.dataAs(ExcelFreeResultModel.class);

                                    // VIP users see their remaining cloud bytes, unless the config
                                    // gives a cloud space of zero or less, which leaves the
                                    // caption blank.
                                    if(userModel.isVip()) {// vip
                                        if(appConfigModel.getCloudSpreadSpace() <= 0) {
                                            tv_cloud_desp.text("");
                                        }
                                        else {
                                            tv_cloud_desp.text("可用空间 " + a8.FileUtil.formatBytes(excelFreeResultModel.getResidueCloudSpace()));
                                        }
                                    }
                                    else { // 非vip
                                        // Non-VIP users with a positive free-slot count in the
                                        // config see their remaining slots, for example 3 gives
                                        // "剩余3存储位". Otherwise they fall back to the same space
                                        // rule that VIP users get.
                                        if(appConfigModel.getCloudSpreadFreeNum() > 0) {
                                            tv_cloud_desp.text("剩余" + excelFreeResultModel.getResidueCloudNum() + "存储位");
                                        }else {
                                            if(appConfigModel.getCloudSpreadSpace() <= 0) {
                                                tv_cloud_desp.text("");
                                            }
                                            else {
                                                tv_cloud_desp.text("可用空间 " + a8.FileUtil.formatBytes(excelFreeResultModel.getResidueCloudSpace()));
                                            }
                                        }


                                    }
                                }
                                else {
                                    tv_cloud_desp.text("");
                                }
                            }
                        });
                    }
                    else {// 未登录
                        // Logged-out users are told how many slots logging in grants, taken from
                        // the config. For example, 5 gives "登录后赠送5个存储位", and zero or less leaves
                        // the caption empty.
                        if(appConfigModel.getCloudSpreadFreeNum() > 0) {
                            tv_cloud_desp.text("登录后赠送" + appConfigModel.getCloudSpreadFreeNum() + "个存储位");
                        }
                        else {
                            tv_cloud_desp.text("");
                        }
                    }
                }
                else {
                    tv_cloud_desp.text("");
                }
            }
        });
    }
}
