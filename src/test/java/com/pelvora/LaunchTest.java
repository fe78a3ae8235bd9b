/*
 * Tests app launch: the launcher path opens the top page after 500 ms, sets push to on and the
 * setting screen shows it; a custom-scheme launch keeps its host as the ad code.
 */
package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensTopPageAfterHalfASecond() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<TobeSplash> splash = Robolectric.buildActivity(TobeSplash.class, launch).setup();
        // Moves the main looper's clock 500 ms so the splash screen's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = nextStarted();
        assertEquals(TobeTopPage.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        TobeTopPage top = start(TobeTopPage.class, next);
        // The intent from the splash screen makes the top page load the server root.
        assertEquals(TobeSplash.tobeDomain, shadowOf(top.webView).getLastLoadedUrl());
        // The first launch stores push as on ("receive").
        assertEquals("受信する", top.getSharedPreferences("TobeSetting", 0).getString("push", ""));
        TobeSetting setting = start(TobeSetting.class, new Intent());
        // The setting screen shows the stored push value as the first radio button.
        assertEquals(R.id.radio0, ((RadioGroup) setting.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
    }

    @Test
    public void urlSchemeKeepsTheCode() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("pelvora://AD123"));
        Robolectric.buildActivity(TobeSplash.class, view).setup();
        assertEquals("AD123", TobeSplash.adidStr);
    }
}
