/*
 * Shows a cloud workbook in a web editor, and turns local or exported files into new cloud
 * workbooks. When the intent carries a cloud id, onInit registers a JS bridge, asks the workbook
 * manager for an editor URL and loads a page built from it. A download started by that page is
 * saved as a PDF in the cache and passed to create, which uploads it and opens the result through
 * openCloudId. When the intent carries a data URI instead, that file is uploaded through create.
 * With neither, the create screen opens and this one closes. finish asks the page to save before
 * the activity closes.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.request.CloudSpreadWorkBookCreateModel;
import com.mimevan.word.model.response.AuthResultModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;
import com.mimevan.word.model.response.WPSUrlModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;
import m.query.widget.web.MQWebLayout;

public class OfficeEditActivity extends BaseMainActivity {
    /**
     * The presence of this extra is what sends onInit down the editing path rather than the import
     * path.
     */
    private static final String EXTRA_CLOUD_SPREAD_WORK_BOOK_ID = "EXTRA_CLOUD_SPREAD_WORK_BOOK_ID";
    private static final String KEY_is_pop_excel_smart_help = "is_pop_excel_smart_help_v2"; //false 清除就再次弹出
    @MQBindElement(R.id.wlMain)
    ProElement wlMain;

    /**
     * Read from the intent in onInit; the download listener also uses it when it looks up the
     * workbook name.
     */
    String cloud_id;
    @MQBindElement(R.id.rl_top_box)
    ProElement rl_top_box;
    @MQBindElement(R.id.rl_header_action_close)
    ProElement rl_header_action_close;
    @MQBindElement(R.id.rl_header_action_more)
    ProElement rl_header_action_more;
    /**
     * Stays null until onInit assigns it, so finish and the menu button both check for null before
     * they call into the page.
     */
    MQWebLayout webLayout;

    /**
     * Shows the beginner tutorial prompt until the user answers it once. Both buttons store true
     * under the key, so later calls skip the dialog; the first button also opens a help article.
     */
    private void initShowHelp() {
        Boolean is_pop_excel_smart_help = $.prop(KEY_is_pop_excel_smart_help, Boolean.class);
        // A null value means the key was never stored, so a first run is treated the same as a
        // stored false.
        if(is_pop_excel_smart_help == null || !is_pop_excel_smart_help) {
            $.confirm("新手教学", "是否要进入电子表格手机版新手教学？", "对，我是小白", "不要，我是老司机", new Runnable() {
                @Override
                public void run() {
                    $.prop(KEY_is_pop_excel_smart_help, true);
                    ArticleDetailActivity.open($, "3484");
                }
            }, new Runnable() {
                @Override
                public void run() {
                    $.prop(KEY_is_pop_excel_smart_help, true);
                }
            });
        }
    }

    /**
     * Starts this activity for an existing cloud workbook. The launch happens inside the runnable
     * passed to checkExcelFreeUse on the current BaseMainActivity, so whether and when it runs
     * depends on that check.
     */
    public static void openCloudId(MQManager $, String id) {
        $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent($.getContext(), OfficeEditActivity.class);
                intent.putExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK_ID, id);
                // The free-use counter is bumped in the same runnable that starts the editor, so
                // each launch through this method counts once.
                j8.CloudWorkBookManager.newInstance($).countFreeUse();
                $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
            }
        });
    }

    /**
     * Uploads the file at filePath as a new cloud workbook with the given name and type, then
     * opens it. It never opens the loading indicator itself; callers open it first and this method
     * closes it on every outcome. runnable may be null; when it is present it runs once the
     * attempt has finished, whether it succeeded or not.
     */
    void create(String filePath, String name, String type, Runnable runnable) {
        final CloudSpreadWorkBookCreateModel cloudSpreadWorkBookCreateModel = new CloudSpreadWorkBookCreateModel($);
        cloudSpreadWorkBookCreateModel.setName(name);
        cloudSpreadWorkBookCreateModel.setType(type);
        // The save time is the current time taken from the utility's date helper when create is
        // called, not when the upload completes.
        cloudSpreadWorkBookCreateModel.setSavetime($.util().date().time());
        // run reads the whole file and returns it as a base64 string; onFinish receives that
        // string, or null if the file could not be opened.
        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(filePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Returning null is the only failure signal here; onFinish turns it into the
                    // file parse failure toast.
                    return null;
                }
                byte[] source = $.util().bytes().parse(fileInputStream);
                return $.util().base64().encodeStr(source);
            }

            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    cloudSpreadWorkBookCreateModel.setFile((String) result);
                    j8.CloudWorkBookManager.newInstance($).createWorkBook(cloudSpreadWorkBookCreateModel, new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult response) {
                            if (response.succeeded()) {
                                CloudSpreadWorkBookCreateResultModel cloudSpreadWorkBookCreateResultModel = response.dataAs(CloudSpreadWorkBookCreateResultModel.class);
                                String cloud_id = cloudSpreadWorkBookCreateResultModel.getId();
                                // The new id goes through openCloudId, so the new workbook opens
                                // in a fresh editor and passes the same free-use check as any
                                // other launch.
                                openCloudId($, cloud_id);
                                $.closeLoading();
                            } else {
                                $.toast(response.messageOrData());
                                $.closeLoading();
                            }
                            // This runs after both success and failure, which lets the import path
                            // close its screen once the upload is over.
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    });
                } else {
                    if (runnable != null) {
                        runnable.run();
                    }
                    $.toast("文件解析失败");
                    $.closeLoading();
                }
            }
        });
    }

    /**
     * The page is asked to run window.saveDocument before the activity closes, so the close button
     * and the failure paths both trigger a save request first.
     */
    @Override
    public void finish() {
        if (webLayout != null) {
            webLayout.loadUrl("javascript:window.saveDocument();");
        }
        super.finish();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_office_edit;
    }

    @Override
    protected void onInit() {
        // The top padding is the status bar height plus $.px(5), so the header sits below the
        // status bar.
        rl_top_box.padding(0, $.statusHeight() + $.px(5), 0, 0);
        rl_header_action_close.click(element -> {
            finish();
        });

        // The menu lives inside the web page, so this button only calls window.openMenu in it.
        rl_header_action_more.click(element -> {
            if (webLayout != null) {
                webLayout.loadUrl("javascript:window.openMenu();");
            }
        });

        wlMain.opacity(1);

        webLayout = wlMain.toView(MQWebLayout.class);
        webLayout.getProgress().visible(View.GONE);
        webLayout.setRefreshEnable(false);

        // A null extra selects the import or create path further down.
        cloud_id = getIntent().getStringExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK_ID);

        if (cloud_id != null) {
            // Loading stays open until the page calls onLoadFinish, or until the URL request
            // fails.
            $.openLoading();
            // The bridge is registered before any URL is loaded, so the page can already call
            // onLoadFinish when it first loads.
            webLayout.getWebViewElement().webJSInterface(new com.mimevan.word.manager.app.impls.WebJsBridge($) {
                @JavascriptInterface
                public void onLoadFinish() {
                    // WebView calls JavascriptInterface methods on a background thread, so all UI
                    // work is posted to the main thread.
                    $.util().thread().runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            wlMain.opacity(1);
                            $.closeLoading();
                            initShowHelp();
                        }
                    });
                }

                /**
                 * 幻灯片放映开始
                 */
                @JavascriptInterface
                public void slideShowBegin() {
                    $.util().thread().runMainThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                /**
                 * 幻灯片放映结束
                 */
                @JavascriptInterface
                public void slideShowEnd() {
                    $.util().thread().runMainThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }, b8.AppConstants.JS_BRIDGE_NAME);

            // The editor URL is fetched per workbook id; on failure the activity shows the message
            // and closes.
            j8.CloudWorkBookManager.newInstance($).loadWpsUrl(cloud_id, new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult response) {
                    if (response.succeeded()) {
                        WPSUrlModel wpsUrlModel = response.dataAs(WPSUrlModel.class);
                        String wpsurl = wpsUrlModel.getWpsUrl();
                        AuthResultModel authResultModel = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().getAuthResult();
                        // The fetched URL is embedded as a query parameter, so it is URL-encoded
                        // to keep its own ? and & from splitting the outer query.
                        String url = "https://www.office-host.example/office/index/app?id=" + cloud_id + "&token=" + authResultModel.getUserAuth().getToken() + "&wpsurl=" + $.util().url().encode(wpsurl);
                        $.util().log().debug(OfficeEditActivity.class, wpsurl);
                        wlMain.webLoadUrl(url);
                    } else {
                        $.closeLoading();
                        $.toast(response.messageOrData());
                        finish();
                    }
                }
            });


            // A download started inside the page is treated as a PDF export. The workbook info
            // call only supplies the name for the file, and the download itself uses the URL the
            // page requested.
            webLayout.getWebView().setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    $.openLoading();
                    j8.CloudWorkBookManager.newInstance($).loadWorkBookInfo(cloud_id, false, new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult response) {
                            if (response.succeeded()) {
                                CloudSpreadWorkBookModel cloudSpreadWorkBookModel = response.dataAs(CloudSpreadWorkBookModel.class);
                                // The export is stored as <cache>/export_pdf/<workbook name>.pdf;
                                // for example, a workbook named Budget ends up as
                                // export_pdf/Budget.pdf.
                                String cache_dir = $.dirCache() + "/export_pdf";
                                String cache_name = cloudSpreadWorkBookModel.getName() + ".pdf";
                                File cache_dir_file = new File(cache_dir);
                                // mkdir creates only this last folder, so it relies on the
                                // directory returned by $.dirCache() already existing.
                                if (!cache_dir_file.exists()) {
                                    cache_dir_file.mkdir();
                                }
                                String cache_file_full_name = cache_dir + "/" + cache_name;
                                File cache_file = new File(cache_file_full_name);
                                // Any earlier export with the same name is deleted first, so the
                                // download writes a fresh file.
                                if (cache_file.exists()) {
                                    cache_file.delete();
                                }

                                FileDownloader.getImpl().create(url).setPath(cache_file_full_name).setListener(new FileDownloadListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        // The downloaded PDF becomes a new workbook of type PDF.
                                        // The null runnable means this editor stays open while the
                                        // new workbook opens on top of it.
                                        create(cache_file_full_name, cloudSpreadWorkBookModel.getName(), "PDF", null);
                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable throwable) {
                                        $.toast("文件下载失败，请重试");
                                        $.closeLoading();
                                    }

                                    @Override
                                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                                    }

                                    @Override
                                    protected void blockComplete(BaseDownloadTask task) {

                                    }

                                    // warn gets the same handling as error: it shows a toast and
                                    // closes loading, since neither one reaches completed.
                                    @Override
                                    protected void warn(BaseDownloadTask task) {
                                        $.toast("文件下载失败，请重试");
                                        $.closeLoading();
                                    }


                                }).start();


                            } else {
                                // A failed info lookup ends the export here, before any download
                                // starts.
                                $.closeLoading();
                                $.toast("文件不存在");
                            }
                        }
                    });
                }
            });


        } else {
            // With no cloud id, a data URI means another app handed a file to this activity.
            Uri uri = getIntent().getData();
            if (uri != null) {
                $.openLoading();
                checkExcelFreeUse(new Runnable() {
                    @Override
                    public void run() {
                        j8.CloudWorkBookManager.newInstance($).countFreeUse();
                        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4012", "其他应用打开");
                        String cache_file_full_name = a8.FileUtil.getLocalPath($.getContext(), uri);
                        File file = new File(cache_file_full_name);
                        String cache_name = a8.FileUtil.getBaseName(file.getName());
                        // The extension is upper-cased to form the workbook type, so an extension
                        // of xlsx becomes XLSX.
                        String cache_type = a8.FileUtil.getExtension(file.getName()).toUpperCase();
                        // The runnable calls $.finishActivity(0) after the upload attempt,
                        // whatever its outcome.
                        create(cache_file_full_name, cache_name, cache_type, new Runnable() {
                            @Override
                            public void run() {
                                $.finishActivity(0);
                            }
                        });
                    }
                }, true);

            } else {
                // With neither an id nor a URI there is nothing to edit, so the create screen
                // opens with "w" and this activity closes.
                OfficeCreateActivity.open($, "w");
                finish();
            }
        }

    }
}
