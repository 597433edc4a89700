package com.mimevan.word.main.dialog;

import android.content.Context;
import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

/**
 * Tells of a newer version from the loaded config: 立即更新 opens its download address. Below the
 * lowest supported version (state 2) the other button reads 退出 instead of 以后再说; either button
 * dismisses the dialog, and the caller decides what a dismissal at state 2 means.
 */
public class UpdateVersionDialog extends BaseDialog {
    @MQBindElement(R.id.tv_version)
    ProElement tv_version;
    @MQBindElement(R.id.btn_cancel)
    ProElement btn_cancel;
    @MQBindElement(R.id.btn_update)
    ProElement btn_update;

    public UpdateVersionDialog(MQManager mqManager) {
        super(mqManager);
    }

    public UpdateVersionDialog(Context context) {
        super(context);
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_update_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        e8.AppConfigManager appManager = ManagerLocator.forContext($).appConfig();
        AppConfigModel appConfig = appManager.getCachedConfig();

        tv_version.text("最新版本：" + appConfig.getCurrentVersion() + "\n当前版本：" + $.appVersion());
        btn_cancel.text(appManager.checkUpdateStatus(appConfig) == 2 ? "退出" : "以后再说");

        btn_cancel.click(element -> dismiss());
        btn_update.click(element -> {
            appManager.openExternalUrl(appConfig.getDownloadUrl());
            dismiss();
        });
    }
}
