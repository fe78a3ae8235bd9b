/*
 * Runs the quiz-prize web site inside a WebView and keeps a native top toolbar, bottom button row,
 * options menu and dialogs in step with the login, quiz and member state held in Userinfo's static
 * fields. onCreate wires the views and loads the start URL. tobeWebViewClient then handles link
 * taps, shows one loading dialog per page and, when a page finishes, refreshes the toolbars, shows
 * a tip and runs page scripts whose answers come back through JavascriptInterface to update that
 * state. After each finished page a domain-checking client takes over until a link to a listed
 * domain puts tobeWebViewClient back. Pause and resume times are kept as zero-padded strings so
 * that a resume more than five minutes after a pause restarts the app at TobeSplash.
 */
package com.pelvora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Tobeメイン画面
 *
 */
public class TobeSiteView extends Activity {

	/**
	 * Static, so every inner listener, the web client and the JavaScript interface reach the same
	 * WebView; onCreate reassigns it each time the activity is built.
	 */
	public static WebView webview; // Webbview
	public static ImageView topLogo; // 左上の CAMAPLife!

	/**
	 * The labels come from dspToolBar, and topButton1Adapter and topButton2Adapter branch on the
	 * same Userinfo login flag, so each button's text and action stay paired.
	 */
	public static Button topButton1; // 右上のボタン(ログイン前:無料会員登録、ログイン後:マイページ)
	public static Button topButton2; // 右上のボタン(ログイン前:ログイン、ログイン後:ログアウト)

	public static Button backButton1; // 戻る
	public static Button searchButton1; // 賞品検索
	public static Button newpButton1; // ヘルプ
	public static Button setButton1; // 設定

	public static TextView topNickname; // 会員ランク

	public static TextView topNeoGift; // 手持ちのチケット枚数
	public static TextView topNeoPoint; // 手持ちのNeoポイント
	public static TextView topHintTicket; // ヒントチケット

	/**
	 * Shown or hidden by onPageFinished and topLogoAdapter according to the quiz flag, so it is
	 * out of the way during a quiz.
	 */
	public static LinearLayout submenu; // Touchサブメニュー

	/**
	 * Item ids for the options menu. onPrepareOptionsMenu and onOptionsItemSelected both look
	 * items up by these values, so the four must stay distinct.
	 */
	private final int MENU_ID1 = Menu.FIRST; // タッチメニューバータグ管理用
	private final int MENU_ID2 = Menu.FIRST + 1;
	private final int MENU_ID3 = Menu.FIRST + 2;
	private final int MENU_ID4 = Menu.FIRST + 3;

	/**
	 * Written by the domain-checking client's loop: true once the URL starts with a domain_list
	 * entry, false otherwise. It keeps its last value between calls.
	 */
	public static boolean domainFlag; // domainチェック用

	/**
	 * The single loading dialog. Each page start replaces it and disimissDialog clears it.
	 * onKeyDown only goes back while it is null, and constructing a tobeWebViewClient sets it to
	 * null without dismissing it.
	 */
	public static ProgressDialog dialog = null; // ローディングダイアログ

	public static String fromIntent; // Intentからきたか

	/**
	 * Set by login_ret when the page reports no login, so that the next 'login' answer reloads the
	 * page once and then clears it.
	 */
	public static boolean reloadFlag = false; // 再読込
	public static Userinfo userInfo; // Userinfo

	/**
	 * Read from the launch intent. onPageFinished only logs it, and clears it when Userinfo
	 * reports a trial quiz.
	 */
	public static boolean loginNow = false; // ログインしたか
	public static boolean toolbarFlag = false;

	/**
	 * The pause timestamp is kept as zero-padded strings so getTimeDiff can rebuild 'yyyy/MM/dd
	 * HH:mm:ss'. The defaults give a parseable value before the first setOnPauseTime call, and the
	 * millisecond field never enters the difference.
	 */
	private String onPauseYear = "2000";
	private String onPauseMonth = "01";
	private String onPauseDay = "01";

	private String onPauseHour = "00";
	private String onPauseMinute = "00";
	private String onPauseSecond = "00";
	private String onPauseMs;

	/**
	 * The resume timestamp uses the same string layout as the pause fields, because getTimeDiff
	 * parses both with one pattern.
	 */
	private String onResumeYear = "2000";
	private String onResumeMonth = "01";
	private String onResumeDay = "01";

	private String onResumeHour = "00";
	private String onResumeMinute = "00";
	private String onResumeSecond = "00";
	private String onResumeMs;

	/**
	 * Set by every setOnPauseTime call, including the one in onPageFinished. It is cleared only
	 * when a resume triggers the five-minute restart.
	 */
	private boolean onPauseFlag = false; // onPause後かどうか

	public String returnValue;

	public float yPos;

	public static String urlNow; // 表示中のURL

    /**
     * Read by showTips. It is re-derived from the 'tips' preference on each page finish and when
     * the settings dialog opens, and an empty preference counts as on.
     */
    public static boolean showTipsBl = true; // チップス表示
    /**
     * The last tip toast, kept so showTips can cancel it before showing another.
     */
    Toast toast; // トースト
    
	/**
	 * URL prefixes that the domain-checking client keeps inside the WebView. The match is a plain
	 * startsWith, so scheme and trailing slash must match exactly. The last entry is read from
	 * TobeSplash when this class is first initialised.
	 */
	public static String[] domain_list = {"http://camap.quizprize.example/", "https://camap.quizprize.example/",
		"http://sp.quizprize.example/", "https://sp.quizprize.example/", "http://pc.quizprize.example/",
		"http://quizprize.example/", "https://quizprize.example/","https://link.paygent.co.jp/",
		"https://www.netcash.jp/", "https://grp03.id.rakuten.co.jp/", "https://api.id.rakuten.co.jp/",
		"https://my.checkout.rakuten.co.jp/", TobeSplash.tobeDomain};
	
	/**
	 * Both are re-fetched from the 'TobeSetting' file before use. The keys touched in this class
	 * are push, tips, autologin, askl, enc and enc2.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	/**
	 * The launch intent of the latest onCreate, returned by getViewIntent.
	 */
	public static Intent viewIntent;

	// 楽天
	public static String rakuten = ""; // 楽天ログイン
	public static String mypageUrl = ""; // マイページのURL
	public static String rakuten_reg_id = ""; // 楽天 Registration ID
	/**
	 * Page to return to after a member-only stop. tobeWebViewClient stores the current history
	 * entry here, and the next onCreate loads it in place of the intent URL and then empties it.
	 */
	public static String urlTemp = ""; // 会員専用ページから戻る先のURL

