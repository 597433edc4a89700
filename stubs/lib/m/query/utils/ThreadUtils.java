// Replacement of the m.query framework: work on a worker thread, results on the main thread.
package m.query.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    public interface MQThreadListener {
        Object run();

        void onFinish(Object result);
    }

    public interface MQThreadDelayedListener {
        void onFinish();
    }

    private static final ThreadUtils INSTANCE = new ThreadUtils();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ThreadUtils instance() {
        return INSTANCE;
    }

    /** listener.run() on a worker thread, then onFinish(result) on the main thread. */
    public void run(MQThreadListener listener) {
        POOL.execute(() -> {
            Object result = listener.run();
            main.post(() -> listener.onFinish(result));
        });
    }

    public void delayed(long ms, MQThreadDelayedListener listener) {
        main.postDelayed(listener::onFinish, ms);
    }

    public void runMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else main.post(runnable);
    }

    public void runWorker(Runnable runnable) {
        POOL.execute(runnable);
    }
}
