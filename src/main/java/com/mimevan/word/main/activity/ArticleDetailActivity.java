/*
 * Shows one article whose id comes in as an intent extra. onInit records the entry event, counts a
 * hit, shows an ad and calls load. On success, load's callback stores the ArticleModel in model
 * and calls inView, which fills the header, builds the HTML for the web view and wires the collect
 * and share buttons. updateCollect shows model's collected flag in the star and label. onDestroy
 * closes the entry event. model is set only in load's callback, so inView, updateCollect and the
 * click handlers need a successful load first.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.ArticleModel;

import i8.AdManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ArticleDetailActivity extends BaseMainActivity {
    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;

    @MQBindElement(R.id.tv_update_time) ProElement tvUpdateTime;

    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;
    @MQBindElement(R.id.iv_author_avatar)
    ProElement ivAuthorAvatar;
    @MQBindElement(R.id.tv_author_nickname) ProElement tvAuthorNickname;

    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;

    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;

    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;

    @MQBindElement(R.id.tv_read_count) ProElement tvReadCount;

    @MQBindElement(R.id.ll_share) ProElement llShare;

    @MQBindElement(R.id.rl_main) ProElement rlMain;

    /**
     * Null until a successful load result arrives.
     */
    ArticleModel model;
    AdManager gdManager;
    i8.CollectionManager collectionManager;

    /**
     * Both open methods put the article id under this key, and getId reads it back.
     */
    private static final String KEY_ID = "KEY_ID";



    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    /**
     * Uses the MQManager's context and its current BaseMainActivity to start the screen.
     */
    public static void open(MQManager $, String id) {
        Intent intent = new Intent($.getContext(), ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_detail;
    }

    public String getId() {
        // Returns null when the screen was started without the id extra.
        return getIntent().getStringExtra(KEY_ID);
    }

    void inView(boolean showDetail) {
        // Skips all view updates when a result arrives while the activity is already finishing.
        if(isFinishing()) {
            return;
        }

        tvTitle.text(model.getTitle());
        loadAvatar(ivAuthorAvatar, model.getAuthor().getAvatar());
        tvAuthorNickname.text(model.getAuthor().getName());

        tvUpdateTime.text("发布于 " + model.getPublishedTime());

        // HTML template from assets. Its {CONTENT} marker is replaced below with the article body.
        String displayHtml = $.assetsFile("detail.html");
        String content = model.getContent();

        // Type 5 articles hide the title and append their photos to the content. For example, two
        // photos add two img paragraphs and then a 10px spacer div.
        if(model.getType() == 5) {
            tvTitle.visible(View.GONE);
            if(model.getMore() != null && model.getMore().getPhotos() != null && model.getMore().getPhotos().size() > 0) {
                String photosHtml = "";
                for(ArticleModel.ArticleMoreModel.ArticlePhotoModel item: model.getMore().getPhotos()) {
                    // The URL is HTML-escaped so a quote in it can't end the src attribute. A null
                    // URL gives an empty src.
                    String url = item.getUrl() == null ? "" : TextUtils.htmlEncode(item.getUrl());
                    photosHtml += "<p style='margin-top:10px;'><img src='"+url+"'/></p>";
                }

                content += photosHtml + "<div style='height:10px;' />";
            }
        } else {
            tvTitle.visible(View.VISIBLE);
        }

        displayHtml = displayHtml.replace("{CONTENT}", content);


        // The web view is only configured and loaded when showDetail is true. Otherwise the header
        // and counters update but the page keeps its current HTML.
        if(showDetail) {
            wvArticleDetail.webResponsive();
            wvArticleDetail.webJSInterface(ManagerLocator.forContext($).jsBridge(), b8.AppConstants.JS_BRIDGE_NAME);
            wvArticleDetail.webLoadHtml(displayHtml);
        }

        tvReadCount.text(model.getHitsStr() + "人阅读");

        llCollect.visible(View.VISIBLE);
        llCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                // Stops when requireLogin() is false, before any request or tracking.
                if(!ManagerLocator.forContext($).userAuth().requireLogin()) {
                    return;
                }

                // Toggles on the current flag. Adding is logged as event 301 and removing as event
                // 303.
                if(!model.isCollected()) {
                    $.openLoading();
                    ManagerLocator.forContext($).stats().recordEvent(
                            "301",
                            "点击攻略页面收藏"
                    );

                    collectionManager.addToCollection(model, new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult result) {
                            // The flag changes only on success. The message is toasted and
                            // updateCollect runs in both cases, so the star always matches model.
                            if(result.succeeded()) {
                                model.setCollected(true);
                            }

                            updateCollect();
                            $.closeLoading();
                            $.toast(result.messageOrData());
                        }
                    });
                } else {
                    ManagerLocator.forContext($).stats().recordEvent(
                            "303",
                            "点击攻略页面移除收藏"
                    );

                    $.openLoading();
                    collectionManager.removeFromCollection(model.getId(), new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult result) {
                            if(result.succeeded()) {
                                model.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();

                            $.toast(result.messageOrData());
                        }
                    });
                }
            }
        });

        // Logs event 302, then toasts whatever message the sharing manager returns.
        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                ManagerLocator.forContext($).stats().recordEvent(
                        "302",
                        "点击攻略页面分享"
                );

                ManagerLocator.forContext($).sharing().shareArticle(model, new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        $.toast(result.messageOrData());
                    }
                });
            }
        });

        // Sets the star and label for the state that was just loaded.
        updateCollect();

    }


    @Override
    protected void onInit() {
        gdManager = ManagerLocator.forContext($).ads();
        // The managers are fetched before load runs, so collectionManager is set before any
        // collect click can use it.
        collectionManager = ManagerLocator.forContext($).collections();
        showNavBar("详情", true);

        ManagerLocator.forContext($).stats().recordEventStart(
                "300",
                "进入攻略页面"
        );

        ManagerLocator.forContext($).articles().recordHit(getId());

        gdManager.showAd();

        // The first load shows the loading indicator.
        load(true);
    }



    /**
     * showLoading here only decides whether the loader is shown. inView takes its own flag from
     * result.isFirstDelivery().
     */
    void load(final boolean showLoading) {
        if(showLoading) {
            openLoading();
        }

        ManagerLocator.forContext($).articles()
                .loadArticle(getId(), true, new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        // Closes the loader only when this call opened it.
                        if (showLoading) {
                            $.closeLoading();
                        }

                        if (result.succeeded()) {
                            rlMain.visible(View.VISIBLE);

                            model = result.dataAs(ArticleModel.class);
                            inView(result.isFirstDelivery());
                        } else {
                            // On failure the screen toasts the message and closes, so it never
                            // stays open without a model.
                            $.toast(result.messageOrData());
                            finish();
                        }
                    }
                });
    }

    void updateCollect() {
        if(model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }

        // Requests the article again with no callback, so the result of this request never reaches
        // inView.
        ManagerLocator.forContext($).articles().loadArticle(getId(), true, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the recordEventStart call in onInit, using the same code and label.
        ManagerLocator.forContext($).stats().recordEventEnd(
                "300",
                "进入攻略页面"
        );
    }
}
