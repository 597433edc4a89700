/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface, so a page can read the
 * clipboard, fire an MQManager event, or open app screens and URLs. WebView invokes these methods
 * on a background thread, so each method except getClipboardText and fireEvent posts its work to
 * the main thread with runMainThread.
 */
package com.mimevan.word.manager.app.impls;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.mimevan.word.main.activity.ArticleDetailActivity;
import com.mimevan.word.main.activity.BaseActivity;
import com.mimevan.word.main.activity.CoinChangeActivity;
import com.mimevan.word.main.activity.LessonPlayerActivity;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.main.activity.ResourceActivity;
import com.mimevan.word.main.activity.VideoActivity;
import com.mimevan.word.main.activity.VipActivity;
import com.mimevan.word.main.activity.WeLessonActivity;

import m.query.main.MQManager;

/**
 * The JavaScript bridge the app's web pages call (registered under AppConstants.JS_BRIDGE_NAME).
 * Screens subclass it with their own page callbacks.
 */
public class WebJsBridge {
    protected final MQManager $;

    public WebJsBridge(MQManager $) {
        this.$ = $;
    }

    @JavascriptInterface
    public String getClipboardText() {
        String content = null;

        try {
            ClipboardManager cm = (ClipboardManager) $.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clip = cm.getPrimaryClip();
            // Only the first clip item is read; an item whose getText is null becomes the string
            // "null" through String.valueOf and is returned as is.
            if (cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0) {
                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                content = String.valueOf(item.getText());

                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            }

            // Reached when there is no clip or its first text is empty: the clip read above is set
            // back before the empty-string return.
            cm.setPrimaryClip(clip);
        } catch (Exception e) {
            // Any failure, such as a null clipboard service, is printed and also yields an empty
            // string.
            e.printStackTrace();
        }

        return "";
    }

    @JavascriptInterface
    public void login(){
        // Screens that need an Activity take the current one as BaseActivity from MQManager; the
        // others take the manager itself.
        $.util().thread().runMainThread(() -> LoginActivity.open($.getActivity(BaseActivity.class)));
    }

    @JavascriptInterface
    public void openUrlInApp(String url){
        $.util().thread().runMainThread(() -> com.mimevan.word.manager.ManagerLocator.forContext($).appConfig().openExternalUrl(url));
    }

    @JavascriptInterface
    public void article(String id){
        $.util().thread().runMainThread(() -> ArticleDetailActivity.open($, id));
    }

    @JavascriptInterface
    public void videoJiqiao(String id){
        $.util().thread().runMainThread(() -> VideoActivity.open($, id));
    }

    @JavascriptInterface
    public void lesson(String id){
        $.util().thread().runMainThread(() -> LessonPlayerActivity.open($.getActivity(BaseActivity.class), id));
    }

    @JavascriptInterface
    public void changeVip(){
        $.util().thread().runMainThread(() -> CoinChangeActivity.openChange($.getActivity(BaseActivity.class)));
    }

    @JavascriptInterface
    public void welesson(String id){
        $.util().thread().runMainThread(() -> WeLessonActivity.open($, id));
    }

    @JavascriptInterface
    public void file(String url){
        $.util().thread().runMainThread(() -> ResourceActivity.open($.getActivity(BaseActivity.class), url));
    }

    @JavascriptInterface
    public void vip(){
        $.util().thread().runMainThread(() -> VipActivity.open($));
    }

    @JavascriptInterface
    public void fireEvent(String eventName){
        // Runs on the calling bridge thread; unlike the navigation methods, it posts nothing to
        // the main thread.
        $.fireEvent(eventName);
    }
}