 	/**
 	 * Checked by showTips on trial prize pages. When true, the trial hint is shown once and the
 	 * flag is cleared; otherwise a random tipsPrize2 line is shown.
 	 */
 	private boolean trialDisp = false; // トライアル用表示
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.siteview);

		// Reset before the first page finishes, because showTips and login_ret both read urlNow.
		urlNow = ""; // 表示中のURL
		userInfo = new Userinfo();

		// Intentから来たtobeUrlを取得する
		viewIntent = getIntent();
		// Callers pass the start page in the 'tobeUrl' extra, with an optional 'loginNow' flag
		// that defaults to false; the 'from' extra is only stored.
		String tobeUrl = viewIntent.getStringExtra("tobeUrl");
		loginNow = viewIntent.getBooleanExtra("loginNow", false);
		fromIntent = viewIntent.getStringExtra("from");

		// Toolbarを表示する
		topLogo = (ImageView) findViewById(R.id.logo); // 左上の CAMAPLife!
		topLogo.setOnClickListener(new topLogoAdapter());

		topButton1 = (Button) findViewById(R.id.topButton1); // 右上のボタン(ログイン前:無料会員登録、ログイン後:マイページ)
		topButton2 = (Button) findViewById(R.id.topButton2); // 右上のボタン(ログイン前:ログイン、ログイン後:ログアウト)

		topNickname = (TextView) findViewById(R.id.topNickname); // 会員ランク

		topNeoGift = (TextView) findViewById(R.id.topNeoGift); // 手持ちのチケット枚数
		topNeoPoint = (TextView) findViewById(R.id.topNeoPoint); // 手持ちのNeoポイント
		topHintTicket = (TextView) findViewById(R.id.topHintTicket); // ヒントチケット

		// dspToolBar writes to the four views found just above, so this call must stay after the
		// findViewById lines.
		dspToolBar();

		// Touchサブメニュー表示
		submenu = (LinearLayout) findViewById(R.id.submenu);

		// Touchサブメニュー
		backButton1 = (Button) findViewById(R.id.backButton1); // 戻る
		searchButton1 = (Button) findViewById(R.id.searchButton1); // 賞品検索
		newpButton1 = (Button) findViewById(R.id.newpButton1); // ヘルプ
		setButton1 = (Button) findViewById(R.id.setButton1); // 設定

		// Touchサブメニュー
		dspuToolBar();

		// ボタンのクリック設定
		topButton1.setOnClickListener(new topButton1Adapter());
		topButton2.setOnClickListener(new topButton2Adapter());

		backButton1.setOnClickListener(new backButton1Adapter());
		searchButton1.setOnClickListener(new searchButton1Adapter());
		newpButton1.setOnClickListener(new newpButton1Adapter());
		setButton1.setOnClickListener(new setButton1Adapter());

		// Webbviewの設定変更を行う。外部ブラウザーを起動しないようにする
		webview = (WebView) findViewById(R.id.web);

		// Keeps link taps inside the WebView through tobeWebViewClient.shouldOverrideUrlLoading.
		// Constructing the client also sets dialog to null. The interface registered below is what
		// the page scripts reach as 'android'.
		webview.setWebViewClient(new tobeWebViewClient());

		// JavaScript Pre request.
		webview.getSettings().setJavaScriptEnabled (true);

		// JavaScriptInterfaseの設定
		webview.addJavascriptInterface(new JavascriptInterface(), "android");

		// Webviewでtobeを表示
		Log.d("debug:TobeSiteView:urlTemp", urlTemp);
		// A page saved by a member-only stop takes the place of the requested URL, unless the
		// request is for the login API host named in the test. urlTemp is then emptied so it
		// applies once. Example: if urlTemp holds a prize page and the intent asks for the top
		// page, the prize page loads and urlTemp becomes empty.
		if(!urlTemp.equals("") && !tobeUrl.startsWith("https://api.id.rakuten.co.jp/")) {
			tobeUrl = urlTemp;
			urlTemp = "";
		}
		webview.loadUrl(tobeUrl);
		webview.requestFocus(); // タッチイベントを取得できるようにする

	}

    /**
     *  はい/いいえダイアログを出力する。
     *
     *  @param  context 表示させるコンテキスト
     *  @param  title タイトル
     *  @param  msg アラートメッセージ
     *  @param  listener ボタン押下時のリスナー
     *
     */
    public static void showYesNoDialog(Context context,String title,String msg,DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, so the listener must tell them apart by the which
        // argument it receives, which is the positive or negative button constant.
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle(title);
        ad.setMessage(msg);
        ad.setPositiveButton("設定する",listener);
        ad.setNegativeButton("後で行う",listener);
        ad.show();
    }    
	/**
	 * tobeURLのロードする
	 *
	 *
	 */
	public void tobeLoadUrl(String url) {
		// Loads into the shared static WebView. login_ret reaches this method through
		// webview.post, so the load runs on the UI thread.
		webview.loadUrl(url);
	}

	/**
	 * tobeのトップページを表示
	 *
	 *
	 */
	public void goTobeTopPage() {
		// Starts TobeTopPage without finishing this activity, so this activity stays on the back
		// stack beneath it.
		Intent intent = new Intent(getApplicationContext(), TobeTopPage.class);
		startActivity(intent);
	}

	/**
	 * ActivityResult
	 *
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * タッチメニュー
	 *
	 *
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The starting titles of items 1 and 4 are overwritten, along with their icons, by
		// onPrepareOptionsMenu each time the menu opens.
		super.onCreateOptionsMenu(menu);

		// メニューの要素を追加
		menu.add(0, MENU_ID1, 0, "ｻｲﾄを閉じる").setIcon(R.drawable.runner); // 設定
		menu.add(0, MENU_ID2, 1, getString(R.string.menu_search)).setIcon(R.drawable.magnify); // 賞品検索
		menu.add(0, MENU_ID3, 2, "再読込").setIcon(R.drawable.refresh); // 再読込
		menu.add(0, MENU_ID4, 3, "初めての方").setIcon(R.drawable.credit_card); // 初めての方

		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs before each display of the menu, so the labels follow the current login flag.
		// Item 1 is titled as settings in both cases, and item 4 is ticket purchase when logged in
		// or the first-timer guide otherwise.
		if (Userinfo.getUserLogin() == 1) {
			menu.findItem(MENU_ID1).setTitle("設定");
			menu.findItem(MENU_ID1).setIcon(R.drawable.setting);

			menu.findItem(MENU_ID4).setTitle("クイズチケット購入");
			menu.findItem(MENU_ID4).setIcon(R.drawable.credit_card);
		} else {
			menu.findItem(MENU_ID1).setTitle("設定");
			menu.findItem(MENU_ID1).setIcon(R.drawable.setting);

			menu.findItem(MENU_ID4).setTitle("初めての方");
			menu.findItem(MENU_ID4).setIcon(R.drawable.note);
		}

		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * タッチメニューが選択された時の処理
	 *
	 *
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both toolbars are refreshed before the chosen action, so a login change made elsewhere
		// shows up even when the item only reloads the page.
		boolean ret = true;
		dspToolBar();
		dspuToolBar();

		switch (item.getItemId()) {
			case MENU_ID1:// 設定
				showSetting();
				break;
			case MENU_ID2 : // 賞品検索
				webview.loadUrl("http://camap.quizprize.example/apc_file.php?file=apc_serch");
				break;
			case MENU_ID3: // 再読込
				webview.reload();
				break;
			case MENU_ID4: // 購入
				// The purchase URL carries the session key askl as a query value. When the user is
				// logged out, the guide page opens instead.
				if (Userinfo.getUserLogin() == 1) {
					String url = "http://sp.quizprize.example/sp_ticket.php?site_id=31&askl=" + Userinfo.getUserAskl();
					webview.loadUrl(url);
				} else {
					webview.loadUrl("http://camap.quizprize.example/apc_file.php?file=apc_readme");
				}
				break;
			default:
				// Item ids this activity did not add fall through to the default handling, and its
				// result is returned.
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}

	@Override
	public void onDestroy() {
		// Ends the whole app process whenever this activity is destroyed, which also discards all
		// static state in the process, including urlTemp and the flags above.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * キー押下時の処理
	 *
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// A fresh tobeWebViewClient is installed on every key press, replacing the domain-checking
		// client. Because its constructor sets dialog to null, the dialog == null test below holds
		// on every pass.
		webview.setWebViewClient(new tobeWebViewClient());

		// While loginBtnFlag is set, every key returns false without calling super, so this
		// handler does no back navigation.
		if (userInfo.loginBtnFlag) {
			Log.d("debug:TobeSiteView:onKeyDown", "userInfo.loginBtnFlag");
			ret = false;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			// クイズ中でなければ前のページに戻る
			if (Userinfo.getQuizFlg() == 0 && dialog == null) {
				// Going back is skipped while Userinfo reports a quiz (QuizFlg 1), but the key
				// still counts as handled.
				webview.goBack();
			}
			Log.d("debug:TobeSiteView:onKeyDown", "can GoBack");
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && !webview.canGoBack()) {
			// 戻れない場合はトップページへ
			dialog = new ProgressDialog(webview.getContext());
			dialog.setMessage("読み込み中");
			dialog.show();
			goTobeTopPage();
		} else {
			// Keys other than back go to the default Activity handling.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * tobeWebViewClientクラス
	 *
	 *
	 */
	public class tobeWebViewClient extends WebViewClient {

		/**
		 * Every site that re-installs this client therefore forgets the current loading dialog
		 * reference without dismissing it.
		 */
		public tobeWebViewClient() {
			dialog = null;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// true tells the WebView that the link was handled here and must not load. Only the
			// final else branch lets the WebView load the link itself.
			boolean ret = true;

			Log.d("debug:TobeSiteView:url:shouldOverrideUrlLoading", url);

			// askl を取得
			if (url.indexOf("askl=") != -1) {
				// Takes the text after the first 'askl=' up to the next '&'. Example:
				// '...?a=1&askl=XY9&p=2' gives 'XY9'. An empty value leaves the stored key alone,
				// and a URL on any host can update it.
				String askl = url.substring(url.indexOf("askl=") + 5);

				if (askl.indexOf("&") != -1) {
					askl = askl.substring(0, askl.indexOf("&"));
				}

				if (!askl.equals("")) {
					Userinfo.setUserAskl(askl);
				}
			}

			// Member-only pages are stopped, and the current history entry is saved in urlTemp so
			// that onCreate can return to it after login. A dialog then offers TobeActivate or
			// close.
			if (url.indexOf("apc_member_only.php") != -1) {

				view.stopLoading();

				// urlTemp is written only when there is history; on a first page it keeps its
				// previous value.
				if(webview.canGoBack()) {
					WebBackForwardList webBackForwardList = webview.copyBackForwardList();
					urlTemp = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl();
					Log.d("debug:TobeSiteView:urlTemp", urlTemp);
				}
				new AlertDialog.Builder(TobeSiteView.this).setTitle("会員専用ページ").setMessage("ここから先は、会員専用ページです。\n会員登録またはログインをお願いします。")
						.setPositiveButton("会員登録・ログインへ", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(getApplicationContext(), TobeActivate.class);
								startActivity(intent);
								dialog.cancel();
							}
						}).setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
			} else if (url.startsWith("mailto:")) {
				view.stopLoading();
				mailSend(url);
			} else if (url.startsWith("tel:")) {
				view.stopLoading();
				telCall(url);
			} else if (url.startsWith("http://camsp.")) {
				// camsp. を camap. に置き換えて読み込む
				String temp = "http://camap." + url.substring(13);
				tobeLoadUrl(temp);
			} else if (url.indexOf("partnersite.example") != -1) {
				// 指定ドメインを別ブラウザで開く
				view.stopLoading();
				// Links whose URL contains the partner-site name open in the device's browser
				// through internetLoad.
				internetLoad(url);
			} else {
				// ここまで来たらページの遷移OK
				ret = false;
			}

			return ret;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			Log.d("debug:TobeSiteView:onPageStarted", url);

			// トップページの場合はトップ画面に遷移させる
			if (url.equals("http://camap.quizprize.example/")
					|| url.startsWith("http://camap.quizprize.example/?")
					|| url.startsWith("http://camap.quizprize.example/apc_index.php")) {
				// The top page is shown natively by TobeTopPage. The WebView load continues
				// underneath and still gets the loading dialog below.
				goTobeTopPage();
			}

			// ダイアログの表示
			if (dialog != null) {
				// A dialog left over from an earlier start is dismissed first, so only one is on
				// screen. The new dialog is closed by onPageFinished's disimissDialog or by
				// onReceivedError.
				dialog.dismiss();
			}
			dialog = new ProgressDialog(view.getContext());
			dialog.setMessage("読み込み中");
			dialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// askl が保持している場合
			if (userInfo.getUserAskl() != "") {
				Log.d("debug:TobeSiteView:viewAskl", "1.asklも保有していた");
				// While a session key is held, the account is queried again through
				// TobeHttp.tobeUserInfo each time a page finishes.
				TobeHttp tobeHttp = new TobeHttp();
				tobeHttp.tobeUserInfo("a=1&askl=" + Userinfo.getUserAskl());
			}

			if (loginNow) {
				Log.d("debug:TobeSiteView:loginNow", "true");
			} else {
				Log.d("debug:TobeSiteView:loginNow", "false");
			}

			Log.i("debug:TobeSiteView:quiz_trial", String.valueOf(Userinfo.getQuizTrial()));
			// When Userinfo reports a trial quiz (value 1), loginNow is cleared after the first
			// finished page.
			if (loginNow && Userinfo.getQuizTrial() == 1) loginNow = false;

			// ページ表示時刻を記録
			setOnPauseTime();

			// 表示中のURL
			urlNow = url;

			// setOnPauseTime above also sets onPauseFlag, so a page finish starts the pause clock
			// just as onPause does.
			dspToolBar();
			dspuToolBar();

			Log.d("debug:TobeSiteView:URL", url);

			topLogo = (ImageView) findViewById(R.id.logo); // 左上の CAMAPLife!
			if (view.canGoBack()) {
				topLogo.setImageDrawable(getResources().getDrawable(R.drawable.camlogo));
			} else {
				topLogo.setImageDrawable(getResources().getDrawable(R.drawable.camlogo));
			}

			// The logo click goes through topLogoAdapter, which returns to the top URL with a
			// fresh tobeWebViewClient. Both branches above set the same drawable.
			topLogo.setOnClickListener(new topLogoAdapter());

			// チップス
			showTips(getApplicationContext(), urlNow, "long", "bottom");

			// メインのマイページが表示された場合
			if (url.equals("http://camap.quizprize.example/")
					|| url.startsWith("http://camap.quizprize.example/?PSID")
					|| url.equals("http://camap.quizprize.example/apc_mypage.php/")
					) {
				// Reaching the main page resets the quiz flag and clears history. Back from here
				// then finds no history, and onKeyDown opens TobeTopPage.
				Userinfo.setQuizFlg(0);
				Log.d("debug:TobeSiteView:URL1", url);

				webview.clearHistory();

			}

			Log.d("debug:TobeSiteView:QuizFlgdomain", Userinfo.getQuizFlg().toString());

			// クイズ画面の場合
			if (Userinfo.getQuizFlg() == 0) {
				// Quiz flag values other than 0 and 1 leave the bottom row as it was. The flag
				// tested here comes from quiz_ret for an earlier page, because this page's answer
				// is requested only further down.
				submenu.setVisibility(LinearLayout.VISIBLE);
			} else if (Userinfo.getQuizFlg() == 1) {
				submenu.setVisibility(LinearLayout.GONE);
			}

			// 楽天ログインに成功した場合、ログインフラグ設定
			if (url.indexOf("rakuten_login=ok") != -1) {
				// A successful external login is recognised only when the 'rakuten_login=ok'
				// marker appears on a top-page URL of the site.
				if (url.startsWith("http://camap.quizprize.example/?")) {
					Userinfo.setUserLogin(1);
				}
			}

			// From here until a link to a listed domain, this anonymous client replaces
			// tobeWebViewClient, so the member-only, mail, phone and askl handling does not run
			// for that link. A listed link re-installs tobeWebViewClient and returns false, so the
			// WebView loads it.
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean ret = false;

					Log.i("debug:TobeSiteView:url*", url);
					int d = 0;
					// Linear scan over domain_list. break keeps domainFlag true on the first
					// match; a URL matching no entry leaves it false after the last comparison.
					for (d = 0;d < domain_list.length;d++){
						Log.i("debug:TobeSiteView:d", String.valueOf(d));
						Log.i("debug:TobeSiteView:domain_list", domain_list[d]);
						if (url.startsWith(domain_list[d])) {
							domainFlag = true;
							break;
						} else {
							domainFlag=false;
						}
					}
					Log.i("debug:TobeSiteView:domainFlag", String.valueOf(domainFlag));
					Log.d("debug:TobeSiteView:QuizFlgdomain", Userinfo.getQuizFlg().toString());

					// The stream list page with the 'st=' query goes to the external browser even
					// though its host is on the list.
					if (domainFlag && !url.startsWith("http://camap.quizprize.example/apc_user_stream_list.php?st=")) {
						webview.setWebViewClient(new tobeWebViewClient());
						Log.i("debug:TobeSiteView:", "domain OK");
					} else {
						Log.i("debug:TobeSiteView:", "domain NG");
						view.stopLoading();
						internetLoad(url);
						ret = true;
					}
					return ret;
				}
			});

			// JSインターフェース
			// QUIZフラグ
			view.loadUrl("javascript:android.quiz_ret(document.getElementById('quiz').value)");
			Log.i("debug:TobeSiteView:JS:quiz_ret:READ", "quiz:SEND");

			pref = getSharedPreferences("TobeSetting",MODE_PRIVATE);
			String push = pref.getString("push","");
			// An empty 'push' value marks the first run. The notice is shown once and the
			// preference is stored as receiving, which matches showSetting, where empty also
			// counts as on.
			if (push.equals("")) {

				AlertDialog.Builder ad = new AlertDialog.Builder(TobeSiteView.this);
				ad.setTitle("お知らせ");
				ad.setMessage("PUSH通知で「キャンペーン生活!からのお知らせ」が受信できます。本体のメニューボタン＞「設定」で受信設定が変更できます。現在「受信する」に設定されています。");
				ad.setPositiveButton("OK",null);
				ad.show();
				editor = pref.edit();
				editor.putString("push", "受信する");
				editor.commit();
			}

			String tips = pref.getString("tips", "");
			// Empty counts as showing tips, the same default that showSetting uses.
			if (tips.equals("Tipsを表示する") || tips.equals("")) {
				showTipsBl=true;
			} else {
				showTipsBl =false;
			}

			// The withdrawal-completion page logs the user out locally, loads the logout page and
			// wipes the stored auto-login setting and encrypted keys. The loading dialog is left
			// for the next page start to replace.
			if (url.startsWith("http://camap.quizprize.example/apc_user_withdraw2.php")) {
				Userinfo.setUserLogin(0);
				webview.loadUrl("http://camap.quizprize.example/apc_logout.php");

				pref = getSharedPreferences("TobeSetting",MODE_PRIVATE);
				editor = pref.edit();
				editor.putString("autologin", "しない");
				editor.putString("askl", "");
				editor.putString("enc", "");
				editor.commit();
			} else {
				// Clearing loginBtnFlag here restores onKeyDown's normal back handling once any
				// page other than the withdrawal page finishes.
				userInfo.loginBtnFlag = false;

				// askl が保持している場合
				if (Userinfo.getUserLogin() == 1 && Userinfo.getUserAskl() != "") {
					// The account is requested again only while logged in with a key held.
					TobeHttp tobeHttp = new TobeHttp();
					tobeHttp.tobeUserInfo("a=1&askl=" + Userinfo.getUserAskl());
				}

				// Toolbar設定
				dspToolBar();
				dspuToolBar();

				// JavaScrip IF
				if (url.indexOf("quizprize.example") != -1) {
					// tobeドメイン

					// ユーザーログインフラグ
					view.loadUrl("javascript:android.login_ret(document.getElementById('login').value)");
					Log.i("debug:TobeSiteView:JS:login_ret:READ", "login_ret:SEND");

					// 楽天フラグ
					view.loadUrl("javascript:android.rakuten_user_ret(document.getElementById('rakuten_user').value)");
					Log.i("debug:TobeSiteView:JS:rakuten_user_ret:READ", "rakuten_user_ret:SEND");

					// 楽天Registration ID
					view.loadUrl("javascript:android.rakuten_reg_id_ret(document.getElementById('rakuten_reg_id').value)");
					Log.i("debug:TobeSiteView:JS:rakuten_reg_id:READ", "rakuten_reg_id:SEND");
				}
				// The three scripts above run only on URLs that contain the site name. Each reads
				// one hidden element and reports it to login_ret, rakuten_user_ret or
				// rakuten_reg_id_ret. The loading dialog closes here whether or not those answers
				// have arrived.
				disimissDialog();
			}
		}

        
		// チップスメッセージの表示
		public void showTips(Context mContext, String url, String period, String place){
            // At most one tip is chosen per URL. The branches are tested in order and the first
            // match wins, and the top-page branch deliberately leaves msg null. The ticket
            // branches show the zero-ticket tip only when the matching Userinfo count is 0 or
            // less.
            Random rnd = new Random();
    		String tipsPrize[] = {
    				"Tips\n 賞品の獲得履歴や、配送先の登録などの設定はマイページで行って下さい",
    				"Tips\n 下の「賞品検索」ボタンで、賞品検索No　やカテゴリーから賞品が検索できます",
    				"Tips\n 手持ちのチケット枚数や獲得したNeoポイントは上に表示されます",
    				"Tips\n Neoポイントは、通常、お支払い金額の1%が付与されます",
    				"Tips\n 賞品を獲得するには、賞品を選んでクイズに参加して下さい" };

    		String tipsPrize2[] = {
    				"Tips\n 賞品を獲得するにはクイズに参加して下さい",
    				"Tips\n 左上の「キャンペーン生活！」ボタンを押すとトップページに戻れます",
    		};

    		String tipsTrialSelect = "いずれか賞品をお選び下さい";
    		String tipsTrialPrize = "初めての方は「無料体験」をお試しください";

    		String tipsTicket0 = "Tips\n チケットが0枚です。\nお支払い方法を選んでチケットを購入して下さい";

    		String tipsHintTicket[] = {
    				"Tips\n クイズチケットはクイズに参加するために必要です",
    				"Tips\n チケット増量期間中は、通常より多くチケットが付与されます",
    				"Tips\n チケットを購入すると、Neoポイントが貯まります",
    				"Tips\n Neoポイントは、通常、チケット購入金額の1%が付与されます" };

    		String tipsTicketPaygent = "Visa,MasterCard,JCB,AMEXでお支払い頂くメニューです";
    		String tipsTicketConveni = "お近くのコンビニで料金をお支払い頂くメニューです";
    		String tipsTicketDaibiki = "チケットはすぐに付与され、後から運送会社に料金をお支払いいただくメニューです";
    		String tipsTicketBitcash = "ご自分でチャージしたBitcashで料金をお支払いいただくメニューです";
    		String tipsTicketNetcash = "ご自分でチャージしたNETCASHで料金をお支払いいただくメニューです";
    		String tipsTicketRakuten = "ご自分の楽天会員IDで料金をお支払いいただくメニューです";
    		String tipsTicketPayonce = "Visa,MasterCard,JCB,AMEXで1回づつ料金をお支払い頂きます";

            // 前のtoastは消す
            if (toast != null){
            	// Cancelling the previous toast first stops tips from queuing up when pages change
            	// quickly.
            	toast.cancel();
            	toast = null;
            }

            // 表示
            String msg = null;
            if (url.equals("http://camap.quizprize.example/") || url.startsWith("http://camap.quizprize.example/?apcd") ) {
            	// トップページではチップスを表示しない
            } else if (url.startsWith("http://sp.quizprize.example/sp_ticket4.php") && url.matches(".*item_ticket=0.*")) {

            	// チケット0
            	if (Userinfo.getUserNeoGift() <= 0) {
            		msg = tipsTicket0;
            	}
            } else if (url.startsWith("http://sp.quizprize.example/sp_ticket4.php") && url.matches(".*item_ticket=1.*")) {

            	// ヒントチケット0
            	if (Userinfo.getUserHintTicket() <= 0) {
            		msg = tipsTicket0;
            	}
            } else if (url.startsWith("http://camap.quizprize.example/apc_program_sel.php?pg=154")) {

        			// The program-selection page with pg=154 always gets the trial selection hint,
        			// whatever the login state.
        			msg = tipsTrialSelect;

            } else if (url.startsWith("http://camap.quizprize.example/apc_prize_info.php") && Userinfo.getQuizTrial() == 1) {

            	if (trialDisp) {
            		trialDisp = false;
            		msg = tipsTrialPrize;
            	} else {
        			// nextInt(2) picks index 0 or 1 of tipsPrize2 with equal chance.
        			int r = rnd.nextInt(tipsPrize2.length);
        			msg = tipsPrize2[r];
            	}

            } else if (url.startsWith("http://sp.quizprize.example/sp_ticket_price4.php?pay_type=12&pay_type2=2")) {

            	msg = tipsTicketPaygent;
            } else if (url.startsWith("http://sp.quizprize.example/sp_ticket_price4.php?pay_type=12&pay_type2=3")) {

            	msg = tipsTicketConveni;

            } else if (url.startsWith("http://sp.quizprize.example/sp_ticket_price4.php?pay_type=13")) {

            	msg = tipsTicketDaibiki;
            } else if (url.startsWith("http://sp.quizprize.example/sp_ticket_price4.php?pay_type=6")) {

            	msg = tipsTicketBitcash;
            } else if (url.startsWith("http://sp.quizprize.example/sp_ticket_price4.php?pay_type=8")) {

            	msg = tipsTicketNetcash;
            } else if (url.startsWith("http://sp.quizprize.example/sp_ticket_price4.php?pay_type=10")) {

            	msg = tipsTicketRakuten;
            } else if (url.startsWith("http://quizprize.example/sp_php/sp_paygent_card.php")) {

            	msg = tipsTicketPayonce;
            }
            // The tip still obeys the setting. A null msg, from a page with no match or from
            // tickets above zero, shows nothing and leaves toast null.
            if (msg!= null && showTipsBl) {
            	// Only the exact word 'long' gives LENGTH_LONG; any other value is short.
            	// onPageFinished passes 'long' and 'bottom', so the gravity change below does not
            	// run for it.
            	if(period.equals("long")){
                	toast = Toast.makeText(mContext, msg, android.widget.Toast.LENGTH_LONG);
            	} else {
                	toast = Toast.makeText(mContext, msg, android.widget.Toast.LENGTH_SHORT);
            	}
            	if(place.equals("center")){
                	toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
            	}
                toast.show();
            }
        }


		/**
		 * onReceivedError(WebView view, int errorCode,
		 * 					String description, String failingUrl)
		 *
		 *
		 * エラー画面を表示させる。
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			// Any load error closes the loading dialog and opens TobeError on top, with this
			// activity kept beneath it.
			disimissDialog();
			Intent i = new Intent(getApplicationContext(), TobeError.class);
			startActivity(i);
		}

		// ローディングダイアログを閉じる。
		private void disimissDialog(){
			// The field is nulled after dismissing, so onPageStarted and onKeyDown then see no
			// dialog.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}


	/**
	 * dspToolBar()
	 *
	 *
	 */
	public void dspToolBar() {
		// Everything shown here is read from Userinfo's static state. The counters are turned into
		// text with toString, so they must be non-null while the user is logged in.
		if (Userinfo.getUserLogin() == 1) {

			topButton1.setText("マイページ");
			topButton2.setText("ログアウト");

			String nowRank = "";

			// Ranks 0 to 4 map to the five member grades. Any other value, including a negative
			// one, shows the non-member label even though the user is logged in.
			switch (Userinfo.getUserRank()) {
				case 0:
					nowRank = "ビギナー会員";
					break;
				case 1:
					nowRank = "ブロンズ会員";
					break;
				case 2:
					nowRank = "シルバー会員";
					break;
				case 3:
					nowRank = "ゴールド会員";
					break;
				case 4:
					nowRank = "プラチナ会員";
					break;
				default :
					nowRank = "非会員";
			}

			if (Userinfo.getRakutenUser() == 1) {
				topNickname.setText(nowRank + "(楽天会員)");
			} else {
				topNickname.setText(nowRank);
			}
			// Example: 3 tickets, 120 points and 0 hint tickets show as '3枚', '120pt' and '0枚'
			// after their labels.
			topNeoGift.setText("クイズチケット：" + Userinfo.getUserNeoGift().toString() + "枚");
			topNeoPoint.setText("Neoポイント：" + Userinfo.getUserNeoPoint().toString() + "pt");
			topHintTicket.setText("ヒントチケット：" + Userinfo.getUserHintTicket().toString() + "枚");

			Log.d("debug:TobeSiteView:viewNewneo_gift", Userinfo.getUserNeoGift().toString());
			Log.d("debug:TobeSiteView:viewNeo_point", Userinfo.getUserNeoPoint().toString());
			Log.d("debug:TobeSiteView:viewNickname", Userinfo.getUserNickname());
			Log.d("debug:TobeSiteView:viewRank", Userinfo.getUserRank().toString());
			Log.d("debug:TobeSiteView:viewAskl", Userinfo.getUserAskl());
		} else {
			// When logged out, the two lower labels carry guide text instead of counts, and the
			// rank and ticket labels are emptied.
			topButton1.setText("無料会員登録");
			topButton2.setText("ログイン");

			topNickname.setText(""); // 会員ランク
			topNeoGift.setText(""); // 手持ちのチケット枚数
			topNeoPoint.setText("初めての方は会員登録"); // 手持ちのNeoポイント
			topHintTicket.setText("会員の方はログインへ"); // ヒントチケット
		}

	}

	/**
	 * dspuToolBar()
	 *
	 *
	 */
	public void dspuToolBar() {
		// Both branches set the same four labels, so the bottom row reads the same whether or not
		// the user is logged in.
		if (Userinfo.getUserLogin() == 1) {
			backButton1.setText("戻る");
			searchButton1.setText("賞品検索");
			newpButton1.setText("ヘルプ");
			setButton1.setText("設定");
		} else {
			backButton1.setText("戻る");
			searchButton1.setText("賞品検索");
			newpButton1.setText("ヘルプ");
			setButton1.setText("設定");
		}
	}

	/**
	 * メーラーを起動する
	 *
	 * @param String url
	 */
	public void mailSend(String url) {
		// ACTION_SENDTO with the mailto: URI lets the device's mail app fill in the recipient. If
		// no app can handle it, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * 電話をかける
	 *
	 * @param String url
	 */
	public void telCall(String url) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * インターネット接続する
	 *
	 * @param String url
	 */
	public void internetLoad(String url) {
		// Opens the URL in whichever app handles ACTION_VIEW, outside this WebView.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * TOPのCAMAPLifeボタン
	 *
	 */
	class topLogoAdapter implements View.OnClickListener {
		@Override
		public void onClick(View idx) {
			dspToolBar();
			dspuToolBar();

			// tobeWebViewClient is re-installed before loading the top URL taken from TobeSplash.
			// The quiz flag is cleared and the bottom row shown at once, without waiting for
			// quiz_ret.
			webview.setWebViewClient(new tobeWebViewClient());
			webview.loadUrl(TobeSplash.tobeDomain);

			Userinfo.setQuizFlg(0);
			Log.d("debug:TobeSiteView:URL", Userinfo.getQuizFlg().toString());

			submenu.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/*
	 * TOPのマイページボタン
	 */
	class topButton1Adapter implements View.OnClickListener {
		@Override
		public void onClick(View idx) {
			// Toolbar設定
			dspToolBar();
			dspuToolBar();

			webview.setWebViewClient(new tobeWebViewClient());

			// When logged out, TobeSplash.webRegistBtnFlag is set before TobePolicy opens as the
			// registration path.
			if (Userinfo.getUserLogin() == 1) {
				webview.loadUrl("http://camap.quizprize.example/apc_mypage.php");

				dspToolBar();
				dspuToolBar();
			} else {
				TobeSplash.webRegistBtnFlag = true;
				Intent intent = new Intent(getApplicationContext(), TobePolicy.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * TOPのログイン/ログアウトボタン
	 *
	 */
	class topButton2Adapter implements View.OnClickListener {
		@Override
		public void onClick(View idx) {

			// Toolbar設定
			dspToolBar();
			dspuToolBar();

			// When logged in, the button asks for confirmation before logging out; when logged
			// out, it offers the two login methods.
			if (Userinfo.getUserLogin()==1) {

				AlertDialog.Builder alert = new AlertDialog.Builder(idx.getContext());
				alert.setTitle("ログアウト");
				alert.setMessage("ログアウトしてもよろしいですか？");
				alert.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On yes, the local login flag and session key are cleared before the
						// logout page loads. The stored auto-login setting and encrypted keys are
						// then erased, the same keys the withdrawal branch of onPageFinished
						// wipes.
						Userinfo.setUserLogin(0);
						Userinfo.setUserAskl("");
						webview.setWebViewClient(new tobeWebViewClient());
						webview.loadUrl("http://camap.quizprize.example/apc_logout.php");
						// Here dialog is the confirmation dialog passed in, which hides the static
						// loading dialog field, so only the confirmation closes.
						if (dialog != null) {
							dialog.dismiss();
						}

						pref = getSharedPreferences("TobeSetting",MODE_PRIVATE);
						editor = pref.edit();
						editor.putString("autologin","しない");
						editor.putString("askl","");
						editor.putString("enc","");
						editor.commit();

						dspToolBar();
						dspuToolBar();
					}
				});
				alert.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();

			} else {

				Log.d("debug:TobeSiteView:", "Login");
				// webLoginBtnFlag is set before a method is chosen, so it stays set even if the
				// list is dismissed.
				TobeSplash.webLoginBtnFlag = true;

				final CharSequence[] items = {"メールアドレス・パスワードでログイン(通常はこちら)", "楽天会員IDでログイン"};
				new AlertDialog.Builder(TobeSiteView.this).setTitle("ログイン方法をお選び下さい")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// メールも会員ID,楽天会員も会員ID
						if (items[item].equals("メールアドレス・パスワードでログイン(通常はこちら)")) {
							// The choice is made by comparing the tapped text with the first
							// item's text, so the two strings must stay identical. tobeInt then
							// records 0 for mail login and 1 for the other method.
							TobeActivate.tobeInt = 0;
							Log.d("debug:TobeActivate:tobeFlag", "true");
						} else {
							TobeActivate.tobeInt = 1;
							Log.d("debug:TobeActivate:tobeFlag", "false");
						}
						if ( TobeActivate.tobeInt == 0 ) {
							// メールログイン
							Intent intent = new Intent(getApplicationContext(),TobeLogin.class);
							startActivity(intent);
						} else {
							// 楽天ログイン
							Intent intent = new Intent(getApplicationContext(), TobeRakuten.class);
							startActivity(intent);
						}
						dialog.cancel();

					}
				}).show();
			}
		}
	}

	/**
	 * 戻るボタン
	 *
	 */
	class backButton1Adapter implements View.OnClickListener {
		@Override
		public void onClick(View w) {

			// ダイアログの表示
			dialog = new ProgressDialog(w.getContext());
			dialog.setMessage("読み込み中");
			dialog.show();

			// The loading dialog is shown before deciding. goBack or the reload reach
			// onPageStarted, which dismisses and replaces it, and on the top-page path onResume
			// dismisses it.
			if (webview.canGoBack()) {
				String url = webview.getUrl();
				Log.d("debug:TobeSiteView:now URL",url);
				dspuToolBar();

				// A URL with the apcd= query marks the first launch page. Going back from it
				// reloads TobeSplash.tobeUrl instead of stepping back in history.
				if (url.startsWith("http://camap.quizprize.example/?apcd=")) {
					// 初回起動時
					Log.d("debug:TobeSiteView:TobeSplash.tobeUrl",TobeSplash.tobeUrl);
					webview.loadUrl(TobeSplash.tobeUrl);
				} else {
					webview.goBack();
				}
			} else {
				goTobeTopPage();
			}
		}
	}

	/**
	 * ヘルプボタン
	 *
	 */
	class newpButton1Adapter implements View.OnClickListener {
		@Override
		public void onClick(View w) {

			dspuToolBar();
			showHelp();

		}
	}

	/**
	 * 賞品検索ボタン
	 *
	 */
	class searchButton1Adapter implements View.OnClickListener {
		@Override
		public void onClick(View w) {
			dspuToolBar();
			// Intentでsearchを呼び出す
			Intent intent = new Intent(getApplicationContext(), TobeSearch.class);
			// The 'from' extra tells TobeSearch which screen opened it.
			intent.putExtra("from","TobeSiteView");
			startActivity(intent);
		}
	}

	/**
	 * 設定ボタン
	 *
	 */
	class setButton1Adapter implements View.OnClickListener {
		@Override
		public void onClick(View w) {
			dspuToolBar();
			showSetting();
		}
	}

	/**
	 * 賞品検索ダイアログを表示する
	 *
	 */
	public void showSearch() {

		// The list index alone decides the action, so the order of these labels must match switch
		// cases 0 to 4.
		final CharSequence[] items =
		{"検索番号・キーワードで探す","全新着賞品一覧","カテゴリーで探す","クイズコースで探す","キャンペーン生活！月刊カタログ"};

		new AlertDialog.Builder(TobeSiteView.this).setTitle("賞品検索メニュー")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {

						// tobeWebViewClient is re-installed even for choices that leave for
						// another activity.
						webview.setWebViewClient(new tobeWebViewClient());

						switch (item) {
							case 0: {
								dspuToolBar();
								Intent intent = new Intent(getApplicationContext(), TobeSearch.class);
								startActivity(intent);
								break;
							}
							case 1: {
								Intent intent = new Intent(getApplicationContext(), TobePrizeList.class);
								String key = "new=1";
								// TobePrizeList receives its query string 'new=1' and its title
								// through extras.
								intent.putExtra("key", key);
								intent.putExtra("title", "新着賞品一覧");
								startActivity(intent);
								break;
							}
							case 2: {
								Intent intent = new Intent(getApplicationContext(), TobeCategoryList.class);
								startActivity(intent);
								break;
							}
							case 3: {
								Intent intent = new Intent(getApplicationContext(), TobeCourseList.class);
								startActivity(intent);
								break;
							}
							case 4: {
								Intent intent = new Intent(getApplicationContext(), TobeCatalogList.class);
								startActivity(intent);
								break;
							}
						}
						dialog.cancel();
					}
				})
				.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * ヘルプダイアログを表示する
	 *
	 */
	public void showHelp() {

		// Item positions 0 to 9 map one-to-one to the switch cases below, so reordering the labels
		// changes which page opens.
		final CharSequence[] items = 
		{"1.遊び方","2.お問合せ","3.FAQ","4.会員ランクについて","5.クイズチケット購入","6.ヒント機能について","7.賞品獲得者の声",
		 "8.Neoポイントで賞品交換","9.利用規約","10.その他"
		};

		new AlertDialog.Builder(TobeSiteView.this).setTitle("ヘルプ(お選び下さい)")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {

						webview.setWebViewClient(new tobeWebViewClient());

						switch (item) {
							case 0:
								Log.d("debug:TobeSiteView:help", "1.遊び方");
								webview.loadUrl("http://camap.quizprize.example/apc_file.php?file=apc_howto_play");
								break;
							case 1:
								Log.d("debug:TobeSiteView:help", "2.お問合せ");
								// Logged-out users get askl=0 in place of a session key, as in the
								// ticket cases below.
								if (Userinfo.getUserLogin() == 1) {
									webview.loadUrl("http://quizprize.example/sp_php/sp_help1.php?site_id=31&askl=" + Userinfo.getUserAskl());
								} else {
									webview.loadUrl("http://quizprize.example/sp_php/sp_help1.php?site_id=31&askl=0");
								}
								break;
							case 2:
								Log.d("debug:TobeSiteView:help", "3.FAQ");
								webview.loadUrl("http://pc.quizprize.example/sp_faq.html");
								break;
							case 3:
								Log.d("debug:TobeSiteView:help", "4.会員ランクについて");
								webview.loadUrl("http://camap.quizprize.example/apc_file.php?file=apc_about_tokuten");
								break;
							case 4:
								Log.d("debug:TobeSiteView:help", "5.クイズチケット購入");
								if (Userinfo.getUserLogin() == 1) {
									webview.loadUrl("http://sp.quizprize.example/sp_ticket.php?site_id=31&p=0&item_ticket=0&askl=" + Userinfo.getUserAskl());
								} else {
									webview.loadUrl("http://sp.quizprize.example/sp_ticket.php?site_id=31&p=0&item_ticket=0&askl=0");
								}
								break;
							case 5:
								Log.d("debug:TobeSiteView:help", "6.ヒント機能について");
								if (Userinfo.getUserLogin() == 1) {
									webview.loadUrl("http://sp.quizprize.example/sp_ticket.php?site_id=31&p=0&item_ticket=1&askl=" + Userinfo.getUserAskl());
								} else {
									webview.loadUrl("http://sp.quizprize.example/sp_ticket.php?site_id=31&p=0&item_ticket=1&askl=0");
								}
								break;
							case 6:
								Log.d("debug:TobeSiteView:help", "7.賞品獲得者の声");
								webview.loadUrl("http://camap.quizprize.example/apc_voice.php");
								break;
							case 7:
								Log.d("debug:TobeSiteView:help", "8.Neoポイントで賞品交換");
								if (Userinfo.getUserLogin() == 1) {
									webview.loadUrl("http://sp.quizprize.example/sp_np_prize_list.php?type=1&site_id=31&askl=" + Userinfo.getUserAskl());
								} else {
									// When logged out, point exchange loads the member-only page
									// instead of the list.
									webview.loadUrl("http://camap.quizprize.example/apc_member_only.php?site_id=31&askl=0");
								}
								break;
							case 8:
								Log.d("debug:TobeSiteView:help", "9.利用規約");
								webview.loadUrl("http://pc.quizprize.example/pc_rule_body.html");
								break;
							case 9:
								Log.d("debug:TobeSiteView:help", "10.その他");
								webview.loadUrl("http://camap.quizprize.example/apc_file.php?file=apc_readme");
								break;
						}
						dialog.cancel();
					}
				})
				.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * 設定ダイアログを表示する
	 *
	 */
	public void showSetting() {

		pref = getSharedPreferences("TobeSetting",MODE_PRIVATE);
		String push = pref.getString("push","");
		boolean c2dmBool;
		// An empty 'push' value counts as on, matching the first-run default that onPageFinished
		// writes.
		if (push.equals("受信する")||push.equals("")) {
			c2dmBool = true;
		} else {
			c2dmBool = false;
		}

		String tips = pref.getString("tips", "");
		if (tips.equals("Tipsを表示する") || tips.equals("")) {
			showTipsBl=true;
		} else {
			showTipsBl =false;
		}

		final CharSequence[] items = { "PUSH通知を受け取る", "Tipsを表示する" };

		// checkedItems is updated in place by the multi-choice listener and read back by the Ok
		// handler; index 0 is push and index 1 is tips.
		final boolean[] checkedItems = { c2dmBool, showTipsBl };

		new AlertDialog.Builder(TobeSiteView.this)
		.setTitle("設定")
		.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checkedItems[which] = isChecked;
			}
		}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				boolean pushFlag = false;
				boolean tipsFlag = false;

				pref = getSharedPreferences("TobeSetting",MODE_PRIVATE);

				// Example: push ticked and tips unticked gives pushFlag true and tipsFlag false,
				// so 'push' is stored as receiving and registC2DM runs, while tips are stored as
				// hidden.
				for (int i = 0; i < items.length; i++) {
					if (checkedItems[i]) {
						if (i == 0) {
							pushFlag = true;
						} else if(i == 1) {
							tipsFlag = true;
						}
						Log.v("debug:TobeSiteView:setting", String.format("%s - select", items[i]));
					} else {
						Log.v("debug:TobeSiteView:setting", String.format("%s - not select", items[i]));
					}
				}

				// A register or unregister request is sent on every Ok, even when the push choice
				// is unchanged. Closing the dialog without Ok saves nothing.
				if (pushFlag) {
					editor = pref.edit();
					editor.putString("push", "受信する");
					editor.commit();

					// プッシュ通知登録
					registC2DM();

				} else {
					editor = pref.edit();
					editor.putString("push", "受信しない");
					editor.commit();

					// プッシュ通知登録解除
					unRegistC2DM();
				}
				
				if (tipsFlag) {
					editor = pref.edit();
					editor.putString("tips", "Tipsを表示する");
					editor.commit();
					showTipsBl = true;
				} else {
					editor = pref.edit();
					editor.putString("tips", "Tipsを表示しない");
					editor.commit();
					showTipsBl =false;
				}
				
				dialog.cancel();
			}
		}).show();
	}

	public void registC2DM() {
		// C2DM登録
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		// The C2DM REGISTER request carries a PendingIntent that identifies this app, plus the
		// sender account. The platform delivers the result as a broadcast, not to this method.
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", "sender@example.com");
		startService(registrationIntent);
	}
	public void unRegistC2DM() {
		// C2DM登録解除
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		// The UNREGISTER request uses the same app identification as registC2DM.
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", "sender@example.com");
		startService(registrationIntent);
	}

	/**
	 *  Intentを取得する
	 *
	 *
	 */
	public Intent getViewIntent() {
		// Returns the static field, so it holds the intent of whichever instance ran onCreate
		// last.
		return viewIntent;
	}

    /**
     * 数値を2桁の文字列に変換する。 0埋め。
     *
     * @param digit 数値
     * @return 2桁の文字列
     */
    private  String setDigitStr(int digit) {

        String str;
        // Only values below 10 are padded. Example: 7 gives '07', 12 gives '12' and 123 stays
        // '123'. A negative value is prefixed too, so -3 gives '0-3'.
        if (digit<10) {
            str = "0" + String.valueOf(digit);
        } else {
            str = String.valueOf(digit);
        }

        return str;
    }
    
    /**
     * onPause時に時刻を記録する
     */
    @Override
    protected void onPause() {

        super.onPause();
        // Records when the activity leaves the foreground; onResume compares against this time.
        setOnPauseTime();

    }

    /**
     * onResume時に時刻を記録し、経過時間を判定する
     */
    @Override
    protected void onResume() {

        super.onResume();

		//ダイアログが残っていたら閉じる
		if (dialog != null) {
			// A leftover loading dialog is dismissed but the field keeps its reference. After
			// that, the resume time is taken and checked against the pause time.
			dialog.dismiss();
		}

		// 再開時刻設定
        setOnResumeTime(1);
    }

	/**
	 * onPause時刻設定
	 */
	public void setOnPauseTime() {
		// Each part is zero-padded to fit getTimeDiff's pattern. onPauseMs is stored but never
		// enters the difference, so comparisons have whole-second resolution.
		Calendar cal =  Calendar.getInstance();

		// onPause時刻
		onPauseYear = setDigitStr(cal.get(Calendar.YEAR));
		onPauseMonth = setDigitStr(cal.get(Calendar.MONTH) + 1); // 月は０〜11


		onPauseDay = setDigitStr(cal.get(Calendar.DAY_OF_MONTH));
		onPauseHour = setDigitStr(cal.get(Calendar.HOUR_OF_DAY));
		onPauseMinute= setDigitStr(cal.get(Calendar.MINUTE));
		onPauseSecond = setDigitStr(cal.get(Calendar.SECOND));
		onPauseMs = setDigitStr(cal.get(Calendar.MILLISECOND));

		// onPauseフラグ
		onPauseFlag = true;

		Log.v("debug:TobeSiteView:Life", onPauseYear + "/" + onPauseMonth + "/" + onPauseDay + "/" + " " + onPauseHour + ":" + onPauseMinute + ":" + onPauseSecond);
		Log.d("debug:TobeSiteView:Life:", "onPause");

	}

	/**
	 *  onResume時刻設定
	 *  @param onpause 1:5分経過で再起動      それ以外:1分経過でUserInfo問合せ
	 */
	public void setOnResumeTime(int onpause) {
		Calendar cal =  Calendar.getInstance();

		// onResume時刻
		onResumeYear = setDigitStr(cal.get(Calendar.YEAR));
		onResumeMonth = setDigitStr(cal.get(Calendar.MONTH) + 1); // 月は０〜11

		onResumeDay = setDigitStr(cal.get(Calendar.DAY_OF_MONTH));
		onResumeHour = setDigitStr(cal.get(Calendar.HOUR_OF_DAY));
		onResumeMinute= setDigitStr(cal.get(Calendar.MINUTE));
		onResumeSecond = setDigitStr(cal.get(Calendar.SECOND));
		onResumeMs = setDigitStr(cal.get(Calendar.MILLISECOND));

		// diff is the resume time minus the pause time, in seconds. Example: paused at 10:00:00
		// and resumed at 10:06:30 gives 390, which is over 300 and starts TobeSplash.
		long diff = getTimeDiff(onResumeYear + "/"+ onResumeMonth + "/" + onResumeDay, onResumeHour + ":" + onResumeMinute + ":" + onResumeSecond,
				onPauseYear + "/" + onPauseMonth + "/" + onPauseDay, onPauseHour + ":" + onPauseMinute + ":" + onPauseSecond);

		Log.v("debug:TobeSiteView:Life", onResumeYear + "/" + onResumeMonth + "/" + onResumeDay + "/" + " " + onResumeHour + ":" + onResumeMinute + ":" + onResumeSecond);
		Log.d("debug:TobeSiteView:Life:", "onResume");
		Log.d("debug:TobeSiteView:Life:diff", String.valueOf(diff));

		// In this class only onResume calls this method, always with 1.
		if (onpause==1){
			// onPause後
			if (onPauseFlag) {
				if (diff>5*60) {
					// Clearing the flag makes the restart happen once per pause. TobeSplash opens
					// on top without this activity being finished.
					onPauseFlag = false;
					Log.d("debug:TobeSiteView:Life:","バックグラウンドに入ってから5分経過したので再起動します");
					// 再起動
					Intent intent = new Intent(getApplicationContext(), TobeSplash.class);
					startActivity(intent);
				}
			}
		} else {

			// 前回ページ表示後に1分以上経過した場合、UserInfo取得
			if (diff > 1 * 60) {
				Log.d("debug:TobeSiteView:Life:", "前回ページ表示後に1分経過したのでUserInfo問合せします");
				if (Userinfo.getUserAskl() != "") {
					Log.d("debug:TobeSiteView:viewAskl", "4.asklも保有していた");
					TobeHttp tobeHttp = new TobeHttp();
					tobeHttp.tobeUserInfo("a=1&askl=" + Userinfo.getUserAskl());
				}
			}
		}
	}

    /**
     * 時間差を取得する。
     * @param strDate1, strDate2, strTime1, strTime2
     * @return long 時間の差(秒)
     */

    public static long getTimeDiff(String strDate2, String strTime2, String strDate1, String strTime1) {

        // The argument order is later date, later time, earlier date, earlier time, so the result
        // is positive when the first pair is later. Example: on the same date, 00:01:30 against
        // 00:00:00 gives 90.
        long lngtime1, lngtime2;
        long sec = 0;

        Log.d("debug:TobeSiteView:strDate1:", strDate1);
        Log.d("debug:TobeSiteView:strDate2:", strDate2);
        Log.d("debug:TobeSiteView:strTime1:", strTime1);
        Log.d("debug:TobeSiteView:strTime2:", strTime2);

        //日付と時刻を連結
        strDate1 = strDate1 + " " + strTime1;
        strDate2 = strDate2 + " " + strTime2;

        Log.d("debug:TobeSiteView:strDate1:", strDate1);
        Log.d("debug:TobeSiteView:strDate2:", strDate2);

        //Date型へ変換するフォーマットの定義
       SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Date dtday1 = null;
        Date dtday2 = null;
        // SimpleDateFormat is lenient by default and parses in the device's time zone, so
        // out-of-range parts roll over rather than fail. A parse failure returns 0, which is below
        // both thresholds.
        try {
            dtday1 = formatter.parse(strDate1);
            dtday2 = formatter.parse(strDate2);
        } catch (ParseException e) {
            Log.d("debug:TobeSiteView:Life:","ParseException");

            return sec;
        } catch (Exception e) {
            Log.d("debug:TobeSiteView:Life:","Exception");
            return sec;
        }
        lngtime1 = dtday1.getTime();
        lngtime2 = dtday2.getTime();
        //秒単位
        sec = (lngtime2 - lngtime1)/1000;

        Log.d("debug:TobeSiteView:Life:lngtime2", String.valueOf(lngtime2));
        Log.d("debug:TobeSiteView:Life:lngtime1", String.valueOf(lngtime1));

        return sec;

    }	
	
	
	/**
	 * JAVA SCRIPT INTERFACE
	 *
	 *
	 */
	public class JavascriptInterface{
		/**
		 * ユーザーログイン返却
		 *
		 *
		 */
		public void login_ret(String returnValue) {
			// Page script calls this with the value of its 'login' element.
			Log.i("debug:TobeSiteView:JS:login_ret:RETURN", returnValue);
			Log.i("debug:TobeSiteView:JS:login_ret:getUserAskl", Userinfo.getUserAskl());

			pref = getSharedPreferences("TobeSetting",MODE_PRIVATE);
			String encrypted_encStr = pref.getString("enc","");
			String encrypted_askl = pref.getString("askl","");

			String encStr = "";
			String askl = "";

			// The stored 'enc' and 'askl' are decrypted with Crypto. A failure is printed and
			// leaves that value empty, so it is treated as not stored.
			try {
				encStr = Crypto.decrypt(encrypted_encStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				askl = Crypto.decrypt(encrypted_askl);
			}catch (Exception e) {
				e.printStackTrace();
			}

			// 復号した認証情報はログに出さない
			Log.d("debug:TobeSiteView:pref.askl", "".equals(askl) ? "" : "****");
			Log.d("debug:TobeSiteView:pref.encStr", "".equals(encStr) ? "" : "****");

			if(!encStr.equals("")) {
				Log.d("debug:TobeSiteView", "tobeユーザーでログイン中");
			} else if (!askl.equals("")) {
				Log.d("debug:TobeSiteView", "楽天ユーザーでログイン中");
			}

			// A value starting with 'login' means the page sees a logged-in user. One pending
			// reload runs, the login flag is set, and the account is requested with the first key
			// available: the in-memory askl, then the stored askl, then the stored enc value sent
			// as apcd.
			if (returnValue.startsWith("login")) {
				if (reloadFlag) {
					// The page calls in on a background thread; the web view is used on the UI thread.
					webview.post(new Runnable() {
						public void run() {
							webview.reload();
						}
					});
					// The flag is cleared as soon as the reload is queued, so the reload happens
					// once per 'login' answer.
					reloadFlag = false;
				}
				Userinfo.setUserLogin(1);

				if (Userinfo.getUserAskl() != "") {
					askl = Userinfo.getUserAskl();
					Log.d("debug:TobeSiteView:viewAskl", "1.asklも保有していた");
					TobeHttp tobeHttp = new TobeHttp();
					tobeHttp.tobeUserInfo("a=1&askl=" + Userinfo.getUserAskl());
				} else if (!askl.equals("")) {
					Log.d("debug:TobeSiteView:viewAskl", "2.asklも保有していた");
					TobeHttp tobeHttp = new TobeHttp();
					tobeHttp.tobeUserInfo("a=1&askl=" + askl);
				} else if (!encStr.equals("")) {
					Log.d("debug:TobeSiteView:viewAskl", "3.apcdを保有していた");
					TobeHttp tobeHttp = new TobeHttp();
					tobeHttp.tobeUserInfo("a=1&apcd=" + encStr);
				}
				Log.d("debug:TobeSiteView", "userInfo.getUserAskl()=" + userInfo.getUserAskl());
				Log.d("debug:TobeSiteView", "askl=" + askl);
			} else {
				// askl が保持している場合
				if (userInfo.getUserAskl() != "") {
					Log.d("debug:TobeSiteView:viewAskl", "4.asklも保有していた");
					// Here the page is not logged in but a key is held. The key goes to TobeHttp
					// first; then the method either stops or reloads the current page with askl
					// appended.
					TobeHttp tobeHttp = new TobeHttp();
					tobeHttp.tobeUserInfo("a=1&askl=" + userInfo.getUserAskl());
					// A stale askl that the server no longer logs in with is dropped, and the page
					// is not reloaded with it (it would come back here on every load).
					if (Userinfo.getUserLogin() != 1) {
						Userinfo.setUserLogin(0);
						reloadFlag = true;
						return;
					}

					String url = "";
					// Example: urlNow '/page.php' becomes '/page.php?askl=K', and '/page.php?x=1'
					// becomes '/page.php?x=1&askl=K'.
					if (urlNow.indexOf("?") == -1) {
						url = urlNow + "?askl=" + userInfo.getUserAskl();
					} else {
						url = urlNow + "&askl=" + userInfo.getUserAskl();
					}
					Log.d("debug:TobeSiteView:urlNow", urlNow);
					Log.d("debug:TobeSiteView:url", url);
					final String askedUrl = url;
					webview.post(new Runnable() {
						public void run() {
							tobeLoadUrl(askedUrl);
						}
					});
				} else {
					// With no key and no page login, the local flag drops to 0, and the next
					// 'login' answer will reload the page.
					Userinfo.setUserLogin(0);
					reloadFlag = true;
				}

			}
		}


		/**
		 * 楽天ユーザー返却
		 *
		 *
		 */
		public void rakuten_user_ret(String returnValue) {

			Log.i("debug:TobeSiteView:JS:rakuten_user_ret:RETURN", returnValue);
			// Only the exact value 'rakuten' marks the user as that provider's member. Anything
			// else, including an empty value, clears the flag.
			if (returnValue.equals("rakuten")) {
				// ログイン
				Userinfo.setRakutenUser(1);
			} else {
				Userinfo.setRakutenUser(0);
			}


            pref = getSharedPreferences("TobeSetting",MODE_PRIVATE);
    		String askl = pref.getString("askl","");

    		// 楽天ユーザーで askl 未保存の場合は端末情報と askl を暗号化して保存する
    		if (askl.equals("") && Userinfo.getRakutenUser() == 1) {

        		// The first time a flagged user is seen with no stored askl, the subscriber id and
        		// phone number joined by ':' are checksum-encoded and encrypted into 'enc2'. The
        		// current askl is encrypted into 'askl', and 'enc' is emptied. An encryption
        		// failure stores an empty string.
        		String phone_state = Userinfo.subscriberId + ":" + Userinfo.phoneNumber;

        		String enc2 = Base64.encodeCheckSum(phone_state);
        		String encrypted_enc2 ="";
        		String encrypted_askl ="";
        		try {
        			encrypted_enc2 = Crypto.encrypt(enc2);
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        		try {
        			encrypted_askl = Crypto.encrypt(Userinfo.getUserAskl());
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
    			Log.d("debug:TobeSiteView:getUserAskl", Userinfo.getUserAskl());
    			Log.d("debug:TobeSiteView:encrypted_askl", encrypted_askl);

    			editor = pref.edit();
    			editor.putString("enc", "");
    			editor.putString("enc2", encrypted_enc2);
    			editor.putString("askl", encrypted_askl);
    			editor.commit();
                
                // ログイン確認ダイアログ表示
        		LayoutInflater inflater = LayoutInflater.from(TobeSiteView.this);
        		// The confirmation text comes from the login_confirm string resource, set in the
        		// inflated dialog layout. It appears once, because the stored askl is non-empty
        		// afterwards unless its encryption came out empty.
        		View layout = inflater.inflate(R.layout.dialog,
        		        (ViewGroup) findViewById(R.id.layout_dialog));
        		TextView textView = (TextView) layout
        		        .findViewById(R.id.textview_dialog);
        		String str = TobeSiteView.this.getText(R.string.login_confirm).toString();
        		textView.setText(str);

        		new AlertDialog.Builder(TobeSiteView.this)
        		        .setView(layout)
        		        .setPositiveButton("OK",
        		                new DialogInterface.OnClickListener() {
        		                    @Override
        		                    public void onClick(
        		                            DialogInterface dialog, int id) {
        		                        dialog.cancel();
        		                    }
        		                }).show();
    		}
		}

		/**
		 * 楽天Registration ID返却
		 *
		 *
		 */
		public void rakuten_reg_id_ret(String returnValue) {
			
			Log.i("debug:TobeSiteView:JS:rakuten_reg_id_ret:RETURN", returnValue);
			// Every call, including one with an empty value, stores the id and opens
			// TobeRakutenReg. onPageFinished runs this script on each site page, so the screen
			// opens after every such page that has the element.
			rakuten_reg_id = returnValue;
			
			Intent intent = new Intent(getApplicationContext(), TobeRakutenReg.class);
			intent.putExtra("rakuten_reg_id", rakuten_reg_id);
			startActivity(intent);							
		}

		/**
		 * クイズ返却
		 *
		 *
		 */
		public void quiz_ret(String returnValue) {
			Log.i("debug:TobeSiteView:JS:quiz_ret:RETURN", returnValue);
			// Values starting with 'start' or 'yes' set QuizFlg to 1, which stops onKeyDown from
			// going back and hides the bottom row on the next page finish. Anything else sets it
			// to 0.
			if (returnValue.startsWith("start") || returnValue.startsWith("yes")) {
				// クイズ中
				Userinfo.setQuizFlg(1);
				Log.d("debug:TobeSiteView:QuizFlgdomain", Userinfo.getQuizFlg().toString());
			} else {
				Userinfo.setQuizFlg(0);
				Log.d("debug:TobeSiteView:QuizFlgdomain", Userinfo.getQuizFlg().toString());
			}
		}

		/**
		 * 会員専用ページ
		 *
		 *
		 */
		public void member_only_ret(String returnValue) {
			Log.i("debug:TobeSiteView:JS:member_only_ret:RETURN", returnValue);
			// Values starting with 'member_only' or 'yes' set Userinfo's member-only flag to 1;
			// any other value sets it to 0.
			if (returnValue.startsWith("member_only") || returnValue.startsWith("yes")) {
				// 会員専用ページ
				Userinfo.setMemberOnlyFlg(1);
			} else {
				Userinfo.setMemberOnlyFlg(0);
			}
		}

	}
}
