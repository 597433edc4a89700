package j8;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mimevan.word.manager.app.ImageUploader;
import com.mimevan.word.model.response.UploadResultModel;
import com.mimevan.word.model.response.UserDataModel;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

/**
 * The signed-in user's profile: avatar, nickname, bound phone and email, password, counts, and
 * deleting the account. After a change the callers read the user again through userAuth().reloadUser.
 */
public class UserProfileManager extends com.mimevan.word.manager.BaseManager {
    public UserProfileManager(MQManager $) {
        super($);
    }

    public static UserProfileManager newInstance(MQManager $) {
        return new UserProfileManager($);
    }

    /**
     * Changes the given fields; a null field stays as it is. A password is set with the first
     * phone or email bound.
     */
    public void updateProfile(String avatar, String nickname, String mobile, String email, String password, String rePassword, g8.ManagerCallback callback) {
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
    public void loadUserCounts(g8.ManagerCallback callback) {
        api("user/data", null, false, UserDataModel.class, false, null, callback);
    }

    public void changePassword(String oldPassword, String newPassword, String rePassword, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("password", newPassword);
        params.put("repassword", rePassword);
        api("user/password", params, true, null, false, null, callback);
    }

    public void deleteAccount(g8.ManagerCallback callback) {
        deleteAccount(null, callback);
    }

    /**
     * An account with a phone or email bound is deleted only with its password.
     */
    public void deleteAccount(String password, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        api("user/delete", params, true, null, false, null, callback);
    }

    /**
     * Uploads the image as a JPEG (ImageUploader shrinks it), then makes it the avatar.
     */
    public void uploadAvatar(Uri uri, final g8.ManagerCallback callback) {
        Bitmap bitmap = null;
        try (InputStream in = $.getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
        }
        if (bitmap == null) {
            callBackError(callback, "图片读取失败");
            return;
        }
        ImageUploader.create($).uploadImage(bitmap, Bitmap.CompressFormat.JPEG, result -> {
            if (result.succeeded()) {
                updateProfile(result.dataAs(UploadResultModel.class).getUrl(), null, null, null, null, null, callback);
            } else {
                callBack(callback, result);
            }
        });
    }
}
