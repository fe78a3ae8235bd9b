/*
 * Robolectric tests for the push-notification choice, the push receivers and service, and the
 * error screen. Each test drives activities, receivers or services through the AppTestBase helpers
 * (start, click, nextStarted, toast, waitFor). It then reads back the "TobeSetting" preferences,
 * static Userinfo fields, started intents and started services. The tests share the "TobeSetting"
 * file with the app code: TobeSetting reads and writes its "push" key, and the message handling
 * clears "showHomeFlg". push() plays the host's part of delivery: it sends the broadcast, drains
 * the main looper, then creates and starts each service the receivers asked for.
 */
package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.pelvora.stubserver.ServerReplacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndSettingsTest extends AppTestBase {

    /**
     * Robolectric's application context, used here for the shared preferences, the notification
     * service and as the context handed to the receiver.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void settingStoresThePushChoiceAndOpensTheSite() {
        // Emptying the stored choice makes the activity start with no saved value; the next two
        // assertions show that it then checks radio0 and writes "受信する" on its own.
        app.getSharedPreferences("TobeSetting", 0).edit().putString("push", "").commit();
        // The site URL opened after Set carries this askl, which the last assertion of this block
        // checks.
        Userinfo.user_askl = "askl1001";
        TobeSetting setting = start(TobeSetting.class, new Intent());
        assertEquals(R.id.radio0, ((RadioGroup) setting.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
        assertEquals("受信する", app.getSharedPreferences("TobeSetting", 0).getString("push", ""));
        ((RadioGroup) setting.findViewById(R.id.radioGroup1)).check(R.id.radio1);
        // Checking radio1 writes the preference at once, before Set is pressed.
        assertEquals("受信しない", app.getSharedPreferences("TobeSetting", 0).getString("push", ""));
        click(setting, R.id.Set);
        // With the "受信しない" choice, pressing Set starts a C2DM UNREGISTER service before it opens
        // the site view.
        assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        Intent site = nextStarted();
        assertEquals(TobeSiteView.class.getName(), site.getComponent().getClassName());
        assertEquals(TobeSplash.tobeDomain + "?askl=askl1001", site.getStringExtra("tobeUrl"));

        // A fresh activity restores radio1 from the stored "受信しない", so the choice survives a
        // restart.
        setting = start(TobeSetting.class, new Intent());
        assertEquals(R.id.radio1, ((RadioGroup) setting.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
    }

    @Test
    public void c2dmReceiverKeepsTheTokenAndShowsMessages() {
        C2DMReceiver receiver = new C2DMReceiver();
        // A REGISTRATION broadcast that carries a registration_id and no error stores that token
        // in Userinfo.devToken.
        receiver.onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "tok-1"));
        assertEquals("tok-1", Userinfo.devToken);
        // The next two broadcasts must leave the token alone: one carries an error beside a new
        // registration_id, and the other carries an "unregistered" reply. The assertion after them
        // still finds "tok-1".
        receiver.onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE").putExtra("registration_id", "tok-2"));
        receiver.onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.pelvora"));
        assertEquals("tok-1", Userinfo.devToken);
        receiver.onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New prizes!"));
        // A RECEIVE message is shown twice: as a toast with the "メッセージ>" prefix, and as
        // notification 0 whose ticker text is the bare message.
        assertEquals("メッセージ>New prizes!", toast());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("New prizes!", String.valueOf(shadowOf(nm).getNotification(0).tickerText));
    }

    /** The push service's broadcast to the app; runs the services that the receivers start, as the host would. */
    void push(Intent intent) {
        // The app package is added as the category, and idling the main looper then delivers the
        // broadcast to the app's registered receivers.
        app.sendBroadcast(intent.addCategory("com.pelvora"));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records service starts, so this loop drains them one by one. Each start
        // must name GCMIntentService, and each is then created and given a start command directly.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
        }
    }

    @Test
    public void pushBroadcastsReachGcmIntentServiceAndTheServer() throws Exception {
        // loginWith gives the stub server a member to attach registration tokens to.
        loginWith("member@mail.example", "secret1");
        push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-9"));
        // The service reaches the server off the test thread, so waitFor polls the stub's record
        // until "gcm-9" shows in the member's "gcm" array.
        waitFor(() -> ServerReplacement.user("member@mail.example").getJSONArray("gcm").toString().contains("gcm-9"));
        push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.pelvora"));
        // An "unregistered" reply makes the service remove the token, which leaves the array
        // empty.
        waitFor(() -> ServerReplacement.user("member@mail.example").getJSONArray("gcm").length() == 0);

        // Setting the flag to true first lets the wait below see that handling the message cleared
        // it.
        app.getSharedPreferences("TobeSetting", 0).edit().putBoolean("showHomeFlg", true).commit();
        push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Quiz time"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The cleared flag marks the end of the message handling, so the notification assertion
        // runs only after the service has finished.
        waitFor(() -> !app.getSharedPreferences("TobeSetting", 0).getBoolean("showHomeFlg", true));
        assertEquals("Quiz time", String.valueOf(shadowOf(nm).getNotification(0).tickerText));
    }

    @Test
    public void errorScreenRetriesFromTheSplashAndSwallowsBack() {
        TobeError error = start(TobeError.class, new Intent());
        // The back key is consumed (true is returned) and does not finish the screen, so Retry is
        // the only way out.
        assertTrue(error.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(false, error.isFinishing());
        // Retry starts TobeSplash and finishes the error screen.
        click(error, R.id.Retry);
        assertEquals(TobeSplash.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(error.isFinishing());
    }
}
