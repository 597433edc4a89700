package com.mimevan.word.app.fragment.main;

import android.view.View;

import cn.jzvd.s_2;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.activity.main.VideoActivity;
import com.mimevan.word.app.fragment.base.BaseFragment;
import com.mimevan.word.app.view.main.MVideoPlayer;

import model.VideoModel;

import max.main.BaseElement;

/**
 * Plays one video under a lock overlay that stays until the model is unlocked.
 */
public class VVideoFragment extends BaseFragment {

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        s_2.releaseAllVideos();
    }



    @Override
    public void onInit(BaseElement element) {
        // The player must exist before setArticle, which only records the model while videoPlayer
        // is null.
        videoPlayer = playerMain.toView(MVideoPlayer.class);
        videoPlayer.hideTopLayout();
        videoPlayer.hideFullscreenButton();
        videoPlayer.setMainBoxBackgroundColor(maxContext.util().colors().parseColor("#000000"));
        videoPlayer.setRecyclePlay(true);
        s_2.setVideoImageDisplayType(0);
        setArticle(model, true);

        // Asks VideoActivity to lock only when a model is present and still locked. This assumes
        // the host activity is a VideoActivity.
        rl_lock.click(view -> {
            if(model != null && !model.isUnlocked()) {
                maxContext.getActivity(VideoActivity.class).lock();
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_v_video;
    }

    /**
     * Last URL handed to the player. Null or empty means no source.
     */
    String videoUrl = null;

    VideoModel model;

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Pauses playback while the fragment is hidden from the user.
        s_2.goOnPlayOnPause();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Resumes playback when the fragment becomes visible again.
        s_2.goOnPlayOnResume();
    }

    MVideoPlayer videoPlayer;

    /**
     * preload also loads the poster image from the model.
     */
    public void setArticle(VideoModel model, boolean preload) {
        this.model = model;
        if(this.model != null && videoPlayer != null) {
            // the player is only set up again when the video URL appears or disappears
            if(maxContext.util().strings().isEmpty(videoUrl) && maxContext.util().strings().isNotEmpty(this.model.getVideoUrl())) {
                videoUrl = this.model.getVideoUrl();
                videoPlayer.setUp(videoUrl, "", 0);
                videoPlayer.startVideo();
            } else if(maxContext.util().strings().isNotEmpty(videoUrl) && maxContext.util().strings().isEmpty(this.model.getVideoUrl())) {
                videoUrl = this.model.getVideoUrl();
                videoPlayer.setUp("", "", 0);
            } else if(maxContext.util().strings().isEmpty(videoUrl)) {
                videoPlayer.setUp("", "", 0);
            }

            if(preload) {
                videoPlayer.getPosterImageView().loadImage(this.model.getVideoImage());
            }

            if(this.model.isUnlocked()) {
                rl_lock.visible(View.GONE);
            } else {
                rl_lock.visible(View.VISIBLE);
            }

        }
    }

    Element rl_lock;

    Element playerMain;
}
