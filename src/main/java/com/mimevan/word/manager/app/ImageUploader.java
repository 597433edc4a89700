package com.mimevan.word.manager.app;

import android.graphics.Bitmap;

import callback.ResultCallback;
import manager.BaseManager;
import max.main.MaxContext;

public class ImageUploader extends BaseManager {
    public ImageUploader(MaxContext context) {
        super(context);
    }

    public static ImageUploader create(MaxContext context){
        return new ImageUploader(context);
    }

    public void uploadImage(Bitmap bitmap, Bitmap.CompressFormat imageFormat, ResultCallback callback){
        max.util().thread().runAsync(new UploadTask(this, bitmap, imageFormat, callback));
    }
}
