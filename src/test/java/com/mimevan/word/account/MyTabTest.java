/*
 * Checks the header of the home screen's 我的 tab: the visitor header leading to login, the
 * collection and works counts, a detach before replies arrive, and a sign-in the server no longer
 * knows. The tab's fragment is nested, so my() searches the child fragment managers of the
 * top-level fragments and returns null until the fragment exists.
 */
package com.mimevan.word.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.LoginActivity;
import com.mimevan.word.main.activity.MainTabActivity;
import com.mimevan.word.main.fragment.MyV1Fragment;

import m.query.widget.tab.MQTabBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyTabTest extends AccountTest {
    MainTabActivity home;

    /** On the home screen's 我的 tab. */
    @Before
    public void openMyTab() {
        home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MQTabBarLayout tabs = home.findViewById(R.id.tab_bar_main);
        // The third tab is 我的; the wait covers the fragment being created and given its view.
        tabs.getTabLayout().getChildAt(2).performClick();
        waitFor(() -> my() != null && my().getView() != null);
    }

    MyV1Fragment my() {
        return (MyV1Fragment) home.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof MyV1Fragment).findFirst().orElse(null);
    }

    @Test
    public void visitorHeaderSignsIn() {
        assertEquals("点击登录/注册", text(home, R.id.tv_user_name));
        click(home, R.id.rl_user_info);
        LoginActivity login = next(home, LoginActivity.class);
        click(login, R.id.btn_login_wechat);
        waitFor(login::isFinishing);

        // The fragment is refreshed by hand, since no resume follows the login here.
        my().updateUserInfo();
        assertEquals("本机用户", text(home, R.id.tv_user_name));
        waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("user/data")));
    }

    @Test
    public void countsShowTheUsersCollectionsAndWorks() {
        signIn();
        String uid = app(home).userAuth().loggedInUser().getId();
        synchronized (backend) {
            JsonArray collected = new JsonArray();
            collected.add("101");
            collected.add("102");
            // Two collected ids and one work with this uid should show as 2 and 1.
            backend.db.getAsJsonObject("collections").add(uid, collected);
            JsonObject work = new JsonObject();
            work.addProperty("uid", uid);
            backend.db.getAsJsonArray("works").add(work);
        }
        my().updateUserInfo();
        waitFor(() -> text(home, R.id.tv_my_collect).equals("2") && text(home, R.id.tv_my_post).equals("1"));
    }

    @Test
    public void leavingBeforeTheRepliesComeBackIsSafe() {
        signIn();
        int before = backend.requests.size();
        MyV1Fragment my = my();
        my.updateUserInfo();
        my.getFragmentManager().beginTransaction().detach(my).commitNow();
        waitFor(() -> backend.requests.stream().skip(before).filter(r -> r.startsWith("user/data") || r.startsWith("user/info")).count() == 2);
        // The replies reach the main thread shortly after.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void expiredSignInShowsTheVisitorHeader() {
        signIn();
        // Removing the server's record of the user makes the refresh end the sign-in.
        backend.db.getAsJsonArray("users").remove(serverUser(home));
        my().updateUserInfo();
        waitFor(() -> !app(home).userAuth().isUserLoggedIn());

        assertEquals("点击登录/注册", text(home, R.id.tv_user_name));
        assertEquals("0", text(home, R.id.tv_my_gold));
        assertFalse(app(home).userAuth().isUserLoggedIn());
    }
}
