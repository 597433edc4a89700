package com.mimevan.word.manager.app;

import android.graphics.Bitmap;

import m.query.main.MQManager;

/**
 * Uploads an image as a base64 data URL; the result's data is the UploadResultModel with its URL.
 */
public class ImageUploader extends com.mimevan.word.manager.BaseManager {
    public ImageUploader(MQManager $) {
        super($);
    }

    public static ImageUploader create(MQManager $){
        return new ImageUploader($);
    }

    public void uploadImage(Bitmap bitmap, Bitmap.CompressFormat imageFormat, g8.ManagerCallback callback){
        $.util().thread().run(new UploadTask(this, bitmap, imageFormat, callback));
    }
}
