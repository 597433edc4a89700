package j8;

import com.mimevan.word.model.response.VideoModel;

import m.query.main.MQManager;

/**
 * Office-tip videos: a video with its text (the stored copy first, then the server's) and its
 * unlock with coins.
 */
public class VideoService extends com.mimevan.word.manager.BaseManager {
    public VideoService(MQManager $) {
        super($);
    }

    public static VideoService instance(MQManager $) {
        return new VideoService($);
    }

    public void loadVideo(String id, g8.ManagerCallback callback) {
        new i8.ArticleManager($).load("video/detail", id, true, VideoModel.class, callback);
    }

    /** Spends the video's price in coins; a warning means too few coins. */
    public void unlockVideo(String id, g8.ManagerCallback callback) {
        api("video/unlock", i8.ArticleManager.params("id", id), true, null, false, null, callback);
    }
}
