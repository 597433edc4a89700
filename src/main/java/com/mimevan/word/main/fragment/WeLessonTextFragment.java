/*
 * Stores a lesson item and renders its content in a web view; a setLessonItem before onInit is
 * replayed there, after the view gets the JS bridge.
 */
package com.mimevan.word.main.fragment;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.LessonItemModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * Shows a lesson item's HTML in a web view that exposes the app's JS bridge.
 */
public class WeLessonTextFragment extends BaseFragment {

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_text;
    }


    LessonItemModel model;
    @Override
    public void onInit(MQElement element) {
        wv_welesson_text.webResponsive();
        wv_welesson_text.webJSInterface(ManagerLocator.forContext($).jsBridge(), b8.AppConstants.JS_BRIDGE_NAME);

        setLessonItem(model);
    }

    /**
     * Renders only when both the item and the view exist; every {CONTENT} marker in the
     * detail.html asset becomes the item's content.
     */
    public void setLessonItem(LessonItemModel lessonitem) {
        this.model = lessonitem;
        if(model != null && wv_welesson_text != null) {
            String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getContent());

            wv_welesson_text.webLoadHtml(html);
        }
    }

    @MQBindElement(R.id.wv_welesson_text)
    ProElement wv_welesson_text;

}
