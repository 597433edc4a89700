/*
 * Stores an article and renders it once the web view is bound, so setArticle before or after
 * onInit both end with the content shown.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * Shows an article's HTML in a web view that exposes the app's JS bridge to scripts.
 */
public class VTextFragment extends BaseFragment {

    /**
     * The view is made responsive and given the JS bridge before setArticle loads the stored
     * article, so the bridge is in place when the page loads.
     */
    @Override
    public void onInit(MQElement element) {
        wv_lesson_detail_content.webResponsive();
        wv_lesson_detail_content.webJSInterface(ManagerLocator.forContext($).jsBridge(), b8.AppConstants.JS_BRIDGE_NAME);

        setArticle(model);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_v_text;
    }

    ArticleModel model;

    public void setArticle(ArticleModel model) {
        this.model = model;
        if(this.model != null && wv_lesson_detail_content != null) {
            // Every {CONTENT} marker in the detail.html asset is replaced by the article's
            // content.
            String html = $.assetsFile("detail.html").replace("{CONTENT}", this.model.getContent());

            wv_lesson_detail_content.webLoadHtml(html);
        }
    }

    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement wv_lesson_detail_content;
}
