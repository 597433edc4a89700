package com.mimevan.word;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: one backend stand-in per JVM, the app's API client pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void pointAtBackend() throws Exception {
        synchronized (AppTest.class) {
            if (backend == null) {
                backend = Backend.start();
            }
        }
        com.mimevan.word.manager.a_2.apiUrl = backend.url();
    }

    /** Idles the main looper while background HTTP runs, until done holds (about 10 s at most). */
    protected void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
