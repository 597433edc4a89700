/*
 * Shows one article in a web view and offers sharing and adding it to the collection. The article
 * either arrives whole as the "model" extra or is loaded by the "id" extra. dataIn renders it once
 * the model field is set. The share and collect handlers read that same field, so they act on
 * whichever article was last stored.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class JiqiaoDetailActivity extends BaseMainActivity {

    @MQBindElement(R.id.iv_share)
    ProElement iv_share;

    i8.CollectionManager collectionManager;

    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;

    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;

    /**
     * Set from the extra or from the load callback, and read by dataIn and both button handlers.
     */
    ArticleModel model;

    /**
     * Passes only the id, so onInit has to load the article before anything is shown.
     */
    public static void open(final BaseActivity activity, String id) {

        Intent intent = new Intent(activity, JiqiaoDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivityAnimate(intent);



    }

    private void dataIn() {

        if(model!=null){
            showNavBar(model.getTitle());

            // Fills the assets template detail.html by replacing every {CONTENT} with the article
            // body.
            String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getContent());

            wvArticleDetail.webResponsive();
            // The bridge is registered before the HTML loads, so page scripts can find it under
            // JS_BRIDGE_NAME.
            wvArticleDetail.webJSInterface(com.mimevan.word.manager.ManagerLocator.forContext($).jsBridge(), b8.AppConstants.JS_BRIDGE_NAME);
            wvArticleDetail.webLoadHtml(html);

            iv_collection.image(model.isCollected() ? R.mipmap.icon_jiqiao_collection_yes:R.mipmap.icon_jiqiao_collection);
        }
    }

    /**
     * Passes the whole model, so onInit makes no fetch. The fade animation is set before starting.
     */
    public static void open(MQManager $, ArticleModel model) {
        Intent intent = new Intent($.getActivity(), JiqiaoDetailActivity.class);
        intent.putExtra("model", model);
        $.activityAnimateType(ANIMATE_FADE);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    public String getId() {
        return getIntent().getStringExtra("id");
    }

    public ArticleModel getModel() {
        // Returns null when the extra is absent or null, which sends onInit down the id-loading
        // path.
        if(getIntent().hasExtra("model") && getIntent().getSerializableExtra("model")!=null) {
            return (ArticleModel) getIntent().getSerializableExtra("model");
        }
        return null;
    }

    @Override
    protected void onInit() {

        collectionManager = com.mimevan.word.manager.ManagerLocator.forContext($).collections();

        showNavBar("技巧");

        showNavBarLeftButton(R.mipmap.nav_icon_close, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                finish();
            }
        });


        // The model extra takes priority, and the id is used only when no model was passed.
        model = getModel();

        if (model!=null) {
            dataIn();
        } else {
            openLoading();
            // On failure messageOrData() is shown and the page closes.
            com.mimevan.word.manager.ManagerLocator.forContext($).articles().loadArticle(getId(), true, new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult retInfo) {
                    $.closeLoading();
                    if (retInfo.succeeded()) {
                        // The field is set before dataIn runs, because dataIn reads the field and
                        // takes no argument.
                        model = retInfo.dataAs(ArticleModel.class);

                        dataIn();

                    } else {
                        $.toast(retInfo.messageOrData());
                        finish();
                    }
                }
            });
        }

        iv_share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Taps are ignored while no model is present, for example during loading.
                if (model!=null) {
                    com.mimevan.word.manager.ManagerLocator.forContext($).sharing().shareArticle(model, new g8.ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult retInfo) {

                        }
                    });
                }
            }
        });

        iv_collection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Keeps the tapped model so the callback marks that object, even if the field is
                // reassigned.
                final ArticleModel curr = model;

                // The event is recorded on every tap, before the request and whatever its outcome.
                com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("301", "点击攻略页面收藏");

                collectionManager.addToCollection(curr, new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult retInfo) {
                        if (retInfo.succeeded()) {
                            // The model and icon switch to collected only when succeeded() is true.
                            // Nothing here switches them back.
                            curr.setCollected(true);
                            $.toast("技巧收藏成功");
                            iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
                        }
                    }
                });

            }
        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_detail;
    }
}
