package com.mimevan.word.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.main.activity.MainTabActivity;
import com.mimevan.word.main.activity.SettingActivity;
import com.mimevan.word.main.fragment.MyV1Fragment;

import m.query.widget.tab.MQTabBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AccountTest {
    @Test
    public void visitorOnTheMyTabSignsIn() {
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MQTabBarLayout tabs = home.findViewById(R.id.tab_bar_main);
        ((ViewGroup) tabs.getTabLayout()).getChildAt(2).performClick();
        waitFor(() -> home.findViewById(R.id.rl_user_info) != null);
        assertEquals("点击登录/注册", text(home, R.id.tv_user_name));
        click(home, R.id.rl_user_info);

        LoginActivity login = next(home, LoginActivity.class);
        click(login, R.id.btn_login_wechat);
        waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(app(home).p().s());
        assertEquals("本机用户", app(home).p().t().getNickName());
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("user/auth/third") && r.contains("third_party=Wechat")));
        MyV1Fragment my = (MyV1Fragment) home.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof MyV1Fragment).findFirst().get();
        my.updateUserInfo();
        assertEquals("本机用户", text(home, R.id.tv_user_name));
    }

    @Test
    public void settingsSwitchAccountAndLogOut() {
        signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_user).getVisibility());

        click(settings, R.id.rl_action_change_user);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        click(settings, R.id.rl_action_logout);
        confirm();
        assertFalse(app(settings).p().s());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_user).getVisibility());
    }
}
