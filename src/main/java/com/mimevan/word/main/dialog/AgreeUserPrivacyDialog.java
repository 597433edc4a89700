/*
 * Asks the user to accept or refuse the user agreement and privacy policy. The dialog toggles
 * between two panels: a home panel with the accept and refuse buttons, and a reader panel whose
 * web view loads the agreement or policy HTML from the app config manager. The choice goes to an
 * optional listener, and then the dialog dismisses itself.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class AgreeUserPrivacyDialog extends BaseDialog {
    @MQBindElement(R.id.tv_user)
    ProElement tv_user;
    @MQBindElement(R.id.tv_privacy)
    ProElement tv_privacy;
    @MQBindElement(R.id.btn_no_agree)
    ProElement btn_no_agree;
    @MQBindElement(R.id.btn_agree)
    ProElement btn_agree;
    @MQBindElement(R.id.wv_privacy)
    ProElement wv_privacy;
    @MQBindElement(R.id.ll_privacy)

    ProElement ll_privacy;
    @MQBindElement(R.id.ll_home)
    ProElement ll_home;

    @MQBindElement(R.id.iv_back)
    ProElement iv_back;
    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    /**
     * Optional; when it is null the buttons still dismiss the dialog without reporting a choice.
     */
    OnAgreeListener onAgreeListener;
    public AgreeUserPrivacyDialog(MQManager mqManager) {
        super(mqManager, R.style.MQActionSheetDialog);
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_agree_user_privacy;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so Dialog's default key handling is skipped for
        // every key.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog always opens on the home panel, with the reader hidden.
        ll_home.visible(View.VISIBLE);
        ll_privacy.visible(View.GONE);

        wv_privacy.webResponsive();
        // The web view height is the display height minus the status bar and $.px(120.0f). For
        // example, 2000 − 60 − 360 gives 1580 when the px value is 360. This leaves room for the
        // reader's header.
        wv_privacy.height($.displaySize().getHeight() - $.statusHeight() - $.px(120.0f));

        // The manager is read once here and captured by both reader click handlers below.
        e8.AppConfigManager agreementManager = ManagerLocator.forContext($).appConfig();

        // Back returns to the home panel without dismissing, so the user can still answer.
        iv_back.click(element -> {
            ll_home.visible(View.VISIBLE);
            ll_privacy.visible(View.GONE);
        });
        tv_user.click((element)->{
            tv_title.text("用户协议");
            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);

            // The HTML is reloaded on every tap, replacing whatever the shared web view showed
            // before.
            wv_privacy.webLoadHtml(agreementManager.userAgreementHtml());
        });

        tv_privacy.click((element)->{
            tv_title.text("隐私政策");
            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);

            wv_privacy.webLoadHtml(agreementManager.privacyPolicyHtml());
        });

        btn_no_agree.click((element)->{
            if(onAgreeListener != null) {
                // The listener is told the answer before dismiss runs. Both buttons dismiss,
                // whatever the answer.
                onAgreeListener.onResult(false);
            }
            dismiss();
        });

        btn_agree.click((element)->{
            if(onAgreeListener != null) {
                onAgreeListener.onResult(true);
            }
            dismiss();
        });
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    public interface OnAgreeListener {
        void onResult(boolean isAgree);
    }
}
