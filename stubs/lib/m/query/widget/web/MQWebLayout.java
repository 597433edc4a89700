// Replacement of the m.query framework: a WebView with a loading progress bar and optional pull-to-reload.
package m.query.widget.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.widget.refresh.MQRefreshLayout;

public class MQWebLayout extends MQRefreshLayout {
    public interface OnLoadFinishListener {
        void onLoadFinish(MQElement webViewElement);
    }

    private final WebView webView;
    private final ProgressBar progress;
    private WebViewClient client;
    private OnLoadFinishListener onLoadFinish;

    public MQWebLayout(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MQWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density), Gravity.TOP));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client != null && client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (client != null) client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                stopRefresh();
                if (client != null) client.onPageFinished(view, url);
                if (onLoadFinish != null) onLoadFinish.onLoadFinish(getWebViewElement());
            }
        });
        setRefreshEnable(true);
    }

    public WebView getWebView() {
        return webView;
    }

    public MQElement getWebViewElement() {
        return MQManager.createElement(webView);
    }

    public MQElement getProgress() {
        return MQManager.createElement(progress);
    }

    /** Pulling down reloads the page when enabled. */
    public void setRefreshEnable(boolean enable) {
        setOnRefresh(enable ? webView::reload : null);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** The app's client; page events still reach this layout. */
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        onLoadFinish = listener;
    }
}
