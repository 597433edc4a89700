// Stand-in for MobTech ShareSDK (sign-in SDK, not served): hands out one platform object per name, whose
// authorisation completes at once with a local stand-in identity. No device configuration (app ids) is shipped.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** A platform's configured value such as its "AppId"; none is configured here. */
    public static String getDevinfo(String platform, String key) {
        return null;
    }
}
