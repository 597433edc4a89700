/*
 * onInit binds the player view and routes its next/previous requests to the hosting
 * WeLessonPlayerActivity. It then plays whatever item was set before the view existed.
 * setLessonItem asks the activity whether neighbouring items exist, routes the URL through the
 * caching proxy when that is enabled, and starts playback. Leaving view pauses the Jzvd player,
 * and destroying the fragment releases all videos.
 */
package com.mimevan.word.main.fragment;

import cn.jzvd.Jzvd;

import com.mimevan.word.R;
import com.mimevan.word.main.MainApplication;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.WeLessonPlayerActivity;
import com.mimevan.word.main.widget.MQVideoPlayer;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.LessonItemModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * Plays a WeLesson item's video; at its end the player goes on to the next item of the lesson.
 */
public class WeLessonVideoFragment extends BaseTabFragment {
    @MQBindElement(R.id.player_main)
    ProElement playerMain;

    MQVideoPlayer videoPlayer;
    LessonItemModel model;

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_video;
    }

    @Override
    public void onInit(MQElement element) {
        videoPlayer = playerMain.toView(MQVideoPlayer.class);
        videoPlayer.setOnSwitchPlayListener(new MQVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                $.getActivity(WeLessonPlayerActivity.class).playNext();
            }

            @Override
            public void onPlayPrevious() {
                $.getActivity(WeLessonPlayerActivity.class).playPrevious();
            }
        });
        // Plays an item that setLessonItem stored before the player existed; with none stored, the
        // call returns at once.
        setLessonItem(model);
    }

    /** May run before onInit; the item plays once the player exists. */
    public void setLessonItem(LessonItemModel item) {
        model = item;
        if (model == null || videoPlayer == null) {
            return;
        }
        WeLessonPlayerActivity activity = $.getActivity(WeLessonPlayerActivity.class);
        // Read again for each item, so the player's advance at the end of a video follows the
        // activity's current position.
        videoPlayer.setHasNext(activity.hasNext());
        videoPlayer.setHasPrevious(activity.hasPrevious());
        String url = model.getVideoUrl();
        if (ManagerLocator.forContext($).props().isVideoCacheEnabled()) {
            // With caching on, the player gets the proxy's URL for the same video instead of the
            // original one.
            url = MainApplication.getProxy($.getContext()).getProxyUrl(url);
        }
        videoPlayer.setUp(url, model.getName(), Jzvd.SCREEN_NORMAL);
        videoPlayer.startVideo();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Pauses the current Jzvd player whenever this tab or page leaves view.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
