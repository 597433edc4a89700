// Stand-in for a ShareSDK platform (sign-in SDK, not served): authorize() signs in at once as a local stand-in
// identity and reports completion to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /** With false the SDK signs in through the platform's app; the stand-in has no app to use either way. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        String userId = "local_" + name.toLowerCase() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        db.put("userID", userId);
        db.put("unionid", userId);
        db.put("token", UUID.randomUUID().toString());
        db.put("nickname", "本机用户");
        db.put("icon", "");
        if (listener != null) {
            listener.onComplete(this, 1, new HashMap<>(db.values));
        }
    }
}
