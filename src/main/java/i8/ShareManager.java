package i8;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.ArticleModel;
import com.mimevan.word.model.response.ShareInfoModel;

import m.query.main.MQManager;

/**
 * Shares content through Android's share sheet (a plain ACTION_SEND chooser): a post by the link
 * the server gives for it, an image, or the app.
 */
public class ShareManager extends com.mimevan.word.manager.BaseManager {
    public ShareManager(MQManager $) {
        super($);
    }

    void send(Intent intent, g8.ManagerCallback callback) {
        Intent chooser = Intent.createChooser(intent, "分享到");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        $.getContext().startActivity(chooser);
        callBackSuccess(callback, "已打开分享");
    }

    void sendText(String title, String text, g8.ManagerCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        send(intent, callback);
    }

    /** Asks the server for the post's share link (which counts the share) and shares it. */
    public void shareArticle(ArticleModel model, final g8.ManagerCallback callback) {
        api("share/info", ArticleManager.params("id", model.getId()), false, ShareInfoModel.class, false, null, result -> {
            if (result.succeeded()) {
                share(result.dataAs(ShareInfoModel.class), callback);
            } else {
                callBack(callback, result);
            }
        });
    }

    public void share(ShareInfoModel info, g8.ManagerCallback callback) {
        sendText(info.getShareTitle(), info.getShareTitle() + "\n" + info.getShareDescription() + "\n" + info.getShareUrl(), callback);
    }

    /**
     * The user's share-to-unlock link of a post and how many friends opened it; finish once
     * enough did, which unlocks the post.
     */
    public void shareFree(int id, g8.ManagerCallback callback) {
        api("share/free", ArticleManager.params("id", String.valueOf(id)), false, ShareInfoModel.class, false, null, callback);
    }

    /** Shares an image: it is put in the gallery, whose address the share target reads. */
    public void shareImage(Bitmap bitmap, g8.ManagerCallback callback) {
        String uri = MediaStore.Images.Media.insertImage($.getContext().getContentResolver(), bitmap, "表格图片", null);
        if (uri == null) {
            callBackError(callback, "图片保存失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        send(intent, callback);
    }

    /** Shares the app's download address from the config. */
    public void shareApp(g8.ManagerCallback callback) {
        AppConfigModel config = new e8.AppConfigManager($).getCachedConfig();
        String url = config == null ? "" : config.getDownloadUrl();
        sendText($.stringResId(com.mimevan.word.R.string.app_name), $.stringResId(com.mimevan.word.R.string.app_name) + " " + url, callback);
    }
}
