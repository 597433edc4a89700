/*
 * Loads one course by its string id and passes it to the detail and outline fragments that the tab
 * bar creates. The tab listener keeps references to both fragments and only then starts the first
 * load, so setLesson has targets. Two events tie this screen to the player: one redraws the
 * outline's playing mark, the other runs the coin unlock. After a successful unlock, the course is
 * reloaded without the cache so its locked items show as open.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.fragment.LessonDetailFragment;
import com.mimevan.word.main.fragment.LessonOutlineFragment;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.realm.LessonPlayHistoryModel;
import com.mimevan.word.model.response.LessonModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

/**
 * A WeLesson course: its introduction and outline. Playing opens WeLessonPlayerActivity at the
 * chosen item, or where the user stopped; the player reports back the position it ended on and
 * asks here for an unlock when the user reaches a locked item.
 */
public class WeLessonActivity extends BaseMainActivity {
    @MQBindElement(R.id.tab_bar_main)
    ProElement tabBarMain;

    @MQBindElement(R.id.btn_play)
    ProElement btnPlay;

    /**
     * This stays null until the first successful load; play() and unlock() do nothing before then.
     */
    LessonModel lessonModel;
    LessonDetailFragment lessonDetailFragment;
    LessonOutlineFragment lessonOutlineFragment;

    public static void open(MQManager $, String id) {
        Intent intent = new Intent($.getContext(), WeLessonActivity.class);
        intent.putExtra("id", id);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_welesson;
    }

    @Override
    protected void onInit() {
        showNavBar("课程", true);

        tabBarMain.toTabBarLayout().setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                for (MQTabBarLayout.MQTabBarItem item : items) {
                    Fragment fragment = item.getFragment();
                    if (fragment instanceof LessonDetailFragment) {
                        lessonDetailFragment = (LessonDetailFragment) fragment;
                        lessonDetailFragment.showImage();
                    }
                    if (fragment instanceof LessonOutlineFragment) {
                        lessonOutlineFragment = (LessonOutlineFragment) fragment;
                    }
                }
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {
                // Loading waits until the tabs and their fragments exist; this first load may use
                // the cached copy.
                load(true);
            }

            @Override
            public boolean onSelectItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {
                return true;
            }

            @Override
            public void onSelectedItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {
            }
        });

        btnPlay.click(element -> play());

        // The player finished on {session, item}: the outline shows the new playing mark.
        $.setEvent("WeLessonActivity_Update_List", option -> {
            // The outline fragment or its adapter may not exist yet, so both are checked before
            // redrawing.
            if (lessonOutlineFragment != null && lessonOutlineFragment.getSessionAdapter() != null) {
                lessonOutlineFragment.getSessionAdapter().notifyDataSetChanged();
            }
        });
        $.setEvent("WeLessonActivity_Unlock", option -> unlock());
    }

    void load(boolean useCache) {
        $.openLoading();
        ManagerLocator.forContext($).lessons().loadLessonDetail(getId(), useCache, result -> {
            $.closeLoading();
            if (result.succeeded()) {
                lessonModel = result.dataAs(LessonModel.class);
                if (lessonDetailFragment != null) {
                    lessonDetailFragment.setLesson(lessonModel);
                }
                if (lessonOutlineFragment != null) {
                    lessonOutlineFragment.setLesson(lessonModel);
                }
            } else if (result.isFirstDelivery()) {
                // A failure closes the screen only on the result's first delivery; a failure on a
                // later delivery keeps whatever was already shown.
                $.toast(result.messageOrData());
                finish();
            }
        });
    }

    /** Plays from where the user stopped, else from the first item. */
    public void play() {
        if (lessonModel == null) {
            return;
        }
        LessonPlayHistoryModel history = lessonModel.getPlayHistoryModel();
        // Both parts must be positive; a record with the session or the item at 0 starts at
        // session 1, item 1.
        if (history.getSession() > 0 && history.getItem() > 0) {
            play(history.getSession(), history.getItem());
        } else {
            play(1, 1);
        }
    }

    /** 1-based session and item; a locked item asks to unlock the course first. */
    public void play(int session, int item) {
        // Indexes are 1-based, so session 2, item 3 reads getSessions().get(1).getItems().get(2).
        // A locked item goes to the unlock flow instead of the player.
        if (lessonModel.getSessions().get(session - 1).getItems().get(item - 1).isNeedLocked()) {
            unlock();
            return;
        }
        WeLessonPlayerActivity.open($, lessonModel, session, item);
    }

    /** Spends the course's coins on it; too few coins offer VIP instead. */
    void unlock() {
        // When requireLogin returns false, nothing is asked or spent.
        if (lessonModel == null || !ManagerLocator.forContext($).userAuth().requireLogin()) {
            return;
        }
        $.confirm("确定要消耗" + lessonModel.getConsumeCoin() + "学习币解锁课程吗？", () -> {
            $.openLoading();
            ManagerLocator.forContext($).wallet().spendCoins(lessonModel.getId(), result -> {
                $.closeLoading();
                $.toast(result.messageOrData());
                if (result.succeeded()) {
                    // The reload bypasses the cache so the unlocked state is not taken from a
                    // stale copy.
                    load(false);
                } else if (result.warned()) {
                    // Any other failure only shows the toast above; a warned result also opens the
                    // VIP screen.
                    VipActivity.open($);
                }
            });
        }, () -> {
        });
    }
}
