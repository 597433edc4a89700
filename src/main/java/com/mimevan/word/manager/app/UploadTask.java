package com.mimevan.word.manager.app;

import android.graphics.Bitmap;

import callback.ResultCallback;
import constants.AppConfig;
import request.UploadParams;
import utils.ThreadUtil;

class UploadTask implements ThreadUtil.Task {
    final UploadTask uploadTask = this;
    final Bitmap.CompressFormat imageFormat;
    final Bitmap bitmap;
    final ResultCallback callback;
    final ImageUploader uploader;

    UploadTask(ImageUploader imageUploader, Bitmap bitmap, Bitmap.CompressFormat imageFormat, ResultCallback callback) {
        this.bitmap = bitmap;
        this.uploader = imageUploader;
        this.imageFormat = imageFormat;
        this.callback = callback;
    }

    @Override
    public Object run() {
        if(bitmap != null) {
            Bitmap smallPicture = uploader.max.util().image().compress(bitmap, 1080, 128, 100.0);

            if(smallPicture != null){
                Bitmap resultBitmap = uploader.max.util().image().convert(smallPicture);

                if(resultBitmap != null) {
                    byte[] imageBytes = uploader.max.util().bitmap().toBytes(resultBitmap, imageFormat);

                    if(imageBytes != null){
                        return uploader.max.util().base64().encode(imageBytes);
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onFinish(Object result) {
        if(result != null){
            String base64 = (String)result;
            String url = AppConfig.uploadImageUrl;
            UploadParams requestBuilder = new UploadParams(uploader.max);
            requestBuilder.setFile("data:image/"+(imageFormat == Bitmap.CompressFormat.PNG ? "png" : "jpg")+";base64," + base64);
            uploader.post(url, requestBuilder.build(), new UploadCallback(uploadTask));
        }else{
            uploader.callBackError(callback);
        }
    }
}
