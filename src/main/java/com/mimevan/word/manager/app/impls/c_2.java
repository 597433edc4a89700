package com.mimevan.word.manager.app.impls;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.mimevan.word.main.activity.BaseActivity;
import com.mimevan.word.main.activity.LoginActivity;

import m.query.main.MQManager;

/**
 * The JavaScript bridge the app's web pages call (registered under b8.b_2.a). Screens subclass it
 * with their own page callbacks.
 */
public class c_2 {
    protected final MQManager $;

    public c_2(MQManager $) {
        this.$ = $;
    }

    @JavascriptInterface
    public String getClipboardText() {
        String content = null;

        try {
            ClipboardManager cm = (ClipboardManager) $.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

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
    public void login(){
        $.util().thread().runMainThread(() -> LoginActivity.open($.getActivity(BaseActivity.class)));
    }

    @JavascriptInterface
    public void fireEvent(String eventName){
        $.fireEvent(eventName);
    }
}
