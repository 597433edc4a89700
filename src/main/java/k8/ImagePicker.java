/*
 * Lets the user choose one image through a system chooser, with the camera offered when asked, and
 * answers the callback with a Uri. The result hook of the hosting MQActivity is set before the
 * chooser starts and is cleared once the REQUEST_PICK result arrives. A picker Uri without crop
 * goes back unchanged. Any other result is decoded, cut to its centred square when crop is set,
 * and written as JPEG to a new cache file whose file Uri is returned. A cancel, an empty result or
 * any exception ends in an error callback.
 */
package k8;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import m.query.activity.MQActivity;
import m.query.main.MQManager;

/**
 * Picks an image with the system's picker (and the camera when asked). The result's data is the
 * Uri of the image; with crop, of its centred square saved in the cache.
 */
public class ImagePicker extends com.mimevan.word.manager.BaseManager {
    /**
     * Request code the result hook checks; results with other codes pass through it untouched.
     */
    static final int REQUEST_PICK = 3001;

    public static class Config {
        boolean crop;
        int maxCount = 1;
        int spanCount = 3;
        boolean showCamera;
        boolean editable;

        public void setCrop(boolean crop) {
            this.crop = crop;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setSpanCount(int spanCount) {
            this.spanCount = spanCount;
        }

        public void setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }
    }

    public ImagePicker(MQManager $) {
        super($);
    }

    public static ImagePicker of(MQManager $) {
        return new ImagePicker($);
    }

    public void pick(final Config config, final g8.ManagerCallback callback) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.maxCount > 1);
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (config.showCamera) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        final MQActivity activity = $.getActivity(MQActivity.class);
        activity.setActivityResult((requestCode, resultCode, data) -> {
            if (requestCode != REQUEST_PICK) {
                return;
            }
            // Cleared before handling, so a later result cannot reach this pick's callback a
            // second time.
            activity.setActivityResult(null);
            if (resultCode != Activity.RESULT_OK || data == null) {
                callBackError(callback, "已取消选择图片");
                return;
            }
            try {
                // The camera hands back a small bitmap; the picker a Uri.
                Bitmap photo = data.getData() == null ? data.getParcelableExtra("data") : null;
                if (data.getData() != null && !config.crop) {
                    callBackSuccessResult(callback, data.getData());
                    return;
                }
                // A null bitmap here means a Uri was given, read through the content resolver; a
                // stream that cannot be decoded yields null, so the next use throws and the catch
                // reports failure.
                if (photo == null) {
                    try (InputStream in = $.getContext().getContentResolver().openInputStream(data.getData())) {
                        photo = BitmapFactory.decodeStream(in);
                    }
                }
                if (config.crop) {
                    // Example: a 300×200 image gives side 200 and offsets 50 and 0, keeping the
                    // middle 200×200.
                    int side = Math.min(photo.getWidth(), photo.getHeight());
                    photo = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
                }
                // The timestamp gives each pick its own cache file.
                File file = new File($.getContext().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
                callBackSuccessResult(callback, Uri.fromFile(file));
            } catch (Exception e) {
                callBackError(callback, "图片获取失败");
            }
        });
        activity.startActivityForResult(chooser, REQUEST_PICK);
    }
}
