package b8;

/**
 * App constants and the start-up step MainApplication runs.
 */
public class AppConstants {

    /** Name under which the app's JavaScript bridge is registered in its web views. */
    public static String JS_BRIDGE_NAME = "YP";

    /** Start-up step run by MainApplication before the stores are opened; nothing to prepare here. */
    public static void init() {
    }
}
