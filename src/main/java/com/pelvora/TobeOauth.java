/*
 * Runs the Google sign-in screen: a button starts an AccountManager OAuth2 token request for the
 * userinfo.profile scope. It picks an account when none is remembered and opens the system
 * permission screen when the account manager asks for one. With a token it fetches the user's
 * profile as JSON on a background AsyncTask and copies the fields into public static fields. It
 * then passes the encoded account to TobeHttp.tobeUserInfo and branches on
 * Userinfo.getUserLogin(): members go to the web top page with auto-login saved, others get a
 * random password and go to TobeRegist. The static fields carry state between these async steps
 * and, through TobePolicy, to other activities.
 */
package com.pelvora;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also handles its own three buttons; every callback below (account manager,
 * AsyncTask, dialogs) runs back on this activity and reads or writes the static fields.
 */
public class TobeOauth extends Activity implements View.OnClickListener {

	/**
	 * The one progress dialog in use; showDialog replaces it and dismissDialog closes it, but the
	 * field is never cleared.
	 */
	ProgressDialog dialog = null;

	/**
	 * Both are assigned only in goLogin_type2, just before the auto-login values are written.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	// 認証関係
	public  static  String google_id = "";
	/**
	 * null means no account has been chosen yet, which makes startRequest go through the account
	 * picker; goLogin_type2 and goRegist_type2 overwrite it with its encoded form.
	 */
	public static String accountName = null;
	public  static  String family_name;
	public  static  String given_name;
	public  static  String gender;
	public  static  String locale;
	/**
	 * Set from the account manager's result bundle in onGetAuthToken and sent as access_token in
	 * getOauthUserInfo.
	 */
	public static  String authToken = null;
	/**
	 * Written by startRequest and read later by the async callbacks to decide what to do with the
	 * token.
	 */
	public static  String authTokenType = null;
	/**
	 * 0 until getOauthUserInfo copies TobeSplash.country_id or getCountryId takes the first listed
	 * id.
	 */
	public static  int country_id = 0;
	public static  String app_passwd;

	// GoogleAccountManager
	protected AccountManager accountManager;
	/**
	 * Restricts account lookup and token invalidation to Google accounts.
	 */
	protected static final String ACCOUNT_TYPE = "com.google";
	/**
	 * AccountManager token type strings for Google accounts take the form "oauth2:" followed by
	 * the scope URL.
	 */
	protected static final String AUTH_TOKEN_TYPE_PROFILE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
	protected static final String AUTH_TOKEN_TYPE_ADSENSE = "oauth2:https://www.googleapis.com/auth/adsense.readonly";
	/**
	 * Matched in onActivityResult to recognise the return from the permission screen.
	 */
	protected static final int REQUEST_CODE_AUTH = 0;

	protected static final String API_KEY = "USE_YOUR_API_KEY";
	/**
	 * Matched as plain text against the whole response JSON, so a 401 code anywhere in it counts
	 * as an auth error.
	 */
	protected static final String KEY_AUTH_ERROR = "\"code\":401";

	/**
	 * Both fields are written in doInBackground on a worker thread and read in onPostExecute on
	 * the UI thread.
	 */
	String jsonStr;
	int emailFlg;


	String mDebugTag = "debug:TobeOauth";

