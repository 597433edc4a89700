package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.fragment.base.BaseFragment;
import com.mimevan.word.manager.app.AppManager;
import com.mimevan.word.manager.app.WebJsBridge;
import com.mimevan.word.model.response.unmix.ArticleModel;

import max.main.BaseElement;

/**
 * Shows an article's HTML in a web view that exposes the bridge to scripts as "YP".
 */
public class VTextFragment extends BaseFragment {

    @Override
    public void onInit(BaseElement element) {
        wv_lesson_detail_content.webResponsive();
        wv_lesson_detail_content.webJSInterface(WebJsBridge.instance(maxContext), "YP");

        // Renders an article that was set before the view existed.
        setArticle(model);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_v_text;
    }

    ArticleModel model;

    /**
     * May run before onInit. It stores the model, and renders only once the web view is bound,
     * putting the content in place of the {CONTENT} placeholder in the shared template.
     */
    public void setArticle(ArticleModel model) {
        this.model = model;
        if(this.model != null && wv_lesson_detail_content != null) {
            String html = AppManager.getInstance(maxContext).getHtmlTemplate().replace("{CONTENT}", this.model.getContent());

            wv_lesson_detail_content.webLoadHtml(html);
        }
    }

    Element wv_lesson_detail_content;
}
