// Stand-in for the vendor API's account calls (part of the backend stand-in): profile changes,
// phone/email binding with a password, password change, account deletion, counts, image upload
// and feedback. State lives in the Backend's db: "users", "passwords" (uid -> password, kept out
// of the user replies), "uploads" (each served back under /uploads/) and "feedbacks".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

import static backend.Backend.error;
import static backend.Backend.expired;
import static backend.Backend.ok;

public class AccountRoutes {
    static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void install(Backend b) {
        b.db.add("passwords", new JsonObject());
        b.db.add("uploads", new JsonArray());
        b.db.add("feedbacks", new JsonArray());
        b.on("user/update", r -> update(b, r));
        b.on("user/password", r -> password(b, r));
        b.on("user/delete", r -> delete(b, r));
        b.on("user/data", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return expired();
            }
            JsonObject data = new JsonObject();
            data.addProperty("collect_num", new ContentRoutes(b).userList("collections", user).size());
            data.addProperty("post_num", MoneyRoutes.mine(b, "works", user, null).size());
            return ok(data);
        });
        b.on("upload/image", r -> {
            String file = r.param("file");
            if (r.user() == null) {
                return expired();
            }
            if (file == null || !file.startsWith("data:image/") || !file.contains(";base64,")) {
                return error("图片格式不正确");
            }
            JsonArray uploads = b.db.getAsJsonArray("uploads");
            JsonObject upload = new JsonObject();
            upload.addProperty("url", b.url() + "uploads/" + (uploads.size() + 1) + ".jpg");
            upload.addProperty("file", file);
            uploads.add(upload);
            JsonObject result = new JsonObject();
            result.add("url", upload.get("url"));
            return ok(result);
        });
        b.server.createContext("/uploads/", exchange -> {
            byte[] out = null;
            for (JsonElement e : b.db.getAsJsonArray("uploads")) {
                String url = e.getAsJsonObject().get("url").getAsString();
                if (url.endsWith(exchange.getRequestURI().getPath())) {
                    String file = e.getAsJsonObject().get("file").getAsString();
                    out = java.util.Base64.getMimeDecoder().decode(file.substring(file.indexOf(";base64,") + 8));
                }
            }
            CloudRoutes.raw(exchange, out);
        });
        b.on("feedback/add", r -> {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                return error("请填写反馈内容");
            }
            JsonObject feedback = new JsonObject();
            JsonObject user = r.user();
            feedback.addProperty("uid", user == null ? "" : user.get("uid").getAsString());
            feedback.addProperty("content", content);
            b.db.getAsJsonArray("feedbacks").add(feedback);
            return ok(null);
        });
    }

    static String text(JsonObject user, String key) {
        JsonElement value = user.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static boolean taken(Backend b, String key, String value, JsonObject self) {
        JsonObject other = b.findUser(key, value);
        return other != null && other != self;
    }

    static JsonObject update(Backend b, Backend.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return expired();
        }
        String nickname = r.param("nickname");
        String mobile = r.param("mobile");
        String email = r.param("email");
        if (nickname != null && nickname.trim().isEmpty()) {
            return error("昵称不能为空");
        }
        if (mobile != null && !MOBILE.matcher(mobile).matches()) {
            return error("手机号码格式不正确");
        }
        if (email != null && !EMAIL.matcher(email).matches()) {
            return error("邮箱格式不正确");
        }
        if (mobile != null && taken(b, "mobile", mobile, user) || email != null && taken(b, "user_email", email, user)) {
            return error("该账号已被其他用户绑定");
        }
        // The first phone or email bound sets the password it signs in with.
        JsonObject passwords = b.db.getAsJsonObject("passwords");
        String uid = text(user, "uid");
        if ((mobile != null || email != null) && !passwords.has(uid)) {
            String message = checkNew(r.param("password"), r.param("repassword"));
            if (message != null) {
                return error(message);
            }
            passwords.addProperty(uid, r.param("password"));
        }
        if (r.param("avatar") != null) {
            user.addProperty("avatar", r.param("avatar"));
        }
        if (nickname != null) {
            user.addProperty("user_nickname", nickname.trim());
        }
        if (mobile != null) {
            user.addProperty("mobile", mobile);
        }
        if (email != null) {
            user.addProperty("user_email", email);
        }
        return ok(null);
    }

    static String checkNew(String password, String rePassword) {
        if (password == null || password.length() < 6) {
            return "密码不能少于6位";
        }
        return password.equals(rePassword) ? null : "两次输入的密码不一致";
    }

    static JsonObject password(Backend b, Backend.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return expired();
        }
        JsonObject passwords = b.db.getAsJsonObject("passwords");
        String uid = text(user, "uid");
        if (!passwords.has(uid)) {
            return error("请先绑定手机或邮箱");
        }
        if (!passwords.get(uid).getAsString().equals(r.param("old_password"))) {
            return error("当前密码不正确");
        }
        String message = checkNew(r.param("password"), r.param("repassword"));
        if (message != null) {
            return error(message);
        }
        passwords.addProperty(uid, r.param("password"));
        return ok(null);
    }

    /** An account with a password (a phone or email bound) is deleted only with that password. */
    static JsonObject delete(Backend b, Backend.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return expired();
        }
        JsonObject passwords = b.db.getAsJsonObject("passwords");
        String uid = text(user, "uid");
        if (passwords.has(uid) && !passwords.get(uid).getAsString().equals(r.param("password"))) {
            return error("密码不正确");
        }
        passwords.remove(uid);
        b.db.getAsJsonArray("users").remove(user);
        b.tokens.values().removeIf(uid::equals);
        return ok(null);
    }
}
