/*
 * Robolectric tests for TobeSiteView, the WebView screen with its toolbar and buttons. The tests
 * cover link routing, the options menu, the settings dialog, the page-script interface, tips, and
 * the restart after a long pause. site() starts the screen with a tobeUrl extra. web() and
 * client() reach the WebView and its WebViewClient through shadows, so tests call
 * shouldOverrideUrlLoading, onPageStarted and onPageFinished directly, as the WebView would. Login
 * state comes from TobeHttp.tobeUserInfo, the Userinfo statics and the "TobeSetting" preferences,
 * which the screen both reads and clears. Results are read from the last loaded URL, started
 * intents, dialogs and toasts.
 */
package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiteViewTest extends AppTestBase {

    static final String SITE = "http://camap.quizprize.example/";
    Context app = RuntimeEnvironment.getApplication();

    TobeSiteView site(String url) {
        return start(TobeSiteView.class, new Intent().putExtra("tobeUrl", url));
    }

    static WebView web(TobeSiteView site) {
        return site.findViewById(R.id.web);
    }

    static WebViewClient client(TobeSiteView site) {
        // Read afresh on each call, because the test after onPageFinished reads it again in case
        // another client was installed.
        return shadowOf(web(site)).getWebViewClient();
    }

    static String text(TobeSiteView site, int id) {
        return ((TextView) site.findViewById(id)).getText().toString();
    }

    @Test
    public void toolbarShowsTheMembersRankTicketsAndPoints() {
        TobeSiteView site = site(SITE + "apc_prize_info.php?p=101");
        // The start URL is loaded as given.
        assertEquals(SITE + "apc_prize_info.php?p=101", shadowOf(web(site)).getLastLoadedUrl());
        // While logged out, the toolbar offers the free sign-up button and the first-timer text.
        assertEquals("無料会員登録", text(site, R.id.topButton1));
        assertEquals("初めての方は会員登録", text(site, R.id.topNeoPoint));

        TobeHttp.tobeUserInfo("a=1&askl=askl1002");
        // dspToolBar redraws the toolbar for askl1002, who has just logged in: rank and Rakuten
        // mark, ticket count, points and a logout button.
        site.dspToolBar();
        assertEquals("プラチナ会員(楽天会員)", text(site, R.id.topNickname));
        assertEquals("クイズチケット：0枚", text(site, R.id.topNeoGift));
        assertEquals("Neoポイント：30pt", text(site, R.id.topNeoPoint));
        assertEquals("ログアウト", text(site, R.id.topButton2));
    }

    @Test
    public void linksOpenTheRightPlaces() {
        TobeSiteView site = site(SITE + "apc_voice.php");
        WebViewClient client = client(site);
        // A mailto link is taken over and opens ACTION_SENDTO; a tel link opens ACTION_DIAL.
        assertTrue(client.shouldOverrideUrlLoading(web(site), "mailto:help@mail.example"));
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        client.shouldOverrideUrlLoading(web(site), "tel:0123456789");
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        // A host outside the site opens in an ACTION_VIEW intent with the same URL.
        client.shouldOverrideUrlLoading(web(site), "http://www.partnersite.example/campaign");
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://www.partnersite.example/campaign", outside.getDataString());
        // A site page with an askl stays in the WebView (false is returned), and its askl is
        // copied into Userinfo.
        assertEquals(false, client.shouldOverrideUrlLoading(web(site), SITE + "apc_prize_info.php?p=3&askl=askl1001"));
        assertEquals("askl1001", Userinfo.getUserAskl());

        // A member-only page shows a dialog, and its positive button opens TobeActivate.
        client.shouldOverrideUrlLoading(web(site), SITE + "apc_member_only.php");
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("会員専用ページ"));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TobeActivate.class.getName(), nextStarted().getComponent().getClassName());

        // Starting to load the site's index leaves the WebView for TobeTopPage.
        client.onPageStarted(web(site), SITE + "apc_index.php", null);
        assertEquals(TobeTopPage.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void onceAPageHasFinishedTheAppsOwnSiteStaysInTheView() {
        TobeSiteView site = site(TobeSplash.tobeDomain);
        // The page finishing is reported first; the client is then read again for the checks
        // below.
        client(site).onPageFinished(web(site), TobeSplash.tobeDomain + "yt_prize_info.php?p=101");
        WebViewClient finished = client(site);
        // A page under tobeDomain stays in the view and starts nothing; other hosts open outside.
        assertEquals(false, finished.shouldOverrideUrlLoading(web(site), TobeSplash.tobeDomain + "yt_prize_list.php"));
        assertEquals(null, nextStarted());
        assertTrue(finished.shouldOverrideUrlLoading(web(site), "http://www.partnersite.example/campaign"));
        assertEquals("http://www.partnersite.example/campaign", nextStarted().getDataString());
        // a host whose name only begins with the site's opens outside too
        assertTrue(finished.shouldOverrideUrlLoading(web(site), "http://quizprize.example.other.example/"));
        assertEquals("http://quizprize.example.other.example/", nextStarted().getDataString());
    }

    @Test
    public void optionsMenuOpensSearchAndTheTicketOrFirstTimersPage() {
        TobeSiteView site = site(SITE);
        // Menu.FIRST + 1 loads the search page. Menu.FIRST + 3 loads the readme while logged out,
        // and the ticket page with the askl once logged in.
        site.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 1));
        assertEquals(SITE + "apc_file.php?file=apc_serch", shadowOf(web(site)).getLastLoadedUrl());
        site.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 3));
        assertEquals(SITE + "apc_file.php?file=apc_readme", shadowOf(web(site)).getLastLoadedUrl());
        TobeHttp.tobeUserInfo("a=1&askl=askl1001");
        site.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 3));
        assertEquals("http://sp.quizprize.example/sp_ticket.php?site_id=31&askl=askl1001", shadowOf(web(site)).getLastLoadedUrl());
    }

    @Test
    public void buttonsSignUpLogInAndSearch() {
        TobeSiteView site = site(SITE);
        // While logged out, topButton1 opens TobePolicy, and topButton2 shows a list whose entry 1
        // opens TobeRakuten.
        click(site, R.id.topButton1);
        assertEquals(TobePolicy.class.getName(), nextStarted().getComponent().getClassName());
        click(site, R.id.topButton2);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        tap(choices, 1);
        assertEquals(TobeRakuten.class.getName(), nextStarted().getComponent().getClassName());
        click(site, R.id.searchButton1);
        assertEquals(TobeSearch.class.getName(), nextStarted().getComponent().getClassName());
        // Entry 2 of newpButton1's list loads the FAQ page; the logo then reloads tobeDomain, and
        // the back button opens TobeTopPage.
        click(site, R.id.newpButton1);
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), 2);
        assertEquals("http://pc.quizprize.example/sp_faq.html", shadowOf(web(site)).getLastLoadedUrl());
        click(site, R.id.logo);
        assertEquals(TobeSplash.tobeDomain, shadowOf(web(site)).getLastLoadedUrl());
        click(site, R.id.backButton1);
        assertEquals(TobeTopPage.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logOutConfirmationClearsTheStoredLogin() {
        // Storing an askl and an enc value lets the test see the logout empty enc.
        app.getSharedPreferences("TobeSetting", 0).edit().putString("askl", "x").putString("enc", "y").commit();
        TobeHttp.tobeUserInfo("a=1&askl=askl1001");
        TobeSiteView site = site(SITE);
        click(site, R.id.topButton2);
        // Confirming logout sets the login to 0, empties enc and turns the button back into
        // "ログイン".
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, Userinfo.getUserLogin());
        assertEquals("", app.getSharedPreferences("TobeSetting", 0).getString("enc", null));
        assertEquals("ログイン", text(site, R.id.topButton2));
    }

    @Test
    public void settingsDialogStoresPushAndTipsAndSendsC2dm() {
        TobeSiteView site = site(SITE);
        click(site, R.id.setButton1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking items 0 and 1 switches push and tips off. Confirming stores both choices and,
        // with push off, starts the C2DM UNREGISTER service.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(1);
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("受信しない", app.getSharedPreferences("TobeSetting", 0).getString("push", ""));
        assertEquals("Tipsを表示しない", app.getSharedPreferences("TobeSetting", 0).getString("tips", ""));
        assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void pageScriptCallsReachTheApp() {
        TobeSiteView site = site(SITE);
        // Page JavaScript calls these methods; here they are called directly on an inner-class
        // instance.
        TobeSiteView.JavascriptInterface js = site.new JavascriptInterface();
        // quiz_ret("start") sets the quiz flag to 1, and any other value such as "no" sets it to
        // 0.
        js.quiz_ret("start");
        assertEquals(Integer.valueOf(1), Userinfo.getQuizFlg());
        js.quiz_ret("no");
        assertEquals(Integer.valueOf(0), Userinfo.getQuizFlg());
        js.member_only_ret("member_only");
        assertEquals(Integer.valueOf(1), Userinfo.getMemberOnlyFlg());
        // rakuten_reg_id_ret opens TobeRakutenReg and passes the id on as an extra.
        js.rakuten_reg_id_ret("rk-5");
        Intent reg = nextStarted();
        assertEquals(TobeRakutenReg.class.getName(), reg.getComponent().getClassName());
        assertEquals("rk-5", reg.getStringExtra("rakuten_reg_id"));

        // With no stored askl and a Rakuten member logged in, rakuten_user_ret asks for the login
        // to be confirmed.
        app.getSharedPreferences("TobeSetting", 0).edit().putString("askl", "").commit();
        TobeHttp.tobeUserInfo("a=1&askl=askl1002");
        js.rakuten_user_ret("rakuten");
        assertEquals(app.getText(R.string.login_confirm).toString(), dialogText());

        // login_ret("login") sets the login to 1; "logout" with an empty askl sets it back to 0.
        js.login_ret("login");
        assertEquals(1, Userinfo.getUserLogin());
        Userinfo.setUserAskl("");
        js.login_ret("logout");
        assertEquals(0, Userinfo.getUserLogin());

        // an askl the server no longer knows is dropped, and the page is not reloaded with it
        String shown = shadowOf(web(site)).getLastLoadedUrl();
        Userinfo.setUserAskl("askl-stale");
        js.login_ret("logout");
        assertEquals("", Userinfo.getUserAskl());
        assertEquals(shown, shadowOf(web(site)).getLastLoadedUrl());
    }

    @Test
    public void pageFinishedShowsTheTipForThatPage() throws Exception {
        TobeHttp.tobeUserInfo("a=1&askl=askl1002");
        app.getSharedPreferences("TobeSetting", 0).edit().putString("tips", "").commit();
        TobeSiteView.showTipsBl = true; // as at a fresh start; another test may have turned tips off
        TobeSiteView site = site(SITE);
        // With tips not turned off and showTipsBl true, finishing the ticket page with zero
        // tickets shows that page's tip as a toast.
        client(site).onPageFinished(web(site), "http://sp.quizprize.example/sp_ticket4.php?item_ticket=0");
        assertEquals("Tips\n チケットが0枚です。\nお支払い方法を選んでチケットを購入して下さい", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackAfterFiveMinutesRestartsTheApp() throws Exception {
        // setup runs the activity through resume, and pause records the pause time in its fields.
        ActivityController<TobeSiteView> controller = Robolectric.buildActivity(TobeSiteView.class, new Intent().putExtra("tobeUrl", SITE)).setup();
        controller.pause();
        // onPauseYear is private, so reflection writes an earlier year into it. On resume the
        // pause then counts as longer than the limit the test name gives as five minutes, and
        // TobeSplash is started.
        java.lang.reflect.Field year = TobeSiteView.class.getDeclaredField("onPauseYear");
        year.setAccessible(true);
        year.set(controller.get(), "2000");
        controller.resume();
        assertEquals(TobeSplash.class.getName(), nextStarted().getComponent().getClassName());
    }
}
