/*
 * Shows a web page for creating a new document of the requested type, then hands off to the editor
 * once the page navigates to a document. open gates the launch behind checkExcelFreeUse and passes
 * the type as an intent extra. onInit shows the loading indicator and registers a JS bridge that
 * hides it when the page reports it has loaded. It then fetches a valid auth token, and only after
 * that loads the page with token and type in the query string.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.app.impls.WebJsBridge;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.UserAuthModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.widget.web.MQWebLayout;

public class OfficeCreateActivity extends BaseMainActivity {

    @MQBindElement(R.id.wlMain)
    ProElement wlMain;


    MQWebLayout webLayout;

    private static final String EXTRA_OFFICE_TYPE = "EXTRA_OFFICE_TYPE";

    public static void open(final MQManager $, final String wpsType) {

        // The intent is built and started only if checkExcelFreeUse runs this Runnable.
        $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent($.getContext(), OfficeCreateActivity.class);
                intent.putExtra(EXTRA_OFFICE_TYPE, wpsType);
                $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
            }
        });

    }

    @Override
    protected void onInit() {
        showNavBar("新建文档", true);

        webLayout = wlMain.toView(MQWebLayout.class);
        // The progress bar is hidden and pull-to-refresh is turned off. The loading indicator
        // opened below stands in for progress until the page signals it is ready.
        webLayout.getProgress().visible(View.GONE);
        webLayout.setRefreshEnable(false);

        $.openLoading();

        wlMain.webOnLoadFinishListener(new MQWebLayout.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement webViewElement) {
            }
        });


        String wpsType = getIntent().getStringExtra(EXTRA_OFFICE_TYPE);

        // The page reports readiness through this interface; only then is the web layout shown
        webLayout.getWebViewElement().webJSInterface(new WebJsBridge($) {
            // Page JavaScript calls this on a WebView background thread, hence the hop to the main
            // thread before touching views.
            @JavascriptInterface
            public void onLoadFinish() {

                $.util().thread().runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        wlMain.visible(View.VISIBLE);
                        $.closeLoading();
                    }
                });

            }
        }, b8.AppConstants.JS_BRIDGE_NAME);

        // The page URL needs the token, so the page loads only after this call succeeds. On
        // failure the message is toasted, the indicator closed and the activity finished.
        ManagerLocator.forContext($).userAuth().loadValidAuth(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {

                if(result.succeeded()) {
                    UserAuthModel userAuthModel = result.dataAs(UserAuthModel.class);
                    String token = userAuthModel.getToken();

                    wlMain.webLoadUrl("https://www.office-docs.example/office?token=" + token + "&wps=" + wpsType);

                }
                else {
                    $.toast(result.messageOrData());
                    $.closeLoading();
                    finish();
                }

            }
        });


        wlMain.webViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL the url util accepts is treated as an opened document. Its _w_fileid
                // parameter goes to OfficeEditActivity, this screen is finished, and returning
                // true keeps the WebView from loading it. Other URLs return false and load in
                // place.
                if($.util().url().vaild(url)) {
                    //打开文档
                    String fileId = (String)$.util().url().params(url).get("_w_fileid");
                    OfficeEditActivity.openCloudId($, fileId);


                    $.finishActivity(0);
                    return true;
                }

                return false;
            }
        });


    }

    @Override
    protected int onLayout() {
        return R.layout.activity_office_create;
    }
}