	/**
	 * Activityが最初に生成される時に呼び出される
	 */
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById below, or the button lookups return null.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.oauth);
		// Kept for the whole activity; all token requests and invalidation go through this
		// instance.
		accountManager = AccountManager.get(this);

		Utility.logDebug(mDebugTag, "onCreate()");

		// ソフトキーボードを自動的では非表示に
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// ボタン登録
		View button1 = findViewById(R.id.btnOauth);
		// All three buttons share one listener; onClick tells them apart by view id.
		button1.setOnClickListener(this);
		View button2 = findViewById(R.id.btnOauth2);
		button2.setOnClickListener(this);
		View button3 = findViewById(R.id.btnBack);
		button3.setOnClickListener(this);


	}

	/**
	 * クリック時の動作
	 */
	public void onClick(View v) {
		// Ids with no case here are ignored.
		switch(v.getId()){
		case R.id.btnOauth:
			goOauth();
			break;

		case R.id.btnOauth2:
			aboutOauth();
			break;

		case R.id.btnBack:
			goBack();
			break;

		}// end of switch

	} // end of onClick



	/**
	 * OAuth 解説
	 */
	private void aboutOauth() {
		Utility.logDebug(mDebugTag, "aboutOauth()");
		// The explanation text comes from string resources and is shown in a plain CLOSE dialog.
		String mst = getText(R.string.oauth_info2).toString();
		showTextlDialog(mst);
	}

	/**
	 * OAuth 取得開始
	 */
	private void goOauth() {
		Utility.logDebug(mDebugTag, "goOauth()");
		// Only the profile scope is ever requested from this screen; onGetAuthToken fetches user
		// info only for that type.
		startRequest(TobeOauth.AUTH_TOKEN_TYPE_PROFILE);
	}


	/**
	 * The access screen (REQUEST_CODE_AUTH) is back: once access is granted, the token is asked for again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled permission screen returns another result code and does nothing, leaving the
		// user on this screen.
		if (requestCode == REQUEST_CODE_AUTH && resultCode == RESULT_OK) {
			getAuthToken();
		}
	}

	/**
	 * 認証コンテントを取得开始
	 */
	protected void startRequest(String type) {
		// authTokenType is stored before branching because both branches end in callbacks that
		// read it instead of a parameter.
		Utility.logDebug(mDebugTag,"リクエスト開始 - リクエスト先:" + type);
		// AuthToken種別の設定
		TobeOauth.authTokenType = type;
		// 既にアカウントを選択している場合はAuthTokenをリクエストし、
		// そうでない場合はアカウントを選択させてAuthTokenをリクエストする
		if (TobeOauth.accountName == null) {
			Utility.logDebug(mDebugTag,"アカウントが選択されていない");
			chooseAccount();
		} else {
			getAuthToken();
		}
	}

	/**
	 * AuthTokenを取得开始（アカウント選択）
	 */
	protected void chooseAccount() {
		Utility.logDebug(mDebugTag,"AuthToken取得開始（アカウント選択）");
		Utility.logDebug(mDebugTag,"ACCOUNT_TYPE=" + TobeOauth.ACCOUNT_TYPE);
		Utility.logDebug(mDebugTag,"authTokenType=" + TobeOauth.authTokenType);

		// This call shows the account picker if needed and delivers the chosen account's name and
		// token straight to onGetAuthToken; the null features and options ask for any Google
		// account.
		this.accountManager.getAuthTokenByFeatures(
				TobeOauth.ACCOUNT_TYPE,
				TobeOauth.authTokenType,
				null,
				this,
				null,
				null,
				new AccountManagerCallback<Bundle>() {
					public void run(AccountManagerFuture<Bundle> future) {
						onGetAuthToken(future);
					}
				},
				null
		);
	}

	/**
	 * AuthTokenを取得开始（リクエスト）
	 */
	protected void getAuthToken() {
		// The remembered name is matched against the device's current accounts, so an account
		// removed since the last sign-in is detected here.
		Account account = null;
		for (Account candidate : this.accountManager.getAccounts()) {
			if (candidate.name.equals(TobeOauth.accountName)) {
				account = candidate;
				break;
			}
		}
		if (account == null) {
			Utility.logDebug(mDebugTag,"アカウントが削除されている");
			// アカウントが削除されている場合はアカウントを選択させる
			chooseAccount();
		} else {
			Utility.logDebug(mDebugTag,"AuthToken取得開始");
			// true asks for a notification on auth failure; the callback either gets a token or an
			// Intent for the user to grant access.
			this.accountManager.getAuthToken(
					account,
					TobeOauth.authTokenType,
					true,
					new AccountManagerCallback<Bundle>() {
						public void run(AccountManagerFuture<Bundle> future) {
							try {
								// getResult() throws OperationCanceledException if the user
								// cancelled, or another exception on failure.
								Bundle bundle = future.getResult();
								if (bundle.containsKey(AccountManager.KEY_INTENT)) {
									Utility.logDebug(mDebugTag,"アクセス許可画面へ");
									// アクセス許可画面の起動
									Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
									// The NEW_TASK flag is cleared because an activity started in
									// a new task does not return a result to
									// startActivityForResult, and onActivityResult would never
									// retry.
									intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
									// On RESULT_OK, onActivityResult calls getAuthToken again,
									// which can now get the token without this screen.
									startActivityForResult(intent, REQUEST_CODE_AUTH);
								} else if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
									// AuthTokenが既に取得できている場合
									onGetAuthToken(future);
								}
							} catch (OperationCanceledException e) {
								// A cancel ends the flow silently, with no dialog.
								Utility.logDebug(mDebugTag,"AuthToken取得キャンセル");
							} catch (Exception e) {
								// Any other failure shows the not-available dialog, whose CLOSE
								// button finishes this activity.
								Utility.logDebug(mDebugTag, "AuthToken取得失敗:" + e);
								showTextlDialogNg();
							}
						}
					},
					null
			);
		}
	}

	/**
	 * AuthToken取得完了時に呼ばれる
	 */
	protected void onGetAuthToken(AccountManagerFuture<Bundle> future) {
		Utility.logDebug(mDebugTag,"onGetAuthToken");

		try {
			// accountName、authTokenを取得
			Bundle bundle = future.getResult();
			// The bundle's account name replaces any earlier value, so the next startRequest skips
			// the picker.
			TobeOauth.accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
			TobeOauth.authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);

			// A bundle without a token is turned into an exception so it reaches the same failure
			// dialog as other errors.
			if (TobeOauth.authToken == null) {
				throw new Exception("authTokenがNULL accountName=" + TobeOauth.accountName);
			}

			Utility.logDebug(mDebugTag,"AuthToken取得完了 accountName=" + TobeOauth.accountName + " authTokenType=" + TobeOauth.authTokenType);

			// For any other token type the token is only stored; nothing further happens.
			if (TobeOauth.authTokenType.equals(AUTH_TOKEN_TYPE_PROFILE)) {
				// getOauthUserInfo calls showDialog again after starting its task, and showDialog
				// dismisses this one first.
				showDialog();
				// oauth2/userinfo.profileの場合、ユーザー情報を取得＆登録＆ログインさせる
				getOauthUserInfo();
			}

		} catch (OperationCanceledException e) {
			Utility.logDebug(mDebugTag,"AuthToken取得キャンセル");
		} catch (Exception e) {
			Utility.logDebug(mDebugTag, "AuthToken取得失敗:" + e);
			showTextlDialogNg();
		}
	}



	/**
	 * ユーザー情報を取得
	 */
	public void getOauthUserInfo()
	{
		Log.v("getUserInfo", "ユーザー情報取得開始");
		// The token goes in the query string; the key comes from API_KEY.
		String url = "https://www.googleapis.com/oauth2/v2/userinfo?access_token=" + authToken + "&key=" + TobeOauth.API_KEY;

		// A new task per call, since an AsyncTask can be executed only once.
		AsyncTaskGetJson jsonTask = new AsyncTaskGetJson();
		// The listener is set before execute so onPostExecute finds it; it runs on the UI thread.
		jsonTask.setListener(new OnResultEventListener(){
			/**
			 * 完了時に呼ばれる
			 */
			public void onResult(JSONObject result)
			{
				// The request is over, whatever its result: its loading dialog goes.
				dismissDialog();
				// null covers network errors and bodies that are not JSON.
				if (result == null)
				{
					Utility.logDebug(mDebugTag, "ユーザー情報取得失敗");
					showTextlDialogNg();
				}
				else if (result.toString().contains(TobeOauth.KEY_AUTH_ERROR))
				{
					// 認証エラーの場合はトークンを破棄して再取得させる
					Utility.logDebug(mDebugTag, "ユーザー情報取得失敗（認証エラー）");
					// The rejected token is removed from the account manager's cache so the next
					// request fetches a new one instead of returning it again.
					accountManager.invalidateAuthToken(TobeOauth.ACCOUNT_TYPE, TobeOauth.authToken);
					Utility.logDebug(mDebugTag, " AuthTokenを破棄して再取得");
					// accountName is set by now, so this goes to getAuthToken rather than the
					// picker.
					startRequest(TobeOauth.AUTH_TOKEN_TYPE_PROFILE);
				}
				else
				{
					Utility.logDebug(mDebugTag, "ユーザー情報取得成功");
					// NULL対応
					// ID
					// Google's ids have 21 digits, more than an int holds.
					TobeOauth.google_id  = "";
					try {
						TobeOauth.google_id = result.getString("id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 性別
					TobeOauth.gender = "";
					try {
						TobeOauth.gender = result.getString("gender");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 苗字
					TobeOauth.family_name = "";
					try {
						TobeOauth.family_name = result.getString("family_name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 名前
					TobeOauth.given_name = "";
					try {
						TobeOauth.given_name = result.getString("given_name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 言語
					TobeOauth.locale = "";
					try {
						TobeOauth.locale = result.getString("locale");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 国
					TobeOauth.country_id = TobeSplash.country_id;

				// The server lookup uses the encoded account name, not the raw one.
				String email_encode = Base64.encodeCheckSum(TobeOauth.accountName);

				// ログインチェック
				userCheck("a=1&goauth_id=" + email_encode);

				}


			}
		});
		// The dialog is shown after execute; the request runs in the background and onResult
		// dismisses it.
		jsonTask.execute(url);
		showDialog();
	} // end of getOauthUserInfo




	/**
	 * ユーザー登録チェック
	 */
	public void userCheck(String str) {

		// The lookup runs before Userinfo.getUserLogin() is read; this call happens inside
		// onResult, on the UI thread.
		TobeHttp.tobeUserInfo(str);
		Utility.logDebug(mDebugTag, "param=" + str);

		// Only the value 1 counts as a member; any other value leads to registration.
		if (Userinfo.getUserLogin() == 1) {
				Utility.logDebug(mDebugTag, "会員です");
				String mst = "Your account was previously authenticated. \nPress the button to restore your state.";
				showLoginDialog_type2(mst);

		} else {
				Utility.logDebug(mDebugTag, "非会員です。");
				String mst = "This is the first time of your authentication. \nPress the button to complete it.";
				showRegistDialog_type2(mst);
		}

	}

	/**
	 * ダイアログ（ログイン　戻る）
	 */
	void showLoginDialog_type2(String mst) {

		String btnMsg = " BACK ";
		// Only the button label changes with pauseQuizOnce; both labels lead to goLogin_type2.
		if( Userinfo.pauseQuizOnce == true) {
			btnMsg = "PLAY QUIZ";
		}

		LayoutInflater factory = LayoutInflater.from(this);
		// The shared dialog layout is inflated with a parent lookup from this activity's view.
		final View alertDialogView = factory.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.layout_dialog));
		TextView m_message = (TextView) alertDialogView.findViewById(R.id.textview_dialog);
		m_message.setText("\n" + mst + "\n");

		new AlertDialog.Builder(this)
				.setView(alertDialogView)
				.setPositiveButton(btnMsg,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// The dialog is closed before moving on, so it does not stay
								// attached to this activity.
								goLogin_type2();
							}
						})
				.show();
	}

	/**
	 * ダイアログ（登録）
	 */
	void showRegistDialog_type2(String mst) {

		LayoutInflater factory = LayoutInflater.from(this);
		final View alertDialogView = factory.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.layout_dialog));
		TextView m_message = (TextView) alertDialogView.findViewById(R.id.textview_dialog);
		m_message.setText("\n" + mst + "\n");

		new AlertDialog.Builder(this)
				.setView(alertDialogView)
				.setPositiveButton("NEXT",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Registration starts only after the user presses NEXT.
								goRegist_type2();
							}
						})
				.show();
	}




	/**
	 * ユーザー登録処理
	 */
	private void goRegist() {

		// Digits only: a 6-character password has 10^6 = 1,000,000 possible values.
		String element = "0123456789";
		// With start and end both 0 and a char array given, RandomStringUtils draws each character
		// from the whole array; false/false adds no letter or digit filter.
		TobeOauth.app_passwd = RandomStringUtils.random(6, 0, 0, false, false, element.toCharArray(), new SecureRandom());

		String mst = "accountName="  + TobeOauth.accountName
				+ "\ngoogle_id = " + TobeOauth.google_id
				+ "\ngender="       + TobeOauth.gender
				+ "\nfamily_name="  + TobeOauth.family_name
				+ "\ngiven_name="   + TobeOauth.given_name
				+ "\nlocale="       + TobeOauth.locale
				+ "\ncountry_id="   + TobeOauth.country_id;

		Utility.logDebug(mDebugTag, mst);

		// The static values must be copied before starting TobeRegist so it sees the current
		// profile and password.
		handToPolicy();
		Intent intentSiteView = new Intent(getApplicationContext(), TobeRegist.class);
		startActivity(intentSiteView);

	}


	/**
	 * 登録画面 (TobeRegist, TobeRegist2) は TobePolicy の値を読むので、そこへ渡す
	 */
	private void handToPolicy() {
		// Field-by-field copy into TobePolicy's statics; a field added to the profile must be
		// added here too.
		TobePolicy.accountName = TobeOauth.accountName;
		TobePolicy.app_passwd = TobeOauth.app_passwd;
		TobePolicy.google_id = TobeOauth.google_id;
		TobePolicy.gender = TobeOauth.gender;
		TobePolicy.family_name = TobeOauth.family_name;
		TobePolicy.given_name = TobeOauth.given_name;
		TobePolicy.locale = TobeOauth.locale;
		TobePolicy.country_id = TobeOauth.country_id;
	}

	/**
	 * ログイン処理 Type2
	 */
	private void goLogin_type2() {

		// accountName now holds the encoded value; later readers of the static, including
		// getAuthToken's name match, see that value.
		TobeOauth.accountName = Base64.encodeCheckSum(TobeOauth.accountName);

		// 暗号化goauth_id
		String encrypted_goauth_id = "";
		// If encryption throws, an empty goauth_id is stored.
		try {
			encrypted_goauth_id = Crypto.encrypt(TobeOauth.accountName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// MODE_PRIVATE keeps the file to this app; commit() writes synchronously, so the values
		// are on disk before TobeTopPage starts.
		pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
		editor = pref.edit();

		// 自動ログイン
		editor.putString("autologin", "する");
		// The stored id is the encrypted form of the encoded name.
		editor.putString("goauth_id", encrypted_goauth_id);
		editor.commit();

		Utility.logDebug(mDebugTag, "goauth_id=" + TobeOauth.accountName);
		Utility.logDebug(mDebugTag, "encrypted_goauth_id=" + encrypted_goauth_id);

		// ログイン
		// 基本Webviewのトップページを創る
		Intent intentSiteView = new Intent(getApplicationContext(), TobeTopPage.class);
		// The top page is kept out of the recents list.
		intentSiteView.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		// 遷移先URLにasklを付加する
		String url = "";
		// ".php?" is tested before ".php" because every URL with ".php?" also contains ".php":
		// "top.php?x=1" becomes "top.php?x=1&askl=K", "top.php" becomes "top.php?askl=K", and
		// "index.html" stays unchanged.
		if( Userinfo.lastUrl.indexOf(".php?") != -1)
			url = Userinfo.lastUrl + "&askl=" + Userinfo.getUserAskl();
		else if( Userinfo.lastUrl.indexOf(".php") != -1)
			url = Userinfo.lastUrl + "?askl=" + Userinfo.getUserAskl();
		else
			url = Userinfo.lastUrl;

		Utility.logDebug(mDebugTag, "url=" + url);

		// The target URL is passed under the "setUrl" extra.
		intentSiteView.putExtra("setUrl", url);
		intentSiteView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intentSiteView);

	}



	/**
	 * 登録処理 Type2
	 */
	private void goRegist_type2() {

		// Encoded before TobePolicy is filled, so TobeRegist receives the encoded name.
		TobeOauth.accountName = Base64.encodeCheckSum(TobeOauth.accountName);

		String element = "0123456789abcdefghijkmnpqrstuvwxyz";
		// The alphabet is 10 digits and 24 lowercase letters (no l or o), 34 characters, giving
		// 34^6 = 1,544,804,416 possible 6-character passwords.
		Utility.logDebug(mDebugTag, "element=" + element);
		// ランダムパスの作成
		TobeOauth.app_passwd = RandomStringUtils.random(6, 0, 0, false, false, element.toCharArray(), new SecureRandom());

		String mst = "accountName="  + TobeOauth.accountName
				+ "\ngoogle_id = " + TobeOauth.google_id
				+ "\ngender="       + TobeOauth.gender
				+ "\nfamily_name="  + TobeOauth.family_name
				+ "\ngiven_name="   + TobeOauth.given_name
				+ "\nlocale="       + TobeOauth.locale
				+ "\ncountry_id="   + TobeOauth.country_id;

		Utility.logDebug(mDebugTag, mst);

		// Same hand-off as goRegist, done before the activity is started.
		handToPolicy();
		Intent intentSiteView = new Intent(getApplicationContext(), TobeRegist.class);
		startActivity(intentSiteView);

	}


	/**
	 * ログイン処理
	 */
	private void goLogin() {

		// The password is cleared because a login does not generate one.
		TobeOauth.app_passwd = "";

		String mst = "accountName="  + TobeOauth.accountName
				+ "\ngoogle_id = " + TobeOauth.google_id
				+ "\ngender="       + TobeOauth.gender
				+ "\nfamily_name="  + TobeOauth.family_name
				+ "\ngiven_name="   + TobeOauth.given_name
				+ "\nlocale="       + TobeOauth.locale
				+ "\ncountry_id="   + TobeOauth.country_id
				+ "\napp_passwd="   + TobeOauth.app_passwd;

		Utility.logDebug(mDebugTag, mst);

		// The profile text is only logged; the dialog shows it and its NEXT button opens
		// TobeLogin.
		showLoginlDialog(mst);

	}


    /**
     * ユーザー登録できない場合の処理
     */
    private void notAvailable() {

        // The password is cleared so TobePolicy does not later receive a stale one.
        TobeOauth.app_passwd = "";

        String mst = "accountName="  + TobeOauth.accountName
                + "\ngoogle_id = " + TobeOauth.google_id
                + "\ngender="       + TobeOauth.gender
                + "\nfamily_name="  + TobeOauth.family_name
                + "\ngiven_name="   + TobeOauth.given_name
                + "\nlocale="       + TobeOauth.locale
                + "\ncountry_id="   + TobeOauth.country_id
                + "\napp_passwd="   + TobeOauth.app_passwd;

        Utility.logDebug(mDebugTag, mst);

        // Ends in the not-available dialog, which finishes this activity when closed.
        showTextlDialogNg();

    }


    /**
     * emailCheck
     */
    public void emailCheck( String str) {
        // Local holder class that carries the string into the AsyncTask's typed varargs.
        class Query {
            String str;
        }
        AsyncTask<Query, Void, Void> task = new AsyncTask<Query, Void, Void>() {
            @Override
            protected Void doInBackground(Query... params) {
                TobeHttp tobeHttp = new TobeHttp();
                Query query = params[0];
                // The result is kept in the field because doInBackground returns nothing;
                // onPostExecute reads it afterwards.
                emailFlg = tobeHttp.emailCheck(query.str);
                Utility.logDebug(mDebugTag, "jsonStr=" + jsonStr);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // ダイアログを閉じる
                dismissDialog();

				// 1 means the address is already known and the user is sent to TobeLogin; any
				// other value goes to goRegist.
				if (emailFlg == 1) {
					// E-mailが重複している
					Utility.logDebug(mDebugTag, "E-mail 重複しているのでログインへ");
					String mst = "Your account already exists. We send your MEMBER ID to your Gmail address.\nPlease enter it in the following screen.";
					showLoginlDialog(mst);
				} else {
					// E-mail 重複なし
					Utility.logDebug(mDebugTag, "E-mail 重複なし");
					// goRegist generates a digits-only password and starts TobeRegist.
					goRegist();
				}

            }
        };
        Query query = new Query();

        query.str = str;
        task.execute(query);
    }


	/**
	 * getCountryId
	 */
	public void getCountryId( String str) {
		class Query {
			String str;
		}
		AsyncTask<Query, Void, Void> task = new AsyncTask<Query, Void, Void>() {
			@Override
			protected Void doInBackground(Query... params) {
				TobeHttp tobeHttp = new TobeHttp();
				Query query = params[0];
				// The response text is stored in the field and parsed in onPostExecute on the UI
				// thread.
				jsonStr = tobeHttp.tobePrizeList(query.str, 15);
				Utility.logDebug(mDebugTag, "jsonStr=" + jsonStr);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// ダイアログを閉じる
				dismissDialog();

				try {
					// The text is parsed before the "null" check, so malformed text skips both
					// branches and only logs a stack trace.
					JSONObject jObject = new JSONObject(jsonStr);
					// Substring test on the raw text: "null" anywhere, as a value or inside
					// another word, counts as no data.
					if( jsonStr.indexOf("null") != -1 ){
						Utility.logDebug(mDebugTag, "jsonStrがnullだった");
						notAvailable();
					}else{
						// A missing "list_data" array also throws JSONException and leaves the
						// user with no dialog.
						JSONArray list_data = jObject.getJSONArray("list_data");
						int list_count = list_data.length();
						Utility.logDebug(mDebugTag, "list_count=" + list_count );
						if( list_count > 0){
							Utility.logDebug(mDebugTag, "jsonStrが有効");
							// Only the first entry is used; its "id" replaces the country id set
							// in getOauthUserInfo.
							TobeOauth.country_id = list_data.getJSONObject(0).getInt("id");
							goRegist();
						}else{
							Utility.logDebug(mDebugTag, "list_countが0");
							notAvailable();
						}
					}
				} catch (JSONException e) {
					// Parse errors are only printed; no dialog is shown and the screen stays as it
					// is.
					e.printStackTrace();
				}
			}
		};
		Query query = new Query();

		query.str = str;
		task.execute(query);
	}




    /**
     * 非同期タスク（JSON取得）
     */
    public class AsyncTaskGetJson extends AsyncTask<String, Void, JSONObject>
    {
        /**
         * Called once in onPostExecute with the parsed object or null; null here means no
         * notification.
         */
        protected OnResultEventListener listener;
        /**
         * Kept as a field so onCancelled can shut down a request still in progress.
         */
        protected DefaultHttpClient client;

        /**
         * 非同期処理開始直前にコールされる
         */
        @Override
        protected void onPreExecute()
        {
            Utility.logDebug(mDebugTag, "JSON取得開始");
        }

        /**
         * 非同期処理
         */
        @Override
        protected JSONObject doInBackground(String... params)
        {
            JSONObject result = null;
            String url = params[0];
            // A new client for each request, shut down in the finally block.
            client = new DefaultHttpClient();

            try
            {
                HttpGet httpGet = new HttpGet(url);

                // The body is read whatever the HTTP status, so a 401 error body still parses and
                // reaches the KEY_AUTH_ERROR check.
                HttpResponse res    = client.execute(httpGet);
                HttpEntity entity   = res.getEntity();
                String str         = EntityUtils.toString(entity);
                Utility.logDebug(mDebugTag,"result="+str);
                // A body that is not a JSON object throws here and the task returns null.
                result = new JSONObject(str);
            }
            catch (Exception e)
            {
                // The finally block still runs before this return, so the connection is closed on
                // failure too.
                e.printStackTrace();
                return result;
            }
            finally
            {
                Utility.logDebug(mDebugTag,"リクエスト切断");
                // Runs on success and on failure, releasing the client's connections.
                client.getConnectionManager().shutdown(); // 接続を閉じる
            }
            return result;
        }

        /**
         * 非同期処理完了時に呼ばれる
         */
        @Override
        protected void onPostExecute(JSONObject result)
        {
            if (result == null)
            {
                Utility.logDebug(mDebugTag,"JSON取得失敗 JSONがNULL");
            }
            else
            {
                Utility.logDebug(mDebugTag,"JSON取得成功");
            }

            // Runs on the UI thread, so the listener may show dialogs and start activities.
            if (listener != null)
            {
                // Listenerに完了を通知する
                listener.onResult(result);
            }
        }

        /**
         * 非同期処理キャンセル時に呼ばれる
         * ※呼び出すには非同期処理キャンセル処理の追加が必要
         */
        @Override
        protected void onCancelled()
        {
            Utility.logDebug(mDebugTag,"JSON取得キャンセル");

            // client is null if cancellation happens before doInBackground assigns it.
            if (client != null)
            {
                client.getConnectionManager().shutdown(); // 接続を閉じる
            }
            super.onCancelled();
        }

        /**
         * 非同期要求完了時に呼ばれるリスナーを設定する
         */
        public void setListener(OnResultEventListener listener)
        {
            // Must be called before the task finishes, since onPostExecute reads the field once.
            this.listener = listener;
        }
    }

    /**
     * Callback for AsyncTaskGetJson; result is null when the request or JSON parsing failed.
     */
    public interface OnResultEventListener
    {
        /**
         * Getリクエスト完了時に呼ばれる
         * @param result    結果JSON値
         */
        void onResult(JSONObject result);
    }



	/**
	 * ダイアログ
	 */
	private void showDialog() {
		// Closing any open dialog first keeps at most one on screen and keeps the field pointing
		// at the visible one.
		dismissDialog();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait.");
		dialog.show();
	}

	private void dismissDialog() {
		// Safe to call before any dialog exists; calling it again on a closed dialog is what
		// happens when several paths end in dismissDialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 戻る
	 */
	private void goBack() {
		// Ends this activity and returns to the previous screen in the back stack.
		finish();
	}

	/**
	 * テキストダイアログ表示
	 */
	void showTextlDialog(String mst) {

		LayoutInflater factory = LayoutInflater.from(this);
		final View alertDialogView = factory.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.layout_dialog));
		TextView m_message = (TextView) alertDialogView.findViewById(R.id.textview_dialog);
		m_message.setText(mst + "\n\n\n");

		new AlertDialog.Builder(this)
				.setView(alertDialogView)
				.setPositiveButton("CLOSE",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// CLOSE only dismisses; the user stays on this screen.
								dialog.cancel();
							}
						})
				.show();
	}

	/**
	 * テキストダイアログ表示
	 */
	void showLoginlDialog(String mst) {

		LayoutInflater factory = LayoutInflater.from(this);
		final View alertDialogView = factory.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.layout_dialog));
		TextView m_message = (TextView) alertDialogView.findViewById(R.id.textview_dialog);
		m_message.setText(mst + "\n\n\n");

		new AlertDialog.Builder(this)
				.setView(alertDialogView)
				.setPositiveButton("NEXT",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The dialog is closed first, then TobeLogin is started on top of
								// this activity.
								dialog.cancel();
								// Activityの変更
								Intent intentSiteView = new Intent(getApplicationContext(), TobeLogin.class);
								startActivity(intentSiteView);
							}
						})
				.show();
	}


	/**
	 * テキストダイアログ表示
	 */
	void showTextlDialogNg() {

		LayoutInflater factory = LayoutInflater.from(this);
		final View alertDialogView = factory.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.layout_dialog));
		TextView m_message = (TextView) alertDialogView.findViewById(R.id.textview_dialog);
		m_message.setText("Sorry. This app is not available with your Google Account.\n\n\n");

		new AlertDialog.Builder(this)
				.setView(alertDialogView)
				.setPositiveButton("CLOSE",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// After the not-available message the activity is finished, ending
								// the sign-in flow.
								goBack();
							}
						})
				.show();
	}


	// メッセージトースト表示用
	// アクティブなActivityを第１引数にすべし android.content.Contextでもいいかな
	public static void toast(Context context, String msg, String recall) {
		Toast toast;
		// recall must not be null; only the exact string "long" gives LENGTH_LONG, anything else
		// gives LENGTH_SHORT.
		if (recall.equals("long")) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		// The gravity and both offsets of 0 set where the toast is drawn.
		toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		toast.show();
	}


}
