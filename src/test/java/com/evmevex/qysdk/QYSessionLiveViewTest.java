package com.evmevex.qysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The camera session over the native stand-in: viewer login, live view and its frames. */
@RunWith(RobolectricTestRunner.class)
public class QYSessionLiveViewTest {

    @Test
    public void loginCreateViewAndReceiveFrames() throws Exception {
        QYSession session = QYSDK.CreateSession(RuntimeEnvironment.getApplication());
        assertEquals(0, session.SetServer("127.0.0.1", 39100));
        AtomicInteger login = new AtomicInteger(99);
        session.ViewerLogin("viewer", "auth", (code, info) -> login.set(code));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, login.get());

        AtomicReference<QYView> view = new AtomicReference<>();
        session.CreateView(1001L, (code, v) -> view.set(v));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view.get());
        AtomicInteger connect = new AtomicInteger(99);
        view.get().StartConnect(code -> connect.set(code));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, connect.get());
        // The loop sleeps without idling the looper, so the width must be set off the main thread;
        // 3 s bounds the wait.
        long deadline = System.currentTimeMillis() + 3000;
        while (view.get().GetWidth() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(640, view.get().GetWidth());
        view.get().Relase();
    }
}
