/*
 * The constructor inflates the card, wires its three buttons and draws the stored auth result at
 * once, so the card is filled before any network reply. Attaching to a window calls reload(). For
 * a signed-out user it redraws immediately; otherwise it redraws once reloadUser answers. Either
 * way loaded() fetches the auth result again, redraws, and passes it to the listener. show()
 * treats a null auth or a null user as signed out.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.BaseActivity;
import com.mimevan.word.main.activity.CoinChangeActivity;
import com.mimevan.word.main.activity.CoinRechargeActivity;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AuthResultModel;
import com.mimevan.word.model.response.UserModel;

import m.query.main.MQManager;

/**
 * The balance card of the coin and VIP screens: the user's coins, download score and VIP state,
 * with reload, recharge and exchange buttons. It loads the user when shown and on reload().
 */
public class GoldInfoView extends LinearLayout {
    public interface OnLoadListener {
        void onLoad(AuthResultModel authResultModel);
    }

    /**
     * A manager of its own, built from the view's context; the recharge and exchange buttons use
     * it to reach the hosting activity as a BaseActivity.
     */
    MQManager $;
    OnLoadListener onLoadListener;

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        $ = new MQManager(context);
        LayoutInflater.from(context).inflate(R.layout.view_gold_info, this, true);
        findViewById(R.id.tv_gold_reload).setOnClickListener(v -> reload());
        findViewById(R.id.tv_gold_recharge).setOnClickListener(v -> CoinRechargeActivity.open($.getActivity(BaseActivity.class)));
        findViewById(R.id.tv_gold_change).setOnClickListener(v -> CoinChangeActivity.openChange($.getActivity(BaseActivity.class)));
        // Synchronous draw from stored data; the fresh copy comes later through
        // onAttachedToWindow.
        show(ManagerLocator.forContext($).userAuth().getAuthResult());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, not only the first, so a view detached and attached again loads
        // again.
        reload();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void showUserInfo() {
        findViewById(R.id.ll_gold_user).setVisibility(View.VISIBLE);
    }

    public void hideButtonRecharge() {
        findViewById(R.id.tv_gold_recharge).setVisibility(View.GONE);
    }

    public void hideButtonChange() {
        findViewById(R.id.tv_gold_change).setVisibility(View.GONE);
    }

    /**
     * Reads the user again from the server; signed out, it shows the empty card at once.
     */
    public void reload() {
        if (!ManagerLocator.forContext($).userAuth().isUserLoggedIn()) {
            loaded();
            return;
        }
        // The callback ignores the result, so loaded() runs on success and failure alike and draws
        // whatever auth result the manager holds by then.
        ManagerLocator.forContext($).userAuth().reloadUser(result -> loaded());
    }

    void loaded() {
        AuthResultModel auth = ManagerLocator.forContext($).userAuth().getAuthResult();
        show(auth);
        // Called after the card is redrawn, so the listener sees the views already updated.
        if (onLoadListener != null) {
            onLoadListener.onLoad(auth);
        }
    }

    /**
     * Without a user every field falls back: a null avatar URL, 未登录, 学习币：-- and 未开通VIP. A user
     * counts as VIP when isVip or isNvip holds. Among VIP users, isForeverVip shows 永久VIP;
     * otherwise the card shows the expiry from getVipTime.
     */
    void show(AuthResultModel auth) {
        UserModel user = auth == null ? null : auth.getUser();
        $.element(findViewById(R.id.iv_gold_avatar)).loadImageFadeIn(user == null ? null : user.getAvatar(), true);
        ((TextView) findViewById(R.id.tv_gold_nickname)).setText(user == null ? "未登录" : user.getNickName());
        ((TextView) findViewById(R.id.tv_gold_coin)).setText(user == null ? "学习币：--" : "学习币：" + user.getCoin() + "　下载积分：" + user.getDownloadScore());
        ((TextView) findViewById(R.id.tv_gold_vip)).setText(user == null || !(user.isVip() || user.isNvip()) ? "未开通VIP"
                : user.isForeverVip() ? "永久VIP" : "VIP到期：" + user.getVipTime());
    }
}
