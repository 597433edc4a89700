// Replacement of the m.query framework: a jQuery-like wrapper around one View.
package m.query.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;
import m.query.model.MQImageRequestOption;
import m.query.widget.tab.MQTabBarLayout;
import m.query.widget.web.MQWebLayout;

public class MQElement {
    public interface MQOnClickListener {
        void onClick(MQElement e);
    }

    public interface MQClickListener extends MQOnClickListener {
    }

    public interface MQOnLongClickListener {
        boolean onLonbgClick(MQElement e);
    }

    public interface MQAnimationListener {
        void onAnimationStart(MQElement e, Animation animation);

        void onAnimationEnd(MQElement e, Animation animation);

        void onAnimationRepeat(MQElement e, Animation animation);
    }

    protected final View view;

    public MQElement(View view) {
        this.view = view;
    }

    public View toView() {
        return view;
    }

    public <T extends View> T toView(Class<T> type) {
        return type.cast(view);
    }

    public TextView toTextView() {
        return (TextView) view;
    }

    public ImageView toImageView() {
        return (ImageView) view;
    }

    public RecyclerView toRecycleView() {
        return (RecyclerView) view;
    }

    public RecyclerView toMQRecycleView() {
        return (RecyclerView) view;
    }

    public MQTabBarLayout toTabBarLayout() {
        return (MQTabBarLayout) view;
    }

    public void click(MQOnClickListener listener) {
        view.setOnClickListener(listener == null ? null : v -> listener.onClick(this));
    }

    public void click() {
        view.performClick();
    }

    public void longClick(MQOnLongClickListener listener) {
        view.setOnLongClickListener(listener == null ? null : v -> listener.onLonbgClick(this));
    }

    public void clickable(boolean clickable) {
        view.setClickable(clickable);
    }

    public void text(CharSequence text) {
        ((TextView) view).setText(text);
    }

    public String text() {
        return ((TextView) view).getText().toString();
    }

    public void textColor(int color) {
        ((TextView) view).setTextColor(color);
    }

    public void textChanged(TextWatcher watcher) {
        ((TextView) view).addTextChangedListener(watcher);
    }

    public void visible(int visibility) {
        view.setVisibility(visibility);
    }

    public void opacity(float alpha) {
        view.setAlpha(alpha);
    }

    public void background(int resId) {
        view.setBackgroundResource(resId);
    }

    public void tag(Object tag) {
        view.setTag(tag);
    }

    public Object tag() {
        return view.getTag();
    }

    public MQElement find(int id) {
        View v = view.findViewById(id);
        return v == null ? null : MQManager.createElement(v);
    }

    public MQElement childAt(int index) {
        View v = ((ViewGroup) view).getChildAt(index);
        return v == null ? null : MQManager.createElement(v);
    }

    public int childCount() {
        return ((ViewGroup) view).getChildCount();
    }

    public void add(MQElement child) {
        ((ViewGroup) view).addView(child.toView());
    }

    public void removeAllChild() {
        ((ViewGroup) view).removeAllViews();
    }

    // --- size and spacing, in px ---

    private ViewGroup.MarginLayoutParams margins() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) return (ViewGroup.MarginLayoutParams) lp;
        ViewGroup.MarginLayoutParams mlp = lp == null ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new ViewGroup.MarginLayoutParams(lp);
        view.setLayoutParams(mlp);
        return mlp;
    }

    public void marginTop(int px) {
        margins().topMargin = px;
        view.requestLayout();
    }

    public void marginLeft(int px) {
        margins().leftMargin = px;
        view.requestLayout();
    }

    public void marginBottom(int px) {
        margins().bottomMargin = px;
        view.requestLayout();
    }

    public void height(int px) {
        margins().height = px;
        view.requestLayout();
    }

    public void width(int px) {
        margins().width = px;
        view.requestLayout();
    }

    public void padding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public void paddingTop(int px) {
        view.setPadding(view.getPaddingLeft(), px, view.getPaddingRight(), view.getPaddingBottom());
    }

    // --- images ---

    public void image(int resId) {
        ((ImageView) view).setImageResource(resId);
    }

    public void image(Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    public void adjustViewBounds(boolean adjust) {
        ((ImageView) view).setAdjustViewBounds(adjust);
    }

    public void scaleType(ImageView.ScaleType scaleType) {
        ((ImageView) view).setScaleType(scaleType);
    }

    public void loadImage(String url) {
        loadImage(new MQImageRequestOption(url));
    }

    public void loadImage(MQImageRequestOption option) {
        ImageLoader.load((ImageView) view, option);
    }

    public void loadImageFadeIn(String url) {
        loadImageFadeIn(url, false);
    }

    public void loadImageFadeIn(String url, boolean circle) {
        MQImageRequestOption option = new MQImageRequestOption(url);
        option.setFadeIn(true);
        option.setCircle(circle);
        loadImage(option);
    }

    // --- animation ---

    public void fadeIn(float toAlpha, long ms, MQAnimationListener listener) {
        fade(0, toAlpha, ms, listener);
    }

    public void fadeOut(float toAlpha, long ms, MQAnimationListener listener) {
        fade(1, toAlpha, ms, listener);
    }

    private void fade(float from, float to, long ms, MQAnimationListener listener) {
        view.setAlpha(1);
        AlphaAnimation a = new AlphaAnimation(from, to);
        a.setDuration(ms);
        a.setFillAfter(true);
        if (listener != null) {
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    listener.onAnimationStart(MQElement.this, animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    listener.onAnimationEnd(MQElement.this, animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    listener.onAnimationRepeat(MQElement.this, animation);
                }
            });
        }
        view.startAnimation(a);
    }

    // --- WebView, on a WebView or an MQWebLayout ---

    private WebView web() {
        return view instanceof MQWebLayout ? ((MQWebLayout) view).getWebView() : (WebView) view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void webResponsive() {
        WebSettings s = web().getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
    }

    public void webLoadHtml(String html) {
        web().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void webLoadUrl(String url) {
        web().loadUrl(url);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void webJSInterface(Object bridge, String name) {
        web().addJavascriptInterface(bridge, name);
    }

    public void webViewClient(WebViewClient client) {
        if (view instanceof MQWebLayout) ((MQWebLayout) view).setWebViewClient(client);
        else web().setWebViewClient(client);
    }

    public void webOnLoadFinishListener(MQWebLayout.OnLoadFinishListener listener) {
        ((MQWebLayout) view).setOnLoadFinishListener(listener);
    }

    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapter, MQElement recycler, int pageSize, MQRefreshManager.MQRefreshListener listener, View footer) {
        return new MQManager(view.getContext()).createRefreshManager(adapter, recycler, pageSize, listener, footer);
    }
}
