/*
 * Robolectric tests for sign-up. The Google path runs through TobePolicy or TobeOauth, then
 * TobeRegist and TobeRegist2. The other steps are TobeRegistCountry, TobeRegistMediaId and
 * TobeRegistAd, and there is also a server error case and the Rakuten form. Sign-up state passes
 * between screens in static fields, which clearSignUp resets and googleSignUpDone fills, so a test
 * can start halfway through. DeviceAccounts replaces the device's account chooser, and the token
 * stored by googleAccount decides which Google user the stub server reports. Two tests hold the
 * ServerReplacement class lock to delay the stub's answers while screens are created or destroyed.
 */
package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvora.stubserver.ServerReplacement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignUpTest.DeviceAccounts.class)
public class SignUpTest extends AppTestBase {

    /** The device's part: the account chooser picks the Google account and hands back its token. */
    @Implements(AccountManager.class)
    public static class DeviceAccounts extends ShadowAccountManager {
        /**
         * Instead of showing a chooser, this takes the first account of the requested type and
         * asks for its token, passing on the caller's activity, callback and handler. That way the
         * app's callback receives the token googleAccount stored. A test must add an account of
         * that type first, or the lookup of element 0 fails.
         */
        @Implementation
        protected AccountManagerFuture<Bundle> getAuthTokenByFeatures(String accountType, String authTokenType, String[] features,
                Activity activity, Bundle addAccountOptions, Bundle getAuthTokenOptions, AccountManagerCallback<Bundle> callback, Handler handler) {
            return getAuthToken(getAccountsByType(accountType)[0], authTokenType, null, activity, callback, handler);
        }
    }

    /**
     * Application context that holds the account manager and the "TobeSetting" preferences.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clearSignUp() {
        // These statics carry sign-up data from screen to screen, so each test begins with no
        // account and an empty nickname.
        TobePolicy.accountName = null;
        TobeOauth.accountName = null;
        TobeRegist2.nickname = "";
        TobeRegist2.country_id = TobeRegist2.state_id = TobeRegist2.media_id = -1; // no earlier sign-up to restore
        // Forgets dialogs shown by earlier tests, so the lookups of the latest dialog see only
        // this test's dialogs.
        ShadowAlertDialog.reset();
    }

    /**
     * Adds a Google-type account and stores its token for the profile scope; DeviceAccounts then
     * returns that token.
     */
    void googleAccount(String email, String token) {
        Account account = new Account(email, "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/userinfo.profile", token);
    }

    @Test
    public void policyNeedsAgeAndTermsThenAKnownGoogleMemberLogsIn() throws Exception {
        // The stub server knows "token-member" as the token of an existing member.
        googleAccount("member@gmail.example", "token-member");
        // lastUrl is the page a logged-in member is sent back to, with the askl appended.
        Userinfo.lastUrl = "http://site.example/apc_index.php";
        TobePolicy policy = start(TobePolicy.class, new Intent());
        // With neither box checked, the button only shows the age toast; the terms toast comes
        // once the age box is checked.
        click(policy, R.id.btnRegist);
        assertEquals("Agree that you are at least 18 years of age.", toast());
        ((CheckBox) policy.findViewById(R.id.checkOver18)).setChecked(true);
        click(policy, R.id.btnRegist);
        assertEquals("Agree that these terms and privacy policy.", toast());
        ((CheckBox) policy.findViewById(R.id.readPolicy)).setChecked(true);
        click(policy, R.id.btnRegist);
        // The token lookup and the user info request are asynchronous, so the test polls for the
        // "previously authenticated" dialog.
        waitFor(() -> dialogText().contains("previously authenticated"));
        assertEquals("118500000000000000021", TobePolicy.google_id);
        assertFalse(policy.dialog.isShowing()); // the user info request's loading dialog
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent next = nextStarted();
        assertEquals(TobeTopPage.class.getName(), next.getComponent().getClassName());
        // The member goes back to lastUrl with the askl the server knows for this account.
        assertEquals("http://site.example/apc_index.php?askl=askl1001", next.getStringExtra("setUrl"));
        // goauth_id is stored encrypted, and decrypted it must equal the encodeCheckSum of the
        // account's email.
        assertEquals(Base64.encodeCheckSum("member@gmail.example"),
                Crypto.decrypt(app.getSharedPreferences("TobeSetting", 0).getString("goauth_id", "")));
    }

