package com.pelvora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelvora.stubserver.ServerReplacement;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the server replacement, resets the app's shared state and waits for its background work. */
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        ServerReplacement.start();
        Userinfo.setUserLogin(0);
        Userinfo.user_askl = "";
        Userinfo.already = 0;
        Userinfo.setAlreadyFlag(false);
        Userinfo.lastUrl = "";
        Userinfo.getSharedPref(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (AsyncTask results arrive through it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app asked to start last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
