package com.software.yangshengmall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Starts the shop service stand-in with fresh data before each test; waits for answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    @Before
    public void startShop() {
        // Some tests stop the server, so it is started again before its data is reset.
        ShopServer.start();
        ShopServer.reset();
    }

    /** Runs the main looper until the condition holds (requests run on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Answers arrive on request threads and post back to the main looper, which only runs
            // when idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Checks once more after the deadline, then fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Stores the seed vendor's login as UserLoginActivity does. */
    protected static void login() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("sp_userinfo", Context.MODE_PRIVATE).edit()
                .putString("Id", "1").putString("phone", "13800138000").putString("name", "shop001").commit();
    }

    /** The next activity the given one started, waiting for it. */
    protected static Intent nextStarted(final Activity a) throws Exception {
        // A one-element array, because the anonymous class cannot assign a local variable.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(a).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        // Unchecked cast: the caller's T must match the class the intent names, or the assignment
        // fails with ClassCastException.
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }
}
