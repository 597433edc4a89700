package com.mimevan.word.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.b_2;
import com.mimevan.word.model.response.ArticleModel;

import i8.d_2;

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

    ArticleModel model;
    d_2 gdManager;
    i8.b_2 collectionManager;

    private static final String KEY_ID = "KEY_ID";



    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    public static void open(MQManager $, String id) {
        Intent intent = new Intent($.getContext(), ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_detail;
    }

    /**
     * May be null if the screen was opened without KEY_ID. Every server call below passes this
     * value on unchanged.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    /**
     * The load callback can arrive after the activity has begun finishing. In that case nothing is
     * bound.
     */
    void inView(boolean isWebCache) {
        if(isFinishing()) {
            return;
        }

        tvTitle.text(model.getTitle());
        loadAvatar(ivAuthorAvatar, model.getAuthor().getAvatar());
        tvAuthorNickname.text(model.getAuthor().getName());

        tvUpdateTime.text("发布于 " + model.getPublishedTime());

        String displayHtml = $.assetsFile("detail.html");
        String content = model.getContent();

        // Type 5 articles hide the title and append each photo to the content as an img tag. The
        // url is HTML-escaped so quotes cannot end the src attribute early, and a null url becomes
        // an empty src.
        if(model.getType() == 5) {
            tvTitle.visible(View.GONE);
            if(model.getMore() != null && model.getMore().getPhotos() != null && model.getMore().getPhotos().size() > 0) {
                String photosHtml = "";
                for(ArticleModel.ArticleMoreModel.ArticlePhotoModel item: model.getMore().getPhotos()) {
                    String url = item.getUrl() == null ? "" : TextUtils.htmlEncode(item.getUrl());
                    photosHtml += "<p style='margin-top:10px;'><img src='"+url+"'/></p>";
                }

                content += photosHtml + "<div style='height:10px;' />";
            }
        } else {
            tvTitle.visible(View.VISIBLE);
        }

        // Puts the content into the asset template. replace() swaps every {CONTENT} occurrence,
        // not just the first.
        displayHtml = displayHtml.replace("{CONTENT}", content);


        // The web view is only configured and loaded when isWebCache is true. Otherwise the header
        // and counters update but the page keeps its current HTML.
        if(isWebCache) {
            wvArticleDetail.webResponsive();
            wvArticleDetail.webJSInterface(b_2.r($).g(), b8.b_2.a);
            wvArticleDetail.webLoadHtml(displayHtml);
        }

        tvReadCount.text(model.getHitsStr() + "人阅读");

        llCollect.visible(View.VISIBLE);
        llCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                // Stops when p().S() is false, before any request or tracking.
                if(!b_2.r($).p().S()) {
                    return;
                }

                // The collected flag flips only on success. updateCollect and closing the loader
                // run either way, so the icon always matches the model.
                if(!model.isCollected()) {
                    $.openLoading();
                    b_2.r($).n().m0(
                            "301",
                            "点击攻略页面收藏"
                    );

                    collectionManager.u0(model, new g8.a_2() {
                        @Override
                        public void onResult(f8.a_2 result) {
                            if(result.q()) {
                                model.setCollected(true);
                            }

                            updateCollect();
                            $.closeLoading();
                            $.toast(result.l());
                        }
                    });
                } else {
                    b_2.r($).n().m0(
                            "303",
                            "点击攻略页面移除收藏"
                    );

                    $.openLoading();
                    collectionManager.v(model.getId(), new g8.a_2() {
                        @Override
                        public void onResult(f8.a_2 result) {
                            if(result.q()) {
                                model.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();

                            $.toast(result.l());
                        }
                    });
                }
            }
        });

        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                b_2.r($).n().m0(
                        "302",
                        "点击攻略页面分享"
                );

                b_2.r($).i().l0(model, new g8.a_2() {
                    @Override
                    public void onResult(f8.a_2 result) {
                        $.toast(result.l());
                    }
                });
            }
        });

        updateCollect();

    }


    @Override
    protected void onInit() {
        gdManager = b_2.r($).f();
        collectionManager = b_2.r($).d();
        showNavBar("详情", true);

        b_2.r($).n().n(
                "300",
                "进入攻略页面"
        );

        b_2.r($).c().H(getId());

        gdManager.G();

        load(true);
    }



    /**
     * isWebCache here only decides whether the loader is shown. inView takes its own flag from
     * result.o().
     */
    void load(final boolean isWebCache) {
        if(isWebCache) {
            openLoading();
        }

        b_2.r($).c()
                .a(getId(), true, new g8.a_2() {
                    @Override
                    public void onResult(f8.a_2 result) {
                        if (isWebCache) {
                            $.closeLoading();
                        }

                        if (result.q()) {
                            rlMain.visible(View.VISIBLE);

                            model = result.n(ArticleModel.class);
                            inView(result.o());
                        } else {
                            $.toast(result.l());
                            // On failure there is no model to show, so the screen closes.
                            finish();
                        }
                    }
                });
    }

    /**
     * Requires model to be loaded. After the icon is refreshed, the article is requested again
     * with a null callback, so that result is not applied here.
     */
    void updateCollect() {
        if(model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }

        b_2.r($).c().a(getId(), true, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the n().n call in onInit, using the same code and label.
        b_2.r($).n().B0(
                "300",
                "进入攻略页面"
        );
    }
}
