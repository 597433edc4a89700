package com.mimevan.word.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's video view on JiaoZi's player: tells a listener when playback starts, goes on to the
 * next item when one ends (or plays it again in recycle mode).
 */
public class MQVideoPlayer extends JzvdStd {
    public interface OnStatePlayingListener {
        void onStatePlaying();
    }

    public interface OnSwitchPlayListener {
        void onPlayNext();

        void onPlayPrevious();
    }

    OnStatePlayingListener onStatePlayingListener;
    OnSwitchPlayListener onSwitchPlayListener;
    boolean hasPrevious;
    boolean hasNext;
    boolean recyclePlay;

    public MQVideoPlayer(Context context) {
        super(context);
    }

    public MQVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStatePlayingListener(OnStatePlayingListener listener) {
        onStatePlayingListener = listener;
    }

    public void setOnSwitchPlayListener(OnSwitchPlayListener listener) {
        onSwitchPlayListener = listener;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /** Plays the video again each time it ends. */
    public void setRecyclePlay(boolean recyclePlay) {
        this.recyclePlay = recyclePlay;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onStatePlayingListener != null) {
            onStatePlayingListener.onStatePlaying();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (recyclePlay) {
            startVideo();
        } else if (hasNext && onSwitchPlayListener != null) {
            onSwitchPlayListener.onPlayNext();
        }
    }
}
