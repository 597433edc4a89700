/*
 * Video article built on the article extend data: the file field holds the video address, and a
 * non-blank address marks it unlocked.
 */
package com.mimevan.word.model.response;

import m.query.main.MQManager;

public class VideoModel extends ArticleModel {
    public VideoModel(MQManager $) {
        super($);
    }

    /**
     * Unlocked exactly when the file field is non-blank; getExtend() must be non-null here.
     */
    public boolean isUnLock() {
        return $().util().str().isNotBlank(getExtend().getFile());
    }

    public int getConsumeCoin() {
        return getExtend().getConsumeCoin();
    }

    public String getVideo() {
        return getExtend().getFile();
    }

    public String getVideoImage() {
        return getExtend().getVideoImage();
    }
}
