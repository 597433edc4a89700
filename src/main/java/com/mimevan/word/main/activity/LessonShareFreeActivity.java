/*
 * Shows the share-to-unlock status of one item, loaded by sharing().shareFree with the int id from
 * the intent. Loading on every resume refreshes the friend count after the user returns from
 * sharing. The share button does nothing until a status has loaded, then shares the loaded
 * ShareInfoModel.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.ShareInfoModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

/**
 * Share to unlock a lesson: the steps, how many friends opened the user's link, and the share
 * button. Enough friends unlock the lesson; the lesson screen reloads when the user comes back.
 */
public class LessonShareFreeActivity extends BaseMainActivity {
    @MQBindElement(R.id.iv_step)
    ProElement ivStep;
    @MQBindElement(R.id.tv_click)
    ProElement tvClick;
    @MQBindElement(R.id.btn_share)
    ProElement btnShare;

    ShareInfoModel model;

    public static void open(MQManager $, int id) {
        open($, id, LessonShareFreeActivity.class);
    }

    /**
     * Takes the screen class so subclasses such as the Office-tip video screen open themselves
     * with the same id extra.
     */
    static void open(MQManager $, int id, Class<?> screen) {
        Intent intent = new Intent($.getContext(), screen);
        intent.putExtra("id", id);
        $.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_share_free;
    }

    @Override
    protected void onInit() {
        showNavBar("分享免费解锁", true);
        btnShare.click(element -> {
            if (model != null) {
                ManagerLocator.forContext($).sharing().share(model, result -> $.toast(result.messageOrData()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    void load() {
        // A missing id extra reads as 0. On failure, the previous model and views stay as they
        // were.
        ManagerLocator.forContext($).sharing().shareFree(getIntent().getIntExtra("id", 0), result -> {
            if (!result.succeeded()) {
                $.toast(result.messageOrData());
                return;
            }
            model = result.dataAs(ShareInfoModel.class);
            ivStep.loadImage(model.getStepImage());
            // Once unlocked, the text tells the user to go back; otherwise it shows the count, so
            // 3 friends gives "已有3位好友查看".
            tvClick.text(model.isFinish() ? "已解锁，返回即可观看" : "已有" + model.getShareClick() + "位好友查看");
        });
    }
}