    @Test
    public void policyShowsTheServersPolicyText() throws Exception {
        TobePolicy policy = start(TobePolicy.class, new Intent());
        // The policy button fetches text from the server, and it arrives later in a dialog.
        click(policy, R.id.btnPolicy);
        waitFor(() -> dialogText().startsWith("Privacy:"));
    }

    @Test
    public void oauthScreenLeadsANewGoogleUserToRegist() throws Exception {
        googleAccount("newface@gmail.example", "token-new");
        TobeOauth oauth = start(TobeOauth.class, new Intent());
        click(oauth, R.id.btnOauth);
        // The stub server has no member for "token-new", so the dialog says it is the first time,
        // and its positive button opens TobeRegist.
        waitFor(() -> dialogText().contains("first time"));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TobeRegist.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** New Google user: TobePolicy leads to TobeRegist and TobeRegist2, which signs up with what was entered. */
    @Test
    public void newGoogleUserSignsUpWithTheNicknameAndStateEntered() throws Exception {
        googleAccount("newface@gmail.example", "token-new");
        TobePolicy policy = start(TobePolicy.class, new Intent());
        ((CheckBox) policy.findViewById(R.id.checkOver18)).setChecked(true);
        ((CheckBox) policy.findViewById(R.id.readPolicy)).setChecked(true);
        click(policy, R.id.btnRegist);
        waitFor(() -> dialogText().contains("first time"));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent toRegist = nextStarted();
        assertEquals(TobeRegist.class.getName(), toRegist.getComponent().getClassName());

        // Starting the intent TobePolicy produced lets TobeRegist read what it carries, and the
        // given name from the Google profile is filled in.
        TobeRegist regist = start(TobeRegist.class, toRegist);
        assertEquals("Jiro", ((TextView) regist.findViewById(R.id.givenName)).getText().toString());
        Spinner countries = regist.findViewById(R.id.spinner1);
        // The lists load asynchronously; a count of three in both the country spinner and spinner3
        // means both have arrived.
        waitFor(() -> countries.getCount() == 3 && ((Spinner) regist.findViewById(R.id.spinner3)).getCount() == 3);
        assertEquals(null, toast()); // the lists arriving move nowhere
        countries.setSelection(2); // Canada has no states
        // Idling runs the selection callback, which empties stateStr for a country without states.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", TobeRegist.stateStr);
        // Country 0 has states, and state 1 of its list is read back later as "Osaka".
        countries.setSelection(0);
        Spinner states = regist.findViewById(R.id.spinner2);
        states.setSelection(1);
        // The rule button shows the rules text in a dialog, without leaving the screen.
        click(regist, R.id.btnRule);
        assertEquals("Rule: one account a person; quiz answers must be your own.", dialogText());
        // The nickname and the age box are still missing, so the button only shows a toast.
        click(regist, R.id.btnRegist);
        assertEquals("Agree that you are at least 18 years of age.", toast());
        ((EditText) regist.findViewById(R.id.nickname)).setText("QuizFan");
        ((CheckBox) regist.findViewById(R.id.checkOver18)).setChecked(true);
        // the country callback a device sends after layout keeps the state, and moves nowhere
        countries.getOnItemSelectedListener().onItemSelected(countries, null, 0, 0);
        // The state chosen earlier survives the repeated country callback.
        assertEquals("Osaka", states.getSelectedItem());
        // The callback did not start any activity.
        assertEquals(null, nextStarted());
        // With the form complete, Register starts TobeRegist2.
        click(regist, R.id.btnRegist);
        Intent toRegist2 = nextStarted();
        assertEquals(TobeRegist2.class.getName(), toRegist2.getComponent().getClassName());

        // Starting TobeRegist2 sends the sign-up and shows the completion dialog. The stub server
        // then holds the nickname and state that were entered.
        start(TobeRegist2.class, toRegist2);
        assertEquals(app.getText(R.string.regist_complete_type2).toString(), dialogText());
        assertEquals("QuizFan", ServerReplacement.user("newface@gmail.example").getString("nickname"));
        assertEquals("Osaka", ServerReplacement.user("newface@gmail.example").getString("state"));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TobeTopPage.class.getName(), nextStarted().getComponent().getClassName());

        // at a later start the site's login call logs the new member in from the stored login
        Userinfo.setUserAskl("");
        // A site view with an empty askl, where login_ret("login") has to rebuild the login from
        // what sign-up stored.
        TobeSiteView site = start(TobeSiteView.class, new Intent().putExtra("tobeUrl", TobeSplash.tobeDomain));
        site.new JavascriptInterface().login_ret("login");
        // The askl the app now holds is the one the server gave the new member.
        assertEquals(ServerReplacement.user("newface@gmail.example").getString("askl"), Userinfo.getUserAskl());

        // another new account that takes the same nickname
        ShadowAlertDialog.reset();
        // A different account name with the same nickname: starting TobeRegist2 again is refused
        // with already_exist.
        TobePolicy.accountName = Base64.encodeCheckSum("second@gmail.example");
        start(TobeRegist2.class, toRegist2);
        assertEquals(app.getText(R.string.already_exist).toString(), dialogText());
    }

