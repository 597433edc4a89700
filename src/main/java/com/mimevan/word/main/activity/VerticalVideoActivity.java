/*
 * Video player screen started with a url and title in the intent extras. onInit styles the status
 * bar and pads the video box below it. It rejects a blank url, or one not starting with http, by
 * toasting and finishing. Otherwise it sets up and starts the MQVideoPlayer, and onDestroy
 * releases playback.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;

import cn.jzvd.Jzvd;

import com.gyf.barlibrary.ImmersionBar;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.widget.MQVideoPlayer;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class VerticalVideoActivity extends BaseMainActivity {

    /**
     * Starts with $.startActivity rather than the animated start the other screens use.
     */
    public static void open(MQManager $, String url, String title) {
        Intent intent = new Intent($.getContext(), VerticalVideoActivity.class);

        intent.putExtra("url", url);
        intent.putExtra("title", title);
        $.startActivity(intent);
    }

    @MQBindElement(R.id.player_main)
    ProElement player_main;

    @MQBindElement(R.id.video_surface_box)
    ProElement video_surface_box;

    MQVideoPlayer videoPlayer = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // videoPlayer is set only once the url passes the check, so a rejected url skips
        // releaseAllVideos.
        if(videoPlayer != null) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    protected void onInit() {
        ImmersionBar.with(this)
                .barColor(R.color.colorBlackCun)
                .statusBarDarkFont(false)
                .init();

        video_surface_box.toView().setPadding(0, $.statusHeight(), 0,0);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        if($.util().str().isBlank(title)) {
            title = "";
        }

        // indexOf("http") != 0 requires http at the very start: a url beginning https passes,
        // while one beginning rtmp or with a leading space fails.
        if($.util().str().isBlank(url) || url.indexOf("http") != 0) {
            $.toast("视频链接不正确！");
            finish();
            return;
        }

        videoPlayer = player_main.toView(MQVideoPlayer.class);

        videoPlayer.setUp(url, title, Jzvd.SCREEN_NORMAL);
        videoPlayer.startVideo();

        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_vertical_video;
    }
}
