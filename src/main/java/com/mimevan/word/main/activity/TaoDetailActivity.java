/*
 * Product detail screen opened with an article id. onInit hides the loading overlay and starts
 * loadData, which fetches the article, records a hit and stores it in model. inView then fills the
 * header views, renders the article body in a web view from an asset template, and wires the buy
 * button. Buying copies a value from the article to the clipboard and launches another installed
 * app by package name. It shows rlTaobaoLoading until onResume hides it on return.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TaoDetailActivity extends BaseMainActivity {

    /**
     * Intent extra key shared by open, which writes the id, and getId, which reads it back.
     */
    private static final String KEY_ID = "KEY_ID";

    @MQBindElement(R.id.rl_taobao_loading)
    ProElement rlTaobaoLoading;

    @MQBindElement(R.id.iv_image)
    ProElement ivImage;

    @MQBindElement(R.id.tv_click)
    ProElement tvClick;

    @MQBindElement(R.id.tv_titile)
    ProElement tvTitile;

    @MQBindElement(R.id.tv_price)
    ProElement tvPrice;

    @MQBindElement(R.id.rl_buy)
    ProElement rlBuy;

    @MQBindElement(R.id.wv_tao_detail)
    ProElement wvTaoDetail;

    ArticleModel model;

    @MQBindElement(R.id.tv_old_price)
    ProElement tvOldPrice;

    @MQBindElement(R.id.tv_quan)
    ProElement tvQuan;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * case maps to false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, TaoDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    /**
     * Must run only after loadData has set model, since every line dereferences it and its extend
     * object.
     */
    void inView() {
        ivImage.loadImageFadeIn(model.getImage());
        tvTitile.text(model.getTitle());
        tvClick.text("浏览量 " + model.getHitsStr() + "次");
        tvPrice.text(model.getExtend().getVipConsumeResource() + "");

        // Every {CONTENT} placeholder in the asset template is replaced by the article body, e.g.
        // <div>{CONTENT}</div> with <p>Hi</p> yields <div><p>Hi</p></div>. String.replace throws
        // on a null replacement, so content must not be null.
        String html = $.assetsFile("detail.html");
        html = html.replace("{CONTENT}", model.getContent());

        wvTaoDetail.webResponsive();
        wvTaoDetail.webJSInterface(ManagerLocator.forContext($).jsBridge(), b8.AppConstants.JS_BRIDGE_NAME);
        wvTaoDetail.webLoadHtml(html);

        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the text view's existing paint flags while
        // striking the old price through; with a value of 29 the view reads ¥29 crossed out.
        tvOldPrice.toTextView().setPaintFlags(tvOldPrice.toTextView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.text("¥" + model.getExtend().getConsumeResource() + "");
        tvOldPrice.visible(View.VISIBLE);

        tvQuan.text(model.getExtend().getFilesize() + "元");

        rlBuy.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The clipboard copy happens before the install check, so it is done even when the
                // other app is missing.
                $.clipboardText(model.getExtend().getFile());

                PackageManager packageManager = getPackageManager();

                if(isAppInstalled("com.taobao.taobao")) {
                    rlTaobaoLoading.visible(View.VISIBLE);
                    Intent intent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                    startActivity(intent);
                } else {
                    $.toast("抱歉，您没有安装淘宝客户端，无法享受优惠");
                }
            }
        });
    }

    void loadData() {
        $.openLoading();
        String id = getId();

        // Recording the hit and closing the loading indicator happen only on success; on failure
        // the message is toasted and the screen finishes.
        ManagerLocator.forContext($).articles().loadArticle(id, true, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(result.succeeded()) {
                    ManagerLocator.forContext($).articles().recordHit(id);
                    $.closeLoading();
                    model = result.dataAs(ArticleModel.class);
                    model.set$($);

                    inView();
                } else {
                    $.toast(result.messageOrData());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onInit() {
        rlTaobaoLoading.visible(View.GONE);
        rlTaobaoLoading.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

            }
        });

        showNavBar("商品详情", true);
        loadData();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_tao_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the overlay shown by the buy button, so it is gone when the user comes back from
        // the launched app.
        rlTaobaoLoading.visible(View.GONE);
    }
}