    @Test
    public void registClosesItsLoadingDialogWhenItGoesBeforeTheLists() throws Exception {
        TobeRegist regist;
        // While this lock is held the stub server cannot send its lists. The activity is created,
        // set up and destroyed during that time, and its loading dialog must already be closed.
        synchronized (ServerReplacement.class) { // the lists are still on their way
            regist = Robolectric.buildActivity(TobeRegist.class, new Intent()).setup().destroy().get();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // the lists arrive within this test, not in the next one
        waitFor(() -> ((Spinner) regist.findViewById(R.id.spinner3)).getCount() == 3);
    }

    /** What TobePolicy and TobeRegist leave behind once the Google account and the lists are done. */
    static void googleSignUpDone(String account, String givenName) {
        TobePolicy.accountName = account;
        // Values the later screens read: the password and Google profile fields left by
        // TobePolicy, and the country, state and nickname left by TobeRegist.
        TobePolicy.app_passwd = "pw1234";
        TobePolicy.gender = "female";
        TobePolicy.given_name = givenName;
        TobePolicy.family_name = "Ito";
        TobeRegist.countryStr = "Japan";
        TobeRegist.stateStr = "Tokyo";
        TobeRegist.nickStr = givenName;
    }

    @Test
    public void otherSignUpStepsReachTheConfirmation() throws Exception {
        // Starting from a finished Google sign-up lets the extra screens be opened directly.
        googleSignUpDone(Base64.encodeCheckSum("step@mail.example"), "Aki");

        TobeRegistCountry country = start(TobeRegistCountry.class, new Intent());
        // spinner3 reaching three entries shows that the lists have loaded.
        waitFor(() -> ((Spinner) country.findViewById(R.id.spinner3)).getCount() == 3);
        ((Spinner) country.findViewById(R.id.spinner1)).setSelection(2); // Canada has no states
        // countryStr is set by the selection callback on the main looper, so the test waits for
        // it; choosing Canada also empties stateStr.
        waitFor(() -> "Canada (CA)".equals(TobeRegistCountry.countryStr));
        assertEquals("", TobeRegistCountry.stateStr);
        ((Spinner) country.findViewById(R.id.spinner1)).setSelection(1);
        ((EditText) country.findViewById(R.id.nickname)).setText("Aki");
        // No state is picked for the United States, yet the confirmation below still shows
        // California.
        waitFor(() -> "United States (US)".equals(TobeRegistCountry.countryStr));
        click(country, R.id.btnRegist);
        // The intent from Register opens TobeRegist2, whose text sums up the country, state and
        // nickname.
        TobeRegist2 confirm = start(TobeRegist2.class, nextStarted());
        String shown = ((TextView) confirm.findViewById(R.id.textView)).getText().toString();
        assertTrue(shown, shown.contains("United States (US)") && shown.contains("Aki") && shown.contains("California"));

        // the screen is made again (a rotation) while its first list is loading: one list shows
        TobeRegistMediaId media;
        synchronized (ServerReplacement.class) { // the server answers once both screens are made
            // Two instances are created while the stub server is held back, so both ask for the
            // list before any answer arrives.
            start(TobeRegistMediaId.class, new Intent());
            media = start(TobeRegistMediaId.class, new Intent());
        }
        // Waiting for at least four rows, then sleeping and idling, gives a second load the chance
        // to add rows. Exactly four rows afterwards shows that only one list was filled in.
        waitFor(() -> media.getListView().getCount() >= 4);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, media.getListView().getCount());
        // Row 2 is "Web search", which the confirmation text then ends with.
        shadowOf(media.getListView()).performItemClick(2);
        confirm = start(TobeRegist2.class, nextStarted());
        assertTrue(((TextView) confirm.findViewById(R.id.textView)).getText().toString().endsWith("Web search"));

        TobeRegistAd ad = start(TobeRegistAd.class, new Intent());
        // The third radio button gives the confirmation the text "3. 広告" and makes
        // TobeRegist2.mediaId "4".
        click(ad, R.id.radio2);
        click(ad, R.id.btnRegist);
        confirm = start(TobeRegist2.class, nextStarted());
        assertTrue(((TextView) confirm.findViewById(R.id.textView)).getText().toString().endsWith("3. 広告"));
        assertEquals("4", TobeRegist2.mediaId);
    }

