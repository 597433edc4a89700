/*
 * Plays one item of a lesson that is split into sessions of items, both counted from 1. The screen
 * is opened with either a full LessonModel or just its id, plus the session and item to start at.
 * Once the tab bar has built its tabs, the lesson is read from the intent or loaded by id. dataIn
 * then marks the chosen item as playing, saves it to the play history, pushes it into the video
 * and text fragments taken from the tabs, and sets the title and the contents dialog. play,
 * playNext and playPrevious move through the lesson, stop at its ends and ask for confirmation on
 * locked items.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.dialog.SelectWeLessonItemDialog;
import com.mimevan.word.main.fragment.WeLessonTextFragment;
import com.mimevan.word.main.fragment.WeLessonVideoFragment;
import com.mimevan.word.main.widget.tab.header.HeaderTabLayout;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.realm.LessonPlayHistoryModel;
import com.mimevan.word.model.response.LessonItemModel;
import com.mimevan.word.model.response.LessonModel;
import com.mimevan.word.model.response.LessonSessionModel;

import java.util.Iterator;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class WeLessonPlayerActivity extends BaseMainActivity {
    @MQBindElement(R.id.ll_mulu)
    ProElement ll_mulu;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;
    @MQBindElement(R.id.iv_back)
    ProElement iv_back;

    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    /**
     * Comes from the intent or from the detail load; every navigation method below reads its
     * session lists.
     */
    LessonModel lessonModel;

    /**
     * Set once either path has started. loadData reads it so that only the first load asks for
     * cached data.
     */
    boolean isInit = false;

    WeLessonVideoFragment weLessonVideoFragment;
    WeLessonTextFragment weLessonTextFragment;

    SelectWeLessonItemDialog selectWeLessonItemDialog;

    /**
     * Passes the whole lesson, so the screen can show it without loading; getModel reads it back
     * as a Serializable extra.
     */
    public static void open(MQManager $, LessonModel lessonModel, int session, int item) {
        Intent intent = new Intent($.getContext(), WeLessonPlayerActivity.class);

        intent.putExtra("model", lessonModel);
        intent.putExtra("session", session);
        intent.putExtra("item", item);

        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    /**
     * Passes only the id, so onSetItemsFinish loads the lesson through loadData.
     */
    public static void open(MQManager $, String id, int session, int item) {
        Intent intent = new Intent($.getContext(), WeLessonPlayerActivity.class);

        intent.putExtra("id", id);
        intent.putExtra("session", session);
        intent.putExtra("item", item);

        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected void onInit() {
        mImmersionBar
                .barColorInt($.util().color().parse("#000"))
                .statusBarDarkFont(false)
                .init();
        // Pushes the content below the status bar plus 10 dp.
        rl_main.marginTop($.statusHeight() + $.px(10));
        // Leaves 40 dp of padding below the tab layout's header view.
        tab_bar_main.toView(HeaderTabLayout.class).getHeaderView().setPadding(0, 0, 0, $.px(40));

        tab_bar_main.toView(HeaderTabLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                for(MQTabBarLayout.MQTabBarItem item : items) {
                    Fragment fragment = item.getFragment();

                    if (fragment instanceof WeLessonVideoFragment) {
                        weLessonVideoFragment = (WeLessonVideoFragment) fragment;
                    }

                    if (fragment instanceof WeLessonTextFragment) {
                        weLessonTextFragment = (WeLessonTextFragment) fragment;
                    }
                }
            }

            @Override
            public boolean onSelectItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {
                return true;
            }

            @Override
            public void onSelectedItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {

            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {
                // Runs only after the tabs exist, so the fragments are already captured when
                // dataIn needs them.
                ManagerLocator.forContext($).articles().recordHit(getId());

                lessonModel = getModel();

                if(lessonModel != null) {
                    rl_main.visible(View.VISIBLE);

                    isInit = true;

                    // Clears the playing flag on every item of a passed-in lesson, so the
                    // isPlaying check in dataIn does not block showing the first item.
                    Iterator<LessonSessionModel> lessonSessionModelIterator = lessonModel.getSessions().iterator();

                    while (lessonSessionModelIterator.hasNext()) {
                        LessonSessionModel lessonSessionModel = lessonSessionModelIterator.next();

                        Iterator<LessonItemModel> lessonItemModelIterator = lessonSessionModel.getItems().iterator();

                        while (lessonItemModelIterator.hasNext()) {
                            LessonItemModel lessonItemModel = lessonItemModelIterator.next();

                            lessonItemModel.setPlaying(false);
                        }
                    }

                    dataIn(true);
                } else {
                    // With no usable model in the intent, the lesson is fetched by id and the
                    // loading indicator is shown.
                    loadData(getId(), true);
                }
            }
        });

        iv_back.click((MQElement view) -> {
            finish();
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_welesson_player;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Hands super a fresh Bundle, so nothing super saves reaches outState and the activity
        // keeps no saved instance state.
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Left empty, so nothing is written to the persistable bundles either.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    public void finish() {
        // Reports the position reached to listeners of WeLessonActivity_Update_List. This happens
        // on every finish, including the back button, a failed load and a confirmed unlock prompt.
        Bundle bundle = new Bundle();

        bundle.putInt("session", getSession());
        bundle.putInt("item", getItem());

        $.fireEvent("WeLessonActivity_Update_List", bundle);

        super.finish();
    }

    void loadData(String id, boolean isShowLoading) {
        if(isShowLoading) {
            $.openLoading();
        }

        boolean isCache = false;

        // Only the first call passes true as the cache flag; later calls find isInit already set
        // and pass false.
        if(!isInit) {
            isCache = true;

            isInit = true;
        }

        ManagerLocator.forContext($).lessons().loadLessonDetail(id, isCache, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(isShowLoading) {
                    $.closeLoading();

                    rl_main.visible(View.VISIBLE);
                }

                if(result.succeeded()) {
                    lessonModel = result.dataAs(LessonModel.class);

                    // isFirstDelivery drives dataIn, so only the first result of a request updates
                    // the fragments and the title; a later delivery only replaces lessonModel.
                    dataIn(result.isFirstDelivery());
                } else {
                    $.toast(result.messageOrData());

                    finish();
                }
            }
        });
    }

    /**
     * Reads the passed lesson once, then returns the field. Any exception while reading the extra
     * yields null, which makes onSetItemsFinish load the lesson by id.
     */
    LessonModel getModel() {
        try {
            if(lessonModel == null) {
                lessonModel = (LessonModel) getIntent().getSerializableExtra("model");
            }

            return lessonModel;
        } catch (Exception exception) {
        }

        return null;
    }

    String getId() {
        return getIntent().getStringExtra("id");
    }

    LessonItemModel getLessonItemModel() {
        if(lessonModel != null) {
            // session and item are 1-based, hence the minus one. A position outside the lesson
            // throws IndexOutOfBoundsException from List.get.
            return lessonModel.getSessions().get(getSession() - 1).getItems().get(getItem() - 1);
        } else {
            return null;
        }
    }

    /**
     * 0 means not read yet. getSession and getItem then take the intent extras, defaulting to 1,
     * and play overwrites both fields.
     */
    int session = 0;
    int item = 0;

    int getSession() {
        if(session == 0) {
            session = getIntent().getIntExtra("session", 1);
        }

        return session;
    }

    int getItem() {
        if(item == 0) {
            item = getIntent().getIntExtra("item", 1);
        }

        return item;
    }

    /**
     * Does its full work only when isCache is true; with false it runs just the playing check.
     * Example: play(2, 3) sets the fields and calls dataIn(true), which clears every playing flag,
     * marks item 2.3, saves session 2 and item 3 to the history, and titles the screen "2.3 " plus
     * the item name.
     */
    void dataIn(boolean isCache) {
        if(lessonModel != null) {
            LessonItemModel lessonItemModel = getLessonItemModel();

            // An item already marked as playing is not reloaded; the user only gets a toast.
            if(lessonItemModel.isPlaying()) {
                $.toast("课程正在播放中");

                return;
            }

            if(isCache) {
                Iterator<LessonSessionModel> lessonSessionModelIterator = lessonModel.getSessions().iterator();

                while (lessonSessionModelIterator.hasNext()) {
                    LessonSessionModel lessonSessionModel = lessonSessionModelIterator.next();

                    Iterator<LessonItemModel> lessonItemModelIterator = lessonSessionModel.getItems().iterator();

                    while (lessonItemModelIterator.hasNext()) {
                        LessonItemModel itemModel = lessonItemModelIterator.next();

                        itemModel.setPlaying(false);
                    }
                }

                lessonItemModel.setPlaying(true);

                LessonPlayHistoryModel lessonPlayHistoryModel = lessonModel.getPlayHistoryModel();

                if(lessonPlayHistoryModel != null) {
                    // The fields are already filled here, because getLessonItemModel above went
                    // through getSession and getItem.
                    lessonPlayHistoryModel.saveSession(session);
                    lessonPlayHistoryModel.saveItem(item);

                    lessonPlayHistoryModel.saveImage(lessonModel.getImage());
                    lessonPlayHistoryModel.saveTitle(lessonModel.getTitle());
                    lessonPlayHistoryModel.saveItemTitle(lessonItemModel.getName());
                    lessonPlayHistoryModel.savePlayTime($.util().date().time());

                    lessonPlayHistoryModel.saveIsWeLesson(true);
                }

                ManagerLocator.forContext($).articles().recordHit(lessonModel.getId());

                if(weLessonVideoFragment != null) {
                    weLessonVideoFragment.setLessonItem(getLessonItemModel());
                }

                if(weLessonTextFragment != null)  {
                    weLessonTextFragment.setLessonItem(getLessonItemModel());
                }

                tv_title.text(getSession() + "." + getItem() + " " + lessonItemModel.getName());

                // The click handler is replaced on each call. The dialog is built once with the
                // position at that time, and play later tells it to update.
                ll_mulu.click((MQElement view) -> {
                    if(selectWeLessonItemDialog == null) {
                        selectWeLessonItemDialog = new SelectWeLessonItemDialog($, lessonModel, getSession(), getItem());
                    }

                    selectWeLessonItemDialog.show();
                });
            }
        }
    }

    public boolean hasNext() {
        // False only on the last item of the last session. With 3 sessions whose last has 4 items,
        // position 3.4 gives false and 3.3 gives true.
        return !(session == lessonModel.getSessions().size() && item == lessonModel.getSessions().get(session - 1).getItems().size());
    }

    public boolean hasPrevious() {
        // False only at position 1.1.
        return session != 1 || item != 1;
    }

    public void playNext() {
        // At the end of a session it moves to item 1 of the next one, so item 5 of 5 in session 2
        // goes to 3.1. At the last item of the last session nothing happens.
        if(item >= lessonModel.getSessions().get(session - 1).getItems().size()) {
            if(session >= lessonModel.getSessions().size()) {
                return;
            }

            play(session + 1, 1);
        } else {
            play(session, item + 1);
        }
    }

    public void playPrevious() {
        // At item 1 it steps back into the previous session, and at 1.1 nothing happens; otherwise
        // it goes back one item in the same session.
        if(item <= 1) {
            if(session <= 1) {
                return;
            }

            // last item of the previous session (items are 1-based)
            play((session - 1), lessonModel.getSessions().get((session - 1) - 1).getItems().size());
        } else {
            play(session, (item - 1));
        }
    }

    public void play(int session, int item) {
        // Positions below 1 and calls made before the lesson exists are ignored.
        if(session >= 1 && item >= 1 && lessonModel != null) {
            // A locked item is not played. Confirming closes the player and then fires
            // WeLessonActivity_Unlock, so the Update_List event from finish goes out first;
            // cancelling keeps the current item.
            if(lessonModel.getSessions().get(session - 1).getItems().get(item - 1).isNeedLocked()) {
                $.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        finish();

                        $.fireEvent("WeLessonActivity_Unlock");
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });

                return;
            }

            // The fields are set before dataIn, so getSession, getItem and the history record all
            // use the new position.
            this.session = session;
            this.item = item;

            dataIn(true);

            // If the contents dialog exists, it is told to update and then closed.
            if(selectWeLessonItemDialog != null) {
                selectWeLessonItemDialog.notifyUpdateData();
                selectWeLessonItemDialog.dismiss();
            }
        }
    }
}
