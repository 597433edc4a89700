/*
 * Downloads a URL through the system DownloadManager into the app's external files directory under
 * the given name. The download is hidden from the downloads UI and may use mobile data or Wi-Fi. A
 * completion broadcast receiver, kept in a field so it can unregister itself, reports the saved
 * file's path on success or an error message otherwise.
 */
package app.action;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import base.BaseAction;
import callback.ActionCallback;
import max.main.AppContext;

public class DownloadAction extends BaseAction {
    public DownloadAction(AppContext context) {
        super(context);
    }

    public static DownloadAction create(AppContext context) {
        return new DownloadAction(context);
    }

    /**
     * Holds the receiver for the most recent download so its own onReceive can unregister it.
     */
    BroadcastReceiver receiver;

    public void download(String url, String fileName, ActionCallback callback) {
        DownloadManager manager;
        manager = (DownloadManager) app.getContext().getSystemService(Context.
                DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        //不在系统下载界面中显示
        request.setVisibleInDownloadsUi(false);
        //保存到应用的外部文件目录
        request.setDestinationInExternalFilesDir(app.getContext(), null, fileName);

        // The id returned by enqueue is the only link between this request and the completion
        // broadcast.
        final long downloadId = manager.enqueue(request);

// 注册广播接收者，监听下载状态
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //检查下载状态
                long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // The completion broadcast fires for every download in the system, so only the one
                // matching this request's id is handled.
                if (downloadId == completeDownLoadId) {
                    if (receiver != null) {
                        // Unregistering here stops the receiver from handling further completion
                        // broadcasts after its download has finished.
                        app.getContext().unregisterReceiver(receiver);
                    }

                    // A failed or refused download also ends with this broadcast, so its status
                    // decides between success and error.
                    android.database.Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                    // A null cursor, an empty result or any status other than successful all count
                    // as failure, thanks to short-circuit evaluation.
                    boolean successful = cursor != null && cursor.moveToFirst()
                            && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                    if (cursor != null) cursor.close();
                    if (!successful) {
                        callbackError(callback, "下载失败，请重试");
                        return;
                    }

                    // The path is rebuilt from the same directory that
                    // setDestinationInExternalFilesDir used with a null type. For example,
                    // fileName "a.pdf" yields the files directory path plus "/a.pdf".
                    String filePath = app.getContext().getExternalFilesDir("").getPath();
                    callbackSuccess(callback, filePath + "/" + fileName);
                }
            }
        };
        //注册下载广播
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        app.getContext().registerReceiver(receiver, filter);

    }
}
