package g8;

/**
 * Callback of every manager call.
 */
public interface a_2 {
    void onResult(f8.a_2 result);
}
