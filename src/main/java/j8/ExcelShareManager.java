package j8;

import android.content.Intent;
import android.net.Uri;

import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

import java.io.File;

import m.query.main.MQManager;

/**
 * Shares workbooks: a local file to QQ or WeChat, a cloud workbook as its link.
 */
public class ExcelShareManager extends com.mimevan.word.manager.BaseManager {
    public ExcelShareManager(MQManager $) {
        super($);
    }

    public static ExcelShareManager newInstance(MQManager $) {
        return new ExcelShareManager($);
    }

    /** Hands the file to the app of the package; a toast when that app is missing. */
    void shareFile(String filePath, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity($.getContext().getPackageManager()) == null) {
            $.toast("分享失败，请确认是否安装" + appName + "应用。");
            return;
        }
        $.getContext().startActivity(intent);
    }

    public void shareFileToQQ(String filePath) {
        shareFile(filePath, "com.tencent.mobileqq", "QQ");
    }

    public void shareFileToWeChat(String filePath) {
        shareFile(filePath, "com.tencent.mm", "微信");
    }

    /** Shares the cloud workbook's name and link through the system's share sheet. */
    public void shareCloudWorkBook(CloudSpreadWorkBookModel model, g8.ManagerCallback callback) {
        if (model == null || $.util().str().isBlank(model.getFileurl())) {
            callBackError(callback, "分享失败，文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, model.getName() + "." + model.getType().toLowerCase() + " " + model.getFileurl());
        Intent chooser = Intent.createChooser(intent, "文件分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        $.getContext().startActivity(chooser);
        callBackSuccess(callback);
    }
}
