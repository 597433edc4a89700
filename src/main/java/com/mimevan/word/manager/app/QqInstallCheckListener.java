/*
 * Click handler that looks for QQ among the installed packages and, if it finds it, runs the
 * onInstalled callback. A list of two or fewer packages is taken to mean that the permission to
 * read installed apps is missing, so the user is asked to grant it. With a callback, the prompt
 * offers a retry through RetryClickListener, which runs the manager's check again.
 */
package com.mimevan.word.manager.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import dialog.Dialogs;

class QqInstallCheckListener implements Dialogs.ClickListener {
    final Runnable onInstalled;
    final AppManager manager;

    QqInstallCheckListener(AppManager appManager, Runnable installed) {
        manager = appManager;
        onInstalled = installed;
    }

    @Override
    public void onClick() {
        PackageManager pm = manager.app.getContext().getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if(pinfo != null && pinfo.size() > 2){
            boolean installed = false;
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    installed = true;
                    if(onInstalled != null){
                        onInstalled.run();
                    }
                }
            }
            // Each matching package runs the callback; if none matches, a toast says QQ is not
            // installed.
            if(!installed){
                manager.app.toast("抱歉，您没有安装QQ应用");
            }
        }
        else {
            //需要系统权限：获取应用安装情况
            if(onInstalled != null){

                manager.app.confirm("提示：", "您需要允许读取已安装列表权限，您可在设置 > 应用 > 搜索本应用 > 其他权限 > 选择允许读取已安装应用列表", "重试", "取消", new RetryClickListener(this), new Dialogs.ClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
            else {
                manager.app.alert("您需要允许读取已安装列表权限，您可在设置 > 应用 > 搜索本应用 > 其他权限 > 选择允许读取已安装应用列表");
            }
        }

    }
}
