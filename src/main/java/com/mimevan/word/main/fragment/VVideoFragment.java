/*
 * Plays one video in an MQVideoPlayer and covers it with a lock overlay until the model is
 * unlocked. onInit prepares the player and applies the stored model, so a setArticle before it is
 * replayed. videoUrl remembers the URL the player was set up with, so repeated setArticle calls do
 * not restart playback. Visibility callbacks pause and resume playback, and onDestroy releases all
 * videos.
 */
package com.mimevan.word.main.fragment;

import android.view.View;

import cn.jzvd.Jzvd;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.VideoActivity;
import com.mimevan.word.main.widget.MQVideoPlayer;
import com.mimevan.word.model.response.VideoModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class VVideoFragment extends BaseTabFragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }



    @Override
    public void onInit(MQElement element) {
        // The player is configured before setArticle runs, because setArticle does nothing while
        // videoPlayer is null.
        videoPlayer = playerMain.toView(MQVideoPlayer.class);
        videoPlayer.topContainer.setVisibility(View.GONE);
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        videoPlayer.setBackgroundColor($.util().color().parse("#000000"));
        videoPlayer.setRecyclePlay(true);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        setArticle(model, true);

        // Calls offerUnlock only when a model is present and still locked. This assumes
        // the host activity is a VideoActivity.
        rl_lock.click(view -> {
            if(model != null && !model.isUnLock()) {
                $.getActivity(VideoActivity.class).offerUnlock();
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_v_video;
    }

    String videoUrl = null;

    VideoModel model;

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        Jzvd.goOnPlayOnResume();
    }

    MQVideoPlayer videoPlayer;

    /**
     * Trace: with videoUrl null and model video a.mp4, the player is set up with a.mp4 and
     * started. A later model with b.mp4 leaves the player on a.mp4 because both are non-blank. A
     * model with a blank video resets the player and sets videoUrl to that blank value.
     */
    public void setArticle(VideoModel model, boolean preload) {
        this.model = model;
        if(this.model != null && videoPlayer != null) {
            // the player is set up only when the URL appears or disappears, or while there is none
            if($.util().str().isBlank(videoUrl) && $.util().str().isNotBlank(this.model.getVideo())) {
                videoUrl = this.model.getVideo();
                videoPlayer.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL);
                videoPlayer.startVideo();
            } else if($.util().str().isNotBlank(videoUrl) && $.util().str().isBlank(this.model.getVideo())) {
                videoUrl = this.model.getVideo();
                videoPlayer.setUp("", "", Jzvd.SCREEN_NORMAL);
            } else if($.util().str().isBlank(videoUrl)) {
                videoPlayer.setUp("", "", Jzvd.SCREEN_NORMAL);
            }

            // The thumbnail is loaded only on preload calls, such as the one from onInit.
            if(preload) {
                $.element(videoPlayer.thumbImageView).loadImage(this.model.getVideoImage());
            }

            // The overlay follows the model on every call, so calling setArticle again after an
            // unlock hides it.
            if(this.model.isUnLock()) {
                rl_lock.visible(View.GONE);
            } else {
                rl_lock.visible(View.VISIBLE);
            }

        }
    }

    @MQBindElement(R.id.rl_lock)
    ProElement rl_lock;

    @MQBindElement(R.id.player_main)
    ProElement playerMain;
}
