package com.mimevan.word.manager.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mimevan.word.app.activity.main.ArticleDetailActivity;
import com.mimevan.word.app.activity.main.CoinChangeActivity;
import com.mimevan.word.app.activity.main.LessonPlayerActivity;
import com.mimevan.word.app.activity.main.LoginActivity;
import com.mimevan.word.app.activity.main.ResourceActivity;
import com.mimevan.word.app.activity.main.VideoActivity;
import com.mimevan.word.app.activity.main.VipActivity;
import com.mimevan.word.app.activity.main.WeLessonActivity;
import com.mimevan.word.app.activity.main.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import max.main.MaxContext;
import max.main.manager.EventManager;
import max.main.manager.MaxManager;

public class WebJsBridge extends MaxManager {
    AppManager appManager = AppManager.create(max);
    WebView webView;

    public WebJsBridge(MaxContext main) {
        super(main);
    }

    public WebJsBridge(MaxContext max, WebView webView) {
        super(max);
        this.webView = webView;
    }

    public static WebJsBridge instance(MaxContext max){
        return new WebJsBridge(max);
    }

    public static WebJsBridge instance(MaxContext max, WebView webView){
        return new WebJsBridge(max, webView);
    }

    @JavascriptInterface
    public String getClipboardText() {
        String content = null;

        try {
            ClipboardManager cm = (ClipboardManager) max.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clip = cm.getPrimaryClip();
            if (cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0) {
                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                CharSequence str = item.getText();
                content = String.valueOf(str);

                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            }

            cm.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @JavascriptInterface
    public void loadSuccess(){
        max.setEvent("webview_load_success", new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event event) {
                WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
                if(webBrowserActivity != null){
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });
        max.fireEvent("webview_load_success", true);
    }

    @JavascriptInterface
    public void loadDone(){
        max.setEvent("webview_load_done", new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event event) {
                WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
                if(webBrowserActivity != null){
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });
        max.fireEvent("webview_load_done", true);
    }

    @JavascriptInterface
    public void loadError(String msg){
        max.setEvent("webview_load_error", new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event event) {
                WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
                if(webBrowserActivity != null){
                    webBrowserActivity.getWebLayout().refreshLoadMoreStop();
                    webBrowserActivity.getWebLayout().refreshStop();
                    setMessage(msg);
                }
            }
        });
        max.fireEvent("webview_load_error", true);
    }

    @JavascriptInterface
    public void login(){
        max.setEvent("webview_login", new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event event) {
                LoginActivity.open();
            }
        });
        max.fireEvent("webview_login", true);
    }

    @JavascriptInterface
    public void openUrlInApp(String url){
        appManager.openInWebBrowser(url);
    }

    @JavascriptInterface
    public void article(String id){
        ArticleDetailActivity.open(id);
    }

    @JavascriptInterface
    public void videoJiqiao(String id){
        VideoActivity.open(id);
    }

    @JavascriptInterface
    public void lesson(String id){
        LessonPlayerActivity.open(id);
    }

    @JavascriptInterface
    public void changeVip(){
        max.threadMain(new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event event) {
                CoinChangeActivity.openChange();
            }
        });

    }

    @JavascriptInterface
    public void welesson(String id){
        WeLessonActivity.open(id);
    }

    @JavascriptInterface
    public void file(String url){
        ResourceActivity.open(url);
    }

    @JavascriptInterface
    public void vip(){
        max.threadMain(new EventManager.Listener() {
            @Override
            public void onEvent(EventManager.Event event) {
                VipActivity.open();
            }
        });

    }

    @JavascriptInterface
    public void fireEvent(String eventName){
        max.fireEvent(eventName);
    }

    void setFooterMessage(String msg){
        try {
            WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
            if(webBrowserActivity != null){
                webBrowserActivity.getWebLayout().toView(com.andview.refreshview.b_2.class).L(com.andview.refreshview.c_2.class).setMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setHeaderMessage(String msg){
        try {
            WebBrowserActivity webBrowserActivity = max.getActivity(WebBrowserActivity.class);
            if(webBrowserActivity != null){
                webBrowserActivity.getWebLayout().toView(com.andview.refreshview.b_2.class).M(com.andview.refreshview.d_2.class).setMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setMessage(String msg){
        setHeaderMessage(msg);
        setFooterMessage(msg);
    }

    @JavascriptInterface
    public void setWebViewHeight(String _height) {
        try {

            WebView webView = this.webView;
            int height = Integer.parseInt(_height.split("[.]")[0]);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = webView.getLayoutParams();

                    DisplayMetrics d = webView.getContext().getResources().getDisplayMetrics();
                    params.height = (int) (height * d.density) + 5;
                    webView.setLayoutParams(params);
                }
            });
        } catch (Exception e) {
           e.printStackTrace();
        }

    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void showImage(String url, int index) {
        String[] images = url.split("\\|");

        ArrayList<String> urls = new ArrayList<>();
        for(String img : images){
            urls.add(img);
        }

        showImage(urls, index);


    }


    @JavascriptInterface
    public void showImageList(List<String> urls, int index) {
        showImage((ArrayList<String>) urls, index);
    }


    @JavascriptInterface
    public void showImage(ArrayList<String> urls, int index) {

        new e2.a_2.b_2(max.getActivity()).e(urls).h(true).g(index).f(true).d();

    }


}
