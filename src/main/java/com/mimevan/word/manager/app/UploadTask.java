/*
 * Runs as a thread task. run shrinks and compresses the bitmap and returns its base64 text, or
 * null on any failure. onFinish receives that value and either sends it as a data URL to the API
 * or reports an error to the caller's callback.
 */
package com.mimevan.word.manager.app;

import android.graphics.Bitmap;

import com.mimevan.word.model.response.UploadResultModel;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import m.query.utils.ThreadUtils;

/**
 * Shrinks the image to at most 1080 px (at least 128 px) a side and encodes it on a worker thread,
 * then posts it to upload/image.
 */
class UploadTask implements ThreadUtils.MQThreadListener {
    final Bitmap.CompressFormat imageFormat;
    final Bitmap bitmap;
    final g8.ManagerCallback callback;
    final ImageUploader uploader;

    UploadTask(ImageUploader imageUploader, Bitmap bitmap, Bitmap.CompressFormat imageFormat, g8.ManagerCallback callback) {
        this.bitmap = bitmap;
        this.uploader = imageUploader;
        this.imageFormat = imageFormat;
        this.callback = callback;
    }

    @Override
    public Object run() {
        if(bitmap != null) {
            // A null from zoom, like a null input bitmap, falls through to the null return.
            Bitmap smallPicture = uploader.$.util().image().zoom(bitmap, 1080, 128, 100.0);

            if(smallPicture != null){
                ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();

                // Quality 90 applies to lossy formats, and Android ignores it for PNG; a false
                // return from compress also ends in null.
                if(smallPicture.compress(imageFormat, 90, imageBytes)){
                    return uploader.$.util().base64().encodeStr(imageBytes.toByteArray());
                }
            }
        }

        return null;
    }

    @Override
    public void onFinish(Object result) {
        if(result != null){
            String base64 = (String)result;
            Map<String, String> params = new HashMap<>();
            // Any format other than PNG is labelled jpg in the data URL.
            params.put("file", "data:image/"+(imageFormat == Bitmap.CompressFormat.PNG ? "png" : "jpg")+";base64," + base64);
            uploader.api("upload/image", params, true, UploadResultModel.class, false, null, new UploadCallback(this));
        }else{
            uploader.callBackError(callback);
        }
    }
}
