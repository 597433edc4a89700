package com.mimevan.word.app.fragment.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.fragment.base.BaseFragment;
import com.mimevan.word.manager.app.AppManager;
import com.mimevan.word.manager.app.WebJsBridge;

import model.LessonItem;

import max.main.BaseElement;

/**
 * Shows a lesson item's HTML in a web view that exposes the bridge as "YP".
 */
public class WeLessonTextFragment extends BaseFragment {

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_text;
    }


    LessonItem model;
    @Override
    public void onInit(BaseElement element) {
        wv_welesson_text.webResponsive();
        wv_welesson_text.webJSInterface(WebJsBridge.instance(maxContext), "YP");

        setLessonItem(model);
    }

    /**
     * May run before onInit. It stores the item and renders only once the web view is bound,
     * filling {CONTENT} in the shared template.
     */
    public void setLessonItem(LessonItem lessonitem) {
        this.model = lessonitem;
        if(model != null && wv_welesson_text != null) {
            String html = AppManager.getInstance(maxContext).getHtmlTemplate().replace("{CONTENT}", model.getContent());

            wv_welesson_text.webLoadHtml(html);
        }
    }

    Element wv_welesson_text;

}
