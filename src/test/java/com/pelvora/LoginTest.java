/*
 * Tests the login screens against the stub server. TobeActivate routes to login or sign-up and to
 * the error screen without a network. TobeLogin validates input, stores the login encrypted and
 * returns to the last page with askl. TobeAndroid logs in to the site view and can remember the
 * password. TobeRakuten clears the stored askl.
 */
package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void activateOffersSignUpAndLogInAndNeedsANetwork() {
        TobeActivate activate = start(TobeActivate.class, new Intent());
        // Login opens TobeLogin; sign-up opens the policy screen first.
        click(activate, R.id.btnLogin);
        assertEquals(TobeLogin.class.getName(), nextStarted().getComponent().getClassName());
        click(activate, R.id.btnRegist);
        assertEquals(TobePolicy.class.getName(), nextStarted().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network sends the screen straight to TobeError on start.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(TobeActivate.class, new Intent());
        assertEquals(TobeError.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginStoresTheEncryptedLoginAndReturnsToTheLastPage() throws Exception {
        // The page the login returns to.
        Userinfo.lastUrl = "http://site.example/yt_prize_info.php?p=101";
        TobeLogin login = start(TobeLogin.class, new Intent());
        ((EditText) login.findViewById(R.id.emailText)).setText("member@mail.example");
        ((EditText) login.findViewById(R.id.passwordText)).setText("secret1");
        // Clicked without running the looper, to check that nothing starts before the server
        // answers.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(null, nextStarted()); // the UI thread does not wait for the server
        waitFor(() -> login.isFinishing());
        Intent next = nextStarted();
        assertEquals(TobeTopPage.class.getName(), next.getComponent().getClassName());
        // The query already has p, so askl is appended with "&".
        assertEquals("http://site.example/yt_prize_info.php?p=101&askl=askl1001", next.getStringExtra("setUrl"));
        assertTrue(login.isFinishing());
        SharedPreferences pref = app.getSharedPreferences("TobeSetting", 0);
        // The address is stored encrypted under tobeemail.
        assertEquals("member@mail.example", Crypto.decrypt(pref.getString("tobeemail", "")));
        // enc holds encodeCheckSum of "email:password", encrypted.
        assertEquals(Base64.encodeCheckSum("member@mail.example:secret1"), Crypto.decrypt(pref.getString("enc", "")));
    }

    @Test
    public void loginChecksTheAddressThePasswordAndTheServerAnswer() {
        // Checks run in this order: address format, empty password, then the server's answer.
        loginWith("not-an-address", "secret1");
        assertEquals("E-mail address is invalid.", dialogText());
        loginWith("member@mail.example", "");
        assertEquals("Password is not entered.", dialogText());
        loginWith("member@mail.example", "wrong");
        // The server-rejection message ends with a space.
        assertEquals("E-mail address or password is invalid. ", dialogText());
        assertEquals(null, nextStarted());
    }

    @Test
    public void tobeAndroidLogsInToTheSiteViewAndRemembersTheSavedLogin() throws Exception {
        // The save toggle makes the screen keep the password.
        TobeAndroid screen = start(TobeAndroid.class, new Intent());
        ((EditText) screen.findViewById(R.id.emailText)).setText("member@mail.example");
        ((EditText) screen.findViewById(R.id.passwdText)).setText("secret1");
        ((ToggleButton) screen.findViewById(R.id.saveChkbox)).setChecked(true);
        screen.findViewById(R.id.GoButton).performClick();
        assertEquals(null, nextStarted()); // the UI thread does not wait for the server
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        Intent next = started[0];
        assertEquals(TobeSiteView.class.getName(), next.getComponent().getClassName());
        // The site view opens at the server root with apcd set to the checksummed login.
        assertEquals(TobeSplash.tobeDomain + "?apcd=" + Base64.encodeCheckSum("member@mail.example:secret1"), next.getStringExtra("tobeUrl"));
        // The password is stored encrypted in a different preferences file, tobeDataStorage.
        assertEquals("secret1", Crypto.decrypt(app.getSharedPreferences("tobeDataStorage", 0).getString("tobepass", "")));
        TobeAndroid again = start(TobeAndroid.class, new Intent());
        // A new screen fills in the saved password.
        assertEquals("secret1", ((EditText) again.findViewById(R.id.passwdText)).getText().toString());

        ((EditText) screen.findViewById(R.id.passwdText)).setText("wrong");
        // Reset so that waitFor sees only the dialog from this attempt.
        ShadowDialog.reset();
        click(screen, R.id.GoButton);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // A rejected login shows the failure dialog and leaves the user logged out.
        assertEquals("ユーザ認証に失敗しました", dialogText());
        assertEquals(0, Userinfo.getUserLogin());
    }

    @Test
    public void rakutenClearsTheStoredLoginAndOpensItsLoginPage() {
        // Seeds a stored askl so the test can see it cleared.
        app.getSharedPreferences("TobeSetting", 0).edit().putString("askl", "stored").commit();
        TobeRakuten rakuten = start(TobeRakuten.class, new Intent());
        click(rakuten, R.id.rakutenButton);
        Intent next = nextStarted();
        assertEquals(TobeSiteView.class.getName(), next.getComponent().getClassName());
        // Opens the site view at an OpenID login page.
        assertTrue(next.getStringExtra("tobeUrl").contains("openid.mode=checkid_setup"));
        // The stored askl is set to "" and not removed.
        assertEquals("", app.getSharedPreferences("TobeSetting", 0).getString("askl", null));
    }
}
