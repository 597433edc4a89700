package g8;

/**
 * Callback of every manager call.
 */
public interface ManagerCallback {
    void onResult(f8.ManagerResult result);
}
