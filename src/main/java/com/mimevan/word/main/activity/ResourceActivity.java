/*
 * Shows one resource, fetched by the id passed in the intent, and lets the user buy, download,
 * favourite or share it. onInit prepares the managers, the WebView data directory and the nav bar.
 * Each onResume calls loadData, which replaces the shared model field and calls inView to fill the
 * labels and attach the click handlers. The download button either spends coins and reloads, or
 * calls download. For spreadsheet templates, download caches the file and passes it to create to
 * build a cloud workbook; for other resources it copies the URL.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.request.CloudSpreadWorkBookCreateModel;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.word.model.response.ResourceModel;
import com.mimevan.word.model.response.UserModel;

import i8.AdManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;
import m.query.utils.ThreadUtils;

public class ResourceActivity extends BaseMainActivity {
    private static final String KEY_ID = "KEY_ID";

    /**
     * The id travels under KEY_ID and is read back by getId(). Every lookup and every recordHit call on
     * this screen depends on it.
     */
    public static void open(BaseActivity baseActivity, String id) {
        Intent intent = new Intent(baseActivity, ResourceActivity.class);
        intent.putExtra(KEY_ID, id);
        baseActivity.startActivityAnimate(intent);
    }

    @MQBindElement(R.id.rl_download)
    ProElement rlDownload;

    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;

    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;

    @MQBindElement(R.id.tv_download)
    ProElement tvDownload;
    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;

    @MQBindElement(R.id.tv_user_nickname)
    ProElement tvUserNickname;

    @MQBindElement(R.id.tv_download_count)
    ProElement tvDownloadCount;

    @MQBindElement(R.id.tv_consume)
    ProElement tvConsume;

    @MQBindElement(R.id.tv_kt_vip)
    ProElement tvKtVip;

    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;

    @MQBindElement(R.id.wv_resource_detail)
    ProElement wvResourceDetail;

    @MQBindElement(R.id.ll_share)
    ProElement llShare;

    /**
     * Starts false, so only the first onResume shows the loading indicator; loadData sets it to
     * true before its request returns, so later resumes refresh quietly.
     */
    boolean isLoad = false;

    /**
     * The VIP link opens VipActivity only when requireLogin() returns true. Otherwise the
     * tap does nothing.
     */
    void bindVipEvent() {
        tvKtVip.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if(!com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().requireLogin()) {
                    return;
                }
                VipActivity.open($);
            }
        });
    }

    /**
     * Set only in loadData's success callback. inView, updateCollect, download and every handler
     * attached in initEvent read it, and they are only reached after such a load.
     */
    ResourceModel model;

    /**
     * Fills the screen from model and attaches all click handlers again. showDetail decides
     * whether the HTML detail is rebuilt in the web view; loadData passes
     * irResult.isFirstDelivery() for it.
     */
    void inView(boolean showDetail) {
        // The load callback can arrive while the activity is already finishing; returning here
        // keeps the closing screen's views untouched.
        if(isFinishing()) {
            return;
        }

        tvTitle.text(model.getTitle());

        updateCollect();

        if(model.getAuthor() != null) {
            tvUserNickname.text(model.getAuthor().getName());
        }

        //展示下载数
        tvDownloadCount.text(model.getHitsStr() + "人下载");


        // Both branches show the download row and differ only in their labels. With a final price
        // of 5, the unpaid labels read 5 coins and a purchase prompt for 5 coins; once bought, the
        // button label depends on isExcelTemplate.
        if(model.isNeedConsumeResource()) {
            tvConsume.text(model.getExtend().getFinalConsumeCoin() + "学习币");
            rlDownload.visible(View.VISIBLE);
            tvDownload.text(model.getExtend().getFinalConsumeCoin() + "学习币购买资源");
        } else {
            tvConsume.text("已购买");
            tvDownload.text(model.isExcelTemplate()?"使用模板新建文档":"下载资源");
            rlDownload.visible(View.VISIBLE);
        }
        // The VIP row stays visible only while the resource still needs paying for. The block
        // below still sets its text and may bind its tap handler while the row is hidden.
        tvKtVip.visible(View.VISIBLE);
        if(!model.isNeedConsumeResource()) {
            tvKtVip.visible(View.GONE);
        }
        // A VIP consume value of 0 selects the free-for-VIP prompt. Any other value means VIPs pay
        // a reduced price. For a logged-in VIP with a VIP price of 3 and a regular price of 10,
        // Html.fromHtml renders "3 coins" followed by a smaller, struck-through "10 coins".
        if(model.getExtend().getVipConsumeResource() == 0) {
            tvKtVip.text("开通超级VIP后免费下载 >");
            bindVipEvent();
        } else {
            // loggedInUser can be null when nobody is signed in; the null check sends that case to
            // the non-VIP prompt.
            UserModel user = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser();
            if(user != null && user.isVip()) {
                if(model.isNeedConsumeResource()) {
                    tvConsume.text(Html.fromHtml(model.getExtend().getVipConsumeCoin() + "学习币 <strike><small>" + model.getExtend().getConsumeCoin() + "学习币</small></strike>"));
                } else {
                    tvConsume.text("已购买");
                }
                tvKtVip.text("已开通VIP 享受特惠价");
            } else {
                tvKtVip.text("开通超级VIP后仅需" + model.getVipConsumeCoin() + "学习币 >");
                bindVipEvent();
            }
        }



        // Runs on every inView, so after each reload the handlers act on the model that was just
        // loaded.
        initEvent();

        if(showDetail) {
            // detail.html is an asset template whose {CONTENT} placeholder takes the resource's
            // HTML. getContent must not be null, because String.replace throws on a null
            // replacement. The JS bridge is registered before the page loads so its scripts can
            // reach it under JS_BRIDGE_NAME.
            String html = $.assetsFile("detail.html")
                    .replace("{CONTENT}", model.getContent());
            wvResourceDetail.webResponsive();
            wvResourceDetail.webJSInterface(com.mimevan.word.manager.ManagerLocator.forContext($).jsBridge(), b8.AppConstants.JS_BRIDGE_NAME);
            wvResourceDetail.webLoadHtml(html);
        }
    }

    void initEvent() {
        rlDownload.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("203", "点击秘籍页面下载");
                AppConfigModel appConfig = com.mimevan.word.manager.ManagerLocator.forContext($).appConfig().getCachedConfig();

                // Purchase and download both stop here when requireLogin() returns false. The 203 event above
                // is logged even then.
                if(!com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().requireLogin()) {
                    return;
                }

                // An unpaid resource goes through a confirm dialog and then the wallet. After a
                // successful spend, detail is reloaded with autoDownload false, so the button
                // switches to its bought label and the user taps again. On success the loading
                // indicator is left to loadData's callback, which closes it because loadingUI is
                // true; on failure it is closed right here.
                if(model.isNeedConsumeResource()) {
                    //消耗学习币
                    boolean isVip = com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser().isVip();
                    $.confirm("需要消耗" + model.getExtend().getFinalConsumeCoin()
                                    + "个学习币，确定要购买吗？",
                            new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    $.openLoading();
                                    com.mimevan.word.manager.ManagerLocator.forContext($).wallet().spendCoins(model.getId(),
                                            new g8.ManagerCallback() {
                                                @Override
                                                public void onResult(f8.ManagerResult irResult) {
                                                    if(irResult.succeeded()) {
                                                        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("204", "成功消耗资源币下载秘籍");

                                                        //重新加载数据
                                                        loadData(true, false);
                                                    } else {
                                                        $.closeLoading();
                                                        $.toast(irResult.messageOrData());
                                                    }
                                                }
                                            }
                                    );
                                }
                            }, null);
                } else {

                    if(model.getExtend().getConsumeResource() == 0) { //免费模板
                        if(appConfig != null && appConfig.isShowAd()) {
                        }
                    }

                    download();
                }
            }
        });
        llCollect.visible(View.VISIBLE);
        tvCollection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Syncs the star with the model first, then the branch toggles according to the
                // current isCollected value.
                updateCollect();

                if(!model.isCollected()) {
                    com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("201", "点击秘籍页面收藏");

                    $.openLoading();
                    // The model flag changes only when the request succeeds, so a failure leaves
                    // the star as it was. Either way, the indicator closes and the returned
                    // message is shown.
                    collectionManager.addToCollection(model,
                            new g8.ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult irResult) {
                                    if(irResult.succeeded()) {
                                        model.setCollected(true);
                                    }
                                    updateCollect();
                                    $.closeLoading();
                                    $.toast(irResult.messageOrData());
                                }
                            });
                } else {
                    com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("205", "点击秘籍页面移除收藏");

                    $.openLoading();
                    collectionManager.removeFromCollection(model.getId(),
                            new g8.ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult irResult) {
                                    if(irResult.succeeded()) {
                                        model.setCollected(false);
                                    }
                                    updateCollect();
                                    $.closeLoading();
                                    $.toast(irResult.messageOrData());
                                }
                            });
                }
            }
        });

        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("202", "点击秘籍页面分享");
                // The returned message is shown whether sharing succeeded or failed.
                com.mimevan.word.manager.ManagerLocator.forContext($).sharing().shareArticle(model,
                        new g8.ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult irResult) {
                                $.toast(irResult.messageOrData());
                            }
                        });
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume fetches the detail again, including the return from VipActivity, so the
        // price and VIP labels follow the current user. Only the first resume shows the loading
        // indicator.
        loadData(!isLoad, false);
    }

    /**
     * loadingUI wraps the request in the loading indicator. autoDownload calls download right
     * after a successful refresh. On failure the message is shown and the activity finishes, so an
     * unknown id closes the screen.
     */
    void loadData(boolean loadingUI, boolean autoDownload) {
        if(loadingUI) {
            $.openLoading();
        }

        // Set before the request returns, so a resume during the first load already skips the
        // indicator.
        isLoad = true;

        com.mimevan.word.manager.ManagerLocator.forContext($).resources().loadResourceDetail(getId(),
                true,
                new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult irResult) {
                        if(loadingUI) {
                            $.closeLoading();
                        }
                        if(irResult.succeeded()) {
                            // The whole model is replaced, and set$ attaches the current manager
                            // to the new object. inView receives irResult.isFirstDelivery() as showDetail.
                            model = irResult.dataAs(ResourceModel.class);
                            model.set$($);
                            //加载详情页面
                            inView(irResult.isFirstDelivery());

                            if(autoDownload) {
                                download();
                            }
                        } else {
                            $.toast(irResult.messageOrData());
                            finish();
                        }
                    }
                });
    }

    /**
     * getStringExtra returns null when the intent carries no KEY_ID, for example when the activity
     * was not started through open().
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    /**
     * The star icon and the label come only from model.isCollected(). It runs on every inView and
     * after each collection request.
     */
    void updateCollect() {
        if(model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }
    }

    FileDownloadListener fileDownloadListener;

    i8.CollectionManager collectionManager;
    AdManager gdManager;

    @Override
    protected void onInit() {
        gdManager = com.mimevan.word.manager.ManagerLocator.forContext($).ads();

        // From Android P on, processes may not share one WebView data directory. Any process whose
        // name differs from the package name gets its own suffix, and this has to happen before
        // that process creates its first WebView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            //每个进程使用不同的web数据目录
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }


        collectionManager = com.mimevan.word.manager.ManagerLocator.forContext($).collections();
        showNavBar($.stringResId(R.string.resource_detail_title), true);
        // Starts the timed event 200, which onDestroy ends with the same id and label.
        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEventStart("200", "进入秘籍页面");
        gdManager.showAd();
    }

    /**
     * Reads the cached template on a background thread and Base64-encodes its bytes. It sends
     * them, together with the title, the upper-cased type string and the save time, to create a
     * cloud workbook, then opens the editor on the new id. The loading indicator must already be
     * open, and it is closed on every outcome.
     */
    void create(final String cache_file_full_name) {
        File file = new File(cache_file_full_name);
        final CloudSpreadWorkBookCreateModel cloudSpreadWorkBookCreateModel = new CloudSpreadWorkBookCreateModel($);
        cloudSpreadWorkBookCreateModel.setName(model.getTitle());
        cloudSpreadWorkBookCreateModel.setType(a8.FileUtil.getExtension(file.getName()).toUpperCase());
        cloudSpreadWorkBookCreateModel.setSavetime($.util().date().time());

        $.util().thread().run(new ThreadUtils.MQThreadListener() {

            @Override
            public Object run() {
                FileInputStream stream = null;
                try {
                    // A missing file returns null, which onFinish turns into the parse-failure
                    // toast.
                    stream = new FileInputStream(cache_file_full_name);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    return null;
                }
                // The whole file is read into memory before encoding, so its size sets the memory
                // this step needs.
                String base64 = $.util().base64().encodeStr($.util().bytes().parse(stream));

                return base64;
            }

            @Override
            public void onFinish(Object o) {
                if(o != null) {
                    cloudSpreadWorkBookCreateModel.setFile((String)o);
                    j8.CloudWorkBookManager.newInstance($).createWorkBook(cloudSpreadWorkBookCreateModel, new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult irResult) {
                            if(irResult.succeeded()) {

                                // This local variable shadows the activity's model field; only the
                                // new workbook's id is used.
                                CloudSpreadWorkBookCreateResultModel model = irResult.dataAs(CloudSpreadWorkBookCreateResultModel.class);
                                //打开esheet
                                OfficeEditActivity.openCloudId($, model.getId());
                            } else {
                                $.toast(irResult.messageOrData());
                            }

                            $.closeLoading();
                        }
                    });
                } else {
                    $.toast("文件解析失败");
                    $.closeLoading();
                }
            }
        });
    }

    /**
     * A template is cached in the excel_template folder under the cache directory and named after
     * the URL's last path segment. For example, a URL ending in /files/budget.xlsx is saved as
     * excel_template/budget.xlsx. If that file already exists, the network is skipped and create
     * is called directly.
     */
    public void download() {
        final String url = model.getFileUrl();

        if(model.isExcelTemplate()) {
            //处理模板
            //创建模板目录
            String des_path = $.dirCache() + "/excel_template";
            final String name = url.substring(url.lastIndexOf('/') + 1);
            final File dir = new File(des_path);
            if(!dir.exists()) {
                dir.mkdir();
            }
            final String cache_file_full_name = des_path + "/" + name;

            File file = new File(cache_file_full_name);
            // A previously downloaded copy is reused, and the hit and the open-template event are
            // still recorded.
            if(file.exists()) {
                com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4011", "打开模板");
                com.mimevan.word.manager.ManagerLocator.forContext($).articles().recordHit(getId());

                $.openLoading();
                create(cache_file_full_name);
            } else {
                $.openLoading();
                // The indicator opened here is closed by create once the download completes, or by
                // error and warn. warn is treated like a failure, and the remaining callbacks do
                // nothing.
                FileDownloader.getImpl().create(url).setPath(cache_file_full_name).setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) { }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue,
                                             int soFarBytes, int totalBytes) { }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) { }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) { }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        com.mimevan.word.manager.ManagerLocator.forContext($).articles().recordHit(getId());
                        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4011", "打开模板");
                        create(cache_file_full_name);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) { }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        $.toast("文件下载失败，请重试");
                        $.closeLoading();
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) { }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        $.toast("文件下载失败，请重试");
                        $.closeLoading();
                    }
                }).start();
            }
        } else {
            // Non-template resources are not downloaded in the app. The URL is copied to the
            // clipboard, and the user may send it on, with a hint shown when sendTextToQQ returns
            // false.
            $.clipboardText(url);
            //下载资源
            com.mimevan.word.manager.ManagerLocator.forContext($).articles().recordHit(getId());
            $.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说",
                    new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            if(!a8.FileUtil.sendTextToQQ($.getContext(), url)) {
                                $.toast("发送失败，请确认是否安装QQ应用。");
                            }
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_resource;
    }

    @Override
    protected void onDestroy() {
        // Ends the timed event 200 that onInit started.
        super.onDestroy();
        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEventEnd("200", "进入秘籍页面");
    }
}
