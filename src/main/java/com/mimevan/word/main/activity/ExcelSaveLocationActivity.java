/*
 * Screen where the user chooses whether a workbook is saved to the phone or to the cloud. Like the
 * cloud screen, it receives the model through a static field that open() sets and onInit clears,
 * then hands the model to ExcelSaveMobileActivity or ExcelSaveCloudActivity from the two rows. It
 * listens for ExcelSaveCloudFinish and ExcelSaveFinish and closes itself on either; a cloud save's
 * id is first relayed as ExcelSaveLocationCloudFinish. Meanwhile it loads the app config and, for
 * a logged-in user, the free quota, to fill the cloud row's description.
 */
package com.mimevan.word.main.activity;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.ExcelFreeResultModel;
import com.mimevan.word.model.response.UserModel;

import java.io.File;

import i8.UserAuthManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;

@Deprecated
public class ExcelSaveLocationActivity extends BaseMainActivity {

    @MQBindElement(R.id.tv_use_able_length)
    ProElement tv_use_able_length;

    @MQBindElement(R.id.rl_action_save_cloud)
    ProElement rl_action_save_cloud;

    @MQBindElement(R.id.tv_cloud_desp)
    ProElement tv_cloud_desp;
    SpreadWorkBookModel spreadWorkBookModel;


    j8.CloudWorkBookManager cloudSpreadManager;

    static SpreadWorkBookModel tempSpreadWorkBookModel;
    UserAuthManager userAuthManager;
    @MQBindElement(R.id.rl_action_save_mobile)
    ProElement rl_action_save_mobile;

    e8.AppConfigManager appManager;

    /**
     * Free bytes on the data partition are the block size times the available blocks, e.g.
     * 4096-byte blocks with 1,000,000 free give 4,096,000,000 bytes, which are then formatted as a
     * readable size string.
     */
    public static String getAvailableInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory(); //获得可用的内部存储空间

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return Formatter.formatFileSize(context, blockSize * availableBlocks);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_save_location;
    }

    public static void open(MQManager $, SpreadWorkBookModel tempSpreadWorkBookModel) {
        ExcelSaveLocationActivity.tempSpreadWorkBookModel = tempSpreadWorkBookModel;
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSaveLocationActivity.class);
    }

    @Override
    protected void onInit() {

        showNavBar("选择保存位置", true);

        cloudSpreadManager = j8.CloudWorkBookManager.newInstance($);
        userAuthManager = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth();
        appManager = com.mimevan.word.manager.ManagerLocator.forContext($).appConfig();

        String availableInternalMemorySize = getAvailableInternalMemorySize(this);

        tv_use_able_length.text("可用空间 " + availableInternalMemorySize);
        tv_use_able_length.text("");


        spreadWorkBookModel = tempSpreadWorkBookModel;

        tempSpreadWorkBookModel = null;


        rl_action_save_mobile.click(element -> {
            com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4007", "保存本地表格");

            // Passes the model held by this screen, because the static slot was already cleared in
            // onInit.
            ExcelSaveMobileActivity.open($, spreadWorkBookModel);
        });

        rl_action_save_cloud.click(element -> {
            com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4008", "保存云表格");

            ExcelSaveCloudActivity.open($, spreadWorkBookModel);
        });

        $.setEvent("ExcelSaveCloudFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                Object data = option.getData();
                // A null id is not relayed, but the screen still finishes.
                if(data!=null)
                    $.fireEvent("ExcelSaveLocationCloudFinish", data);

                $.finishActivity(0);
            }
        });

        $.setEvent("ExcelSaveFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                $.finishActivity(0);
            }
        });



        // The description keeps its layout text until this callback sets it; a failed config or
        // quota load clears it.
        appManager.loadConfig(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(result.succeeded()) {
                    AppConfigModel appConfigModel = result.dataAs(AppConfigModel.class);

                    if(userAuthManager.isUserLoggedIn()) {
                        // The user is read before the quota request, so the VIP check in the
                        // callback uses the user as it was at this call.
                        UserModel userModel = userAuthManager.loggedInUser();
                        cloudSpreadManager.loadFreeQuota(false, new g8.ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {
                                if(result.succeeded()) {
                                    ExcelFreeResultModel model = result.dataAs(ExcelFreeResultModel.class);
                                    // A VIP user sees the remaining cloud space only when the
                                    // config grants cloud space; otherwise the text is left
                                    // unchanged.
                                    if(userModel.isVip()) {
                                        if(appConfigModel.getCloudSpreadSpace()>0)
                                            tv_cloud_desp.text("可用空间 " + a8.FileUtil.formatBytes(model.getResidueCloudSpace()));
                                    } else {
                                        // For a non-VIP user, a positive free-slot count in the
                                        // config shows the remaining slots from the quota. With no
                                        // free slots and no configured space, the text is cleared;
                                        // with no slots but some space, the remaining space is
                                        // shown.
                                        if(appConfigModel.getCloudSpreadFreeNum()>0)
                                            tv_cloud_desp.text("剩余" + model.getResidueCloudNum() + "存储位");
                                        else if(appConfigModel.getCloudSpreadSpace()<=0)
                                            tv_cloud_desp.text("");
                                        else
                                            tv_cloud_desp.text("可用空间 " + a8.FileUtil.formatBytes(model.getResidueCloudSpace()));
                                    }
                                } else {
                                    tv_cloud_desp.text("");
                                }
                            }
                        });
                    } else {
                        // A logged-out user is offered the configured number of slots granted on
                        // login, or a blank text when that number is zero or less.
                        if(appConfigModel.getCloudSpreadFreeNum()>0) {
                            tv_cloud_desp.text("登录后赠送" + appConfigModel.getCloudSpreadFreeNum() + "个存储位");
                        } else {
                            tv_cloud_desp.text("");
                        }
                    }
                } else {
                    tv_cloud_desp.text("");
                }
            }
        });
    }
}
