package com.mimevan.word.main.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.mimevan.word.R;

import m.query.activity.MQActivity;
import m.query.main.MQElement;

/**
 * The project's activity base: every screen's layout sits under a nav bar (hidden until showNavBar),
 * and a screen that gives getLeftFragment() gets it as a left drawer.
 */
public abstract class BaseActivity extends MQActivity {
    static final long FINISH_CONFIRM_MS = 2000;

    NavBar navBar;
    long lastBackPress;

    /** The status and navigation bars of the screen, for screens that recolour them. */
    protected ImmersionBar mImmersionBar = ImmersionBar.with(this);

    /**
     * The nav bar's parts; hidden parts show once they get content.
     */
    public class NavBar {
        final MQElement bar, left, title, rightText, rightIcon, shadow;

        NavBar(View root) {
            bar = $.element(root.findViewById(R.id.base_nav));
            left = $.element(root.findViewById(R.id.base_nav_left));
            title = $.element(root.findViewById(R.id.base_nav_title));
            rightText = $.element(root.findViewById(R.id.base_nav_right_text));
            rightIcon = $.element(root.findViewById(R.id.base_nav_right_icon));
            shadow = $.element(root.findViewById(R.id.base_nav_shadow));
        }

        public NavBar setRightText(String text) {
            rightText.text(text);
            rightText.visible(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
            return this;
        }

        public NavBar setRightTextClickListener(MQElement.MQOnClickListener listener) {
            rightText.click(listener);
            return this;
        }

        /**
         * 0 hides the icon.
         */
        public NavBar setRightIcon(int icon) {
            if (icon != 0) {
                rightIcon.image(icon);
            }
            rightIcon.visible(icon == 0 ? View.GONE : View.VISIBLE);
            return this;
        }

        public NavBar hideShadow() {
            shadow.visible(View.GONE);
            return this;
        }
    }

    /**
     * The fragment shown in a left drawer, or null for none.
     */
    public Fragment getLeftFragment() {
        return null;
    }

    @Override
    public void setContentView(int layoutResID) {
        View root = getLayoutInflater().inflate(R.layout.base_nav_bar, null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) root.findViewById(R.id.base_content), true);
        navBar = new NavBar(root);

        Fragment left = getLeftFragment();
        if (left == null) {
            super.setContentView(root);
            return;
        }
        DrawerLayout drawer = new DrawerLayout(this);
        drawer.addView(root, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout panel = new FrameLayout(this);
        panel.setId(View.generateViewId());
        panel.setBackgroundColor(Color.WHITE);
        drawer.addView(panel, new DrawerLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        super.setContentView(drawer);
        getSupportFragmentManager().beginTransaction().replace(panel.getId(), left).commit();
    }

    public NavBar getNavBar() {
        return navBar;
    }

    public void showNavBar(String title) {
        showNavBar(title, false);
    }

    /**
     * Shows the bar with the title; showBack adds a back button that closes the screen.
     */
    public void showNavBar(String title, boolean showBack) {
        navBar.bar.visible(View.VISIBLE);
        navBar.shadow.visible(View.VISIBLE);
        navBar.title.text(title);
        navBar.left.image(R.drawable.base_nav_back);
        navBar.left.visible(showBack ? View.VISIBLE : View.GONE);
        navBar.left.click(e -> finish());
    }

    public void hideNavBar() {
        navBar.bar.visible(View.GONE);
        navBar.shadow.visible(View.GONE);
    }

    public void showNavBarLeftButton(int icon, MQElement.MQOnClickListener listener) {
        navBar.left.image(icon);
        navBar.left.visible(View.VISIBLE);
        navBar.left.click(listener);
    }

    public void showNavBarRightButton(int icon, MQElement.MQOnClickListener listener) {
        navBar.setRightIcon(icon);
        navBar.rightIcon.click(listener);
    }

    /**
     * The first press only tells the user; a second press within two seconds closes the screen.
     */
    public void confirmFinish() {
        long now = System.currentTimeMillis();
        if (now - lastBackPress <= FINISH_CONFIRM_MS) {
            finish();
            return;
        }
        lastBackPress = now;
        $.toast("再按一次退出程序");
    }
}
