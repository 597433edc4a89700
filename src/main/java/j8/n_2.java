package j8;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.mimevan.word.model.response.UploadResultModel;
import com.mimevan.word.model.response.UserDataModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * The signed-in user's profile: avatar, nickname, bound phone and email, password, counts, and
 * deleting the account. After a change the callers read the user again through p().l.
 */
public class n_2 extends com.mimevan.word.manager.a_2 {
    static final int AVATAR_MAX_SIDE = 1080;

    public n_2(MQManager $) {
        super($);
    }

    public static n_2 S0(MQManager $) {
        return new n_2($);
    }

    /**
     * Changes the given fields; a null field stays as it is. A password is set with the first
     * phone or email bound.
     */
    public void U0(String avatar, String nickname, String mobile, String email, String password, String rePassword, g8.a_2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("nickname", nickname);
        params.put("mobile", mobile);
        params.put("email", email);
        params.put("password", password);
        params.put("repassword", rePassword);
        api("user/update", params, true, null, false, null, callback);
    }

    /**
     * The user's counts: collections and works.
     */
    public void P0(g8.a_2 callback) {
        api("user/data", null, false, UserDataModel.class, false, null, callback);
    }

    public void changePassword(String oldPassword, String newPassword, String rePassword, g8.a_2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("password", newPassword);
        params.put("repassword", rePassword);
        api("user/password", params, true, null, false, null, callback);
    }

    public void deleteAccount(g8.a_2 callback) {
        deleteAccount(null, callback);
    }

    /**
     * An account with a phone or email bound is deleted only with its password.
     */
    public void deleteAccount(String password, g8.a_2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        api("user/delete", params, true, null, false, null, callback);
    }

    /**
     * Uploads the image as a JPEG of at most 1080 px a side, then makes it the avatar.
     */
    public void uploadAvatar(final Uri uri, final g8.a_2 callback) {
        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                try (InputStream in = $.getContext().getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return null;
                    }
                    float scale = Math.min(1f, (float) AVATAR_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    if (scale < 1f) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onFinish(Object base64) {
                if (base64 == null) {
                    callBackError(callback, "图片读取失败");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("file", "data:image/jpg;base64," + base64);
                api("upload/image", params, true, UploadResultModel.class, false, null, result -> {
                    if (result.q()) {
                        U0(result.n(UploadResultModel.class).getUrl(), null, null, null, null, null, callback);
                    } else {
                        callBack(callback, result);
                    }
                });
            }
        });
    }
}