    @Test
    public void regist2ReportsAServerError() {
        googleSignUpDone("x", "A");
        String domain = TobeSplash.tobeDomain;
        // The request to this local address fails, which gives the unknown-error dialog. The
        // finally block restores the domain for later tests.
        TobeSplash.tobeDomain = "http://127.0.0.1:9/";
        try {
            start(TobeRegist2.class, new Intent());
        } finally {
            TobeSplash.tobeDomain = domain;
        }
        assertEquals("An unknown error occured.", dialogText());
        // The error dialog's positive button sends the user back to TobePolicy.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TobePolicy.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rakutenSignUpChecksItsFormAndRegisters() throws Exception {
        // The Rakuten registration id arrives as an extra, as rakuten_reg_id_ret sends it in
        // SiteViewTest.
        Intent withId = new Intent().putExtra("rakuten_reg_id", "rk-77");
        TobeRakutenReg form = start(TobeRakutenReg.class, withId);
        ((EditText) form.findViewById(R.id.emailText)).setText("bad");
        // The form checks in order: email format, then the terms box, then the age box. Each
        // failure only shows a toast.
        click(form, R.id.btnRegist);
        assertEquals("E-MAILアドレスが正しく入力されていません", toast());
        ((EditText) form.findViewById(R.id.emailText)).setText("hanako@mail.example");
        click(form, R.id.btnRegist);
        assertTrue(toast().startsWith("「利用規約」"));
        ((CheckBox) form.findViewById(R.id.checkRule)).setChecked(true);
        click(form, R.id.btnRegist);
        assertTrue(toast().startsWith("18歳以上"));
        ((CheckBox) form.findViewById(R.id.checkOver18)).setChecked(true);
        click(form, R.id.btnRegist);
        // When every check passes, the next screen starts with the form's data, and its Register
        // asks the server to sign up.
        Intent toReg2 = nextStarted();
        TobeRakutenReg2 confirm = start(TobeRakutenReg2.class, toReg2);
        click(confirm, R.id.btnRegist);
        // The stub server already has this email, so registration is refused.
        assertEquals(app.getText(R.string.already_exist).toString(), dialogText());

        // Changing the static email to an unknown one makes the same confirmation register.
        TobeRakutenReg.strEmail = "rakuten-new@mail.example";
        confirm = start(TobeRakutenReg2.class, toReg2);
        click(confirm, R.id.btnRegist);
        Intent site = nextStarted();
        assertEquals(TobeSiteView.class.getName(), site.getComponent().getClassName());
        // The site URL carries the new askl and rakuten_login=ok, and Userinfo marks the user as a
        // Rakuten user.
        assertEquals(TobeSplash.tobeDomain + "?askl=" + Userinfo.getUserAskl() + "&rakuten_login=ok", site.getStringExtra("tobeUrl"));
        assertEquals(Integer.valueOf(1), Userinfo.getRakutenUser());
    }
}
