package com.pelvora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;

import com.pelvora.stubserver.ServerReplacement;

import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the server replacement, resets the app's shared state and waits for its background work. */
public abstract class AppTestBase {

    static {
        // The host's part: on the device URL.getContent() gives the response's stream whatever its
        // type (the JVM would hand back an AWT image source for image types).
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws java.io.IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySetInThisJvm) {
        }
    }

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

    /** Logs in on TobeLogin, from a prize page. */
    public static TobeLogin loginWith(String email, String password) {
        Userinfo.lastUrl = "http://site.example/yt_prize_info.php?p=101";
        TobeLogin login = start(TobeLogin.class, new Intent());
        ((EditText) login.findViewById(R.id.emailText)).setText(email);
        ((EditText) login.findViewById(R.id.passwordText)).setText(password);
        ShadowDialog.reset();
        click(login, R.id.btnLogin);
        try {
            waitFor(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return login;
    }

    /** The activity the app asked to start last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A tap on a list row, header or footer, laid out or not. */
    public static void tap(android.widget.ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's latest dialog (its own layout, or the plain message). */
    public static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.textview_dialog);
        return text != null ? text.getText().toString() : String.valueOf(shadowOf(dialog).getMessage());
    }

    public static void pressDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
