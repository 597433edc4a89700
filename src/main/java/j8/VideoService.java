package j8;

import com.mimevan.word.model.response.VideoModel;

import m.query.main.MQManager;

/**
 * Office-tip videos: a video with its text (the stored copy first, then the server's) and its
 * unlock with coins.
 */
public class VideoService extends com.mimevan.word.manager.a_2 {
    public VideoService(MQManager $) {
        super($);
    }

    public static VideoService instance(MQManager $) {
        return new VideoService($);
    }

    public void loadVideo(String id, g8.a_2 callback) {
        new i8.a_2($).load("video/detail", id, true, VideoModel.class, callback);
    }

    /** Spends the video's price in coins; a warning means too few coins. */
    public void unlockVideo(String id, g8.a_2 callback) {
        api("video/unlock", i8.a_2.params("id", id), true, null, false, null, callback);
    }
}
