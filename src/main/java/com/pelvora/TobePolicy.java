/*
 * Runs the terms screen that gates sign-up behind two checkboxes and then signs the user in with a
 * Google account through AccountManager. Pressing register calls startRequest with the profile
 * scope. It either shows the account picker or reuses the stored accountName, gets a token
 * (possibly through a grant screen that returns via onActivityResult), and onGetAuthToken passes
 * the token on to getOauthUserInfo. That fetches the userinfo JSON on a background task. On a 401
 * it invalidates the token and retries; otherwise it copies the profile into public static fields
 * and hands over to userCheck, which routes to a login or a registration dialog. The rule and
 * policy buttons fetch their text on a separate background task, and both paths share one
 * ProgressDialog field.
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
import android.widget.CheckBox;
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
 *  サービス規約確認画面用Javaファイル
 */
public class TobePolicy extends Activity implements View.OnClickListener {

	/**
	 * Appended as the key query parameter of the userinfo request in getOauthUserInfo.
	 */
	protected static final String API_KEY = "USE_YOUR_API_KEY";

	/**
	 * Request code for the grant screen; onActivityResult asks for the token again only when this
	 * code comes back with RESULT_OK.
	 */
	protected static final int REQUEST_CODE_AUTH = 0; // 認証

	protected static final String ACCOUNT_TYPE = "com.google"; // 「Oauth認証」

	/**
	 * Passed to AccountManager as the token type; onGetAuthToken continues to the userinfo call
	 * only when authTokenType equals this value.
	 */
	protected static final String AUTH_TOKEN_TYPE_PROFILE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

	protected static final String AUTH_TOKEN_TYPE_ADSENSE = "oauth2:https://www.googleapis.com/auth/adsense.readonly";

	/**
	 * Matched as a substring of the compact JSONObject.toString() of the userinfo reply, which
	 * prints an error code as "code":401 with no spaces; a hit makes the token be invalidated and
	 * requested again.
	 */
	protected static final String KEY_AUTH_ERROR = "\"code\":401";

	protected AccountManager accountManager;
	/**
	 * Only one progress dialog is tracked: showDialog dismisses the old one before replacing it,
	 * and both result handlers dismiss whatever this holds.
	 */
	ProgressDialog dialog = null;

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	CheckBox checkOver18;
	CheckBox readPolicy;
	/**
	 * Static, so the token, its scope and the chosen account name outlive this activity instance;
	 * a non-null accountName makes startRequest skip the account picker.
	 */
	public static String authToken;
	public static String authTokenType;
	public static String accountName;

	// Get userinfo Response
	public static String google_id;
	public static String gender;
	public static String family_name;
	public static String given_name;
	public static String locale;
	public static int country_id;
	public static String app_passwd;

	String mDebugTag = "debug:TobePolicy";
	/**
	 * Written on the rule/policy task's background thread and read back in its onPostExecute on
	 * the main thread.
	 */
	private String jsonStr;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy);
		accountManager = AccountManager.get(this);

		Utility.logDebug(mDebugTag, "onCreate()");

		// ソフトキーボードを非表示にする．（TextViewをタップしても表示させない）
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// this-onClickListener -> onClick()
		checkOver18 = (CheckBox)findViewById(R.id.checkOver18);
		readPolicy = (CheckBox)findViewById(R.id.readPolicy);

		// Every button routes to this activity's onClick, which dispatches on the view id.
		View btnRule = findViewById(R.id.btnRule);
		btnRule.setOnClickListener(this);

		View btnPolicy = findViewById(R.id.btnPolicy);
		btnPolicy.setOnClickListener(this);

		View btnRegist = findViewById(R.id.btnRegist);
		btnRegist.setOnClickListener(this);

		View btnOauth2 = findViewById(R.id.btnOauth2);
		btnOauth2.setOnClickListener(this);

		// this-onClickListener -> onClick()
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

	} // end of onCreate()

	public void onClick(View v) {

		// Ids not listed fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.btnRegist:
			goRegist();
			break;
		case R.id.btnBack:
			goBack();
			break;
		case R.id.btnOauth2:
			aboutOauth();
			break;
		case R.id.btnRule:
			showRule();
			break;
		case R.id.btnPolicy:
			showPolicy();
			break;
		default:
			break;
		}
	}

	/**
	 *  about OAuth 2.0
	 */
	private void aboutOauth(){
		Utility.logDebug(mDebugTag, "aboutOauth()");

		// Show Dialog
		String message = getText(R.string.oauth_info2).toString();
		showTextlDialog(message);
	}

	/**
	 *  ルールを表示します
	 */
	private void showRule() {
		// The progress dialog shown here is dismissed in the task's onPostExecute, whether or not
		// parsing succeeds.
		showDialog();
		// showPolicy sends the same request; only the type value differs, and
		// getRuleAndPolicyJsonData parses both replies the same way.
		String keyParam = "site_id=102&type=rule"; // type -> rule or policy
		Utility.logDebug(mDebugTag, keyParam);
		getRuleAndPolicyJsonData(keyParam);
	}

	/**
	 *  規約を表示します
	 */
	private void showPolicy(){
		showDialog();
		String keyParam = "site_id=102&type=policy"; // type -> rule or policy
		Utility.logDebug(mDebugTag, keyParam);
		getRuleAndPolicyJsonData(keyParam);
	}

	/**
	 *  チェックボックスを確認してOAuth認証へ進む
	 */
	private void goRegist() {
		// The age box is checked first, so with both boxes unchecked only the age message appears;
		// OAuth starts only when both are ticked.
		if (!checkOver18.isChecked()) {
			toast(this, "Agree that you are at least 18 years of age.", "long");
		} else if (!readPolicy.isChecked()) {
			toast(this, "Agree that these terms and privacy policy.", "long");
		} else {
			goOauth();
		}
	}

	private void goOauth(){
		Utility.logDebug(mDebugTag, "goOauth()");
		startRequest(AUTH_TOKEN_TYPE_PROFILE);
	}

	/**
	 * The access screen (REQUEST_CODE_AUTH) is back: once access is granted, the token is asked for again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_AUTH && resultCode == RESULT_OK) {
			getAuthToken();
		}
	}

	/**
	 * リクエストを開始
	 * @param type
	 */
	protected void startRequest(String type) {
		Utility.logDebug(mDebugTag, "リクエスト開始 - リクエスト先:"+type);
		// Stored before branching because chooseAccount and getAuthToken both read the static
		// authTokenType rather than a parameter.
		authTokenType = type;

		// 既に「アカウントの選択」が済んでいる場合は、「認証トークンの取得」へ進む
		if (accountName == null){
			// 「アカウントの選択」
			Utility.logDebug(mDebugTag, "アカウントが選択されていない");
			chooseAccount();
		}else{
			// 「認証トークンの取得」
			getAuthToken();
		}
	}

	/**
	 * アカウント選択画面を表示
	 */
	protected void chooseAccount() {
		// Passing this activity to getAuthTokenByFeatures lets AccountManager show the account
		// picker and any grant screen itself before the callback runs.
		Utility.logDebug(mDebugTag, "AuthToken取得開始（アカウント選択）");
		Utility.logDebug(mDebugTag, "ACCOUNT_TYPE="+ACCOUNT_TYPE);
		Utility.logDebug(mDebugTag, "authTokenType="+authTokenType);

		// アカウント選択画面へ --> AccountManagerCallback<Bundle>() に続く
		accountManager.getAuthTokenByFeatures(ACCOUNT_TYPE, authTokenType, null, this, null, null, new AccountManagerCallback<Bundle>() {
			// onGetAuthToken reads both the chosen account name and the token from this future's
			// bundle.
			public void run(AccountManagerFuture<Bundle> future) {
				onGetAuthToken(future);
			}
		}, null);
	}

	/**
	 * 選択したアカウントに対して、API利用の権限があるか確認
	 */
	protected void getAuthToken() {
		// アカウントを明示的に指定
		Account account = null;
		// Linear scan for the device account whose name equals the stored accountName; the first
		// match wins, and no match leaves account null.
		Account[] accounts = accountManager.getAccounts();
		for (int i = 0; i < accounts.length; i++) {
			if (accounts[i].name.equals(accountName)){
				account = accounts[i];
				break;
			}
		}

		// Null means the stored name matches no account on the device, so the flow falls back to
		// the picker.
		if (account==null){
			// 選択されたアカウントが無い場合
			Utility.logDebug(mDebugTag, "アカウントが削除されている");

			// もう一度アカウント選択から
			chooseAccount();

		}else{
			// 認証トークンを取得
			Utility.logDebug(mDebugTag, "AuthToken取得開始");
			// With notifyAuthFailure set to true, the result bundle carries either an intent for
			// the grant screen or the token itself.
			accountManager.getAuthToken(account, authTokenType, true, new AccountManagerCallback<Bundle>() {
				public void run(AccountManagerFuture<Bundle> future) {
					try {
						Bundle bundle = future.getResult();
						if (bundle.containsKey(AccountManager.KEY_INTENT)) {
							// アクセス承認画面へ
							Utility.logDebug(mDebugTag, "アクセス承認画面へ");
							Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
							// FLAG_ACTIVITY_NEW_TASK is cleared because an activity started for
							// result in a new task returns a cancel result at once, so
							// onActivityResult would never see RESULT_OK.
							intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(intent, REQUEST_CODE_AUTH);
						} else if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
							// The same future is handed on; onGetAuthToken calls getResult again,
							// which returns the already completed bundle.
							onGetAuthToken(future);
						}
					} catch (OperationCanceledException e) {
						// Cancelling at this step only logs; no dialog is shown and the screen
						// stays as it is.
						Utility.logDebug(mDebugTag, "AuthToken取得キャンセル");
					} catch (Exception e) {
						Utility.logDebug(mDebugTag, "AuthToken取得失敗:"+e);
						// Any other failure shows the error dialog, whose CLOSE button also
						// finishes the activity.
						showTextlDialogNg();
					}
				}
			}, null);
		}
	}

	/**
	 * AuthToken 取得
	 *
	 * @param future
	 */
	protected void onGetAuthToken(AccountManagerFuture<Bundle> future) {
		Utility.logDebug(mDebugTag, "onGetAuthToken");
		try {
	        Bundle bundle = future.getResult();
	        // The account name comes from the result bundle, so after the picker it holds the
	        // account the user chose.
	        accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
	        authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
	        // A missing token is turned into an exception so that it takes the same error-dialog
	        // path as a failed request.
	        if (authToken==null){
	        	throw new Exception("authTokenがNULL accountName="+accountName);
	        }
	        // Only the profile scope leads further; for any other authTokenType the token is
	        // stored and nothing else happens.
	        Utility.logDebug(mDebugTag, "AuthToken取得完了 accountName="+accountName+" authTokenType="+authTokenType);

	        // 本番処理へ
			if (authTokenType.equals(AUTH_TOKEN_TYPE_PROFILE)){
				// ■ Profile：ユーザー情報を取得
				showDialog();
				String authParams = "access_token="+authToken+"&key="+API_KEY;
				getOauthUserInfo();
			}

    	} catch (OperationCanceledException e) {
    		Utility.logDebug(mDebugTag, "AuthToken取得キャンセル");
    	} catch (Exception e) {
    		Utility.logDebug(mDebugTag, "AuthToken取得失敗:"+e);
    		showTextlDialogNg();
        }
	}

	/**
	 * ユーザー情報を取得する
	 */
	public void getOauthUserInfo(){
		Log.v("getUserInfo", "ユーザー情報取得開始");
		// The token and key travel in the query string of a GET; the parsed JSON comes back to the
		// listener below on the main thread.
		String url = "https://www.googleapis.com/oauth2/v2/userinfo?access_token="+authToken+"&key="+API_KEY;

		AsyncTaskGetJson task = new AsyncTaskGetJson();
		task.setListener(new OnResultEventListener(){
			public void onResult(JSONObject json){
				// The request is over, whatever its result: its loading dialog goes.
				if (dialog!=null) dialog.dismiss();
				if (json==null){
					// ネット接続に失敗、もしくは認証エラーでJSON取得に失敗
					Utility.logDebug(mDebugTag, "ユーザー情報取得失敗");
					showTextlDialogNg();
				}else{

					if (json.toString().contains(KEY_AUTH_ERROR)){
						// 失敗
						Utility.logDebug(mDebugTag, "ユーザー情報取得失敗（認証エラー）");
						// Invalidating first makes the next getAuthToken call fetch a fresh token
						// instead of the cached one; startRequest then takes the getAuthToken
						// branch because accountName is already set, and each further 401 repeats
						// this loop.
						accountManager.invalidateAuthToken(ACCOUNT_TYPE, authToken);
						Utility.logDebug(mDebugTag, " AuthTokenを破棄して再取得");
						// 再度取得 (onGetAuthToken()へつづく）
						startRequest(AUTH_TOKEN_TYPE_PROFILE);
					}else{
						// 成功
						Utility.logDebug(mDebugTag, "ユーザー情報取得成功");

						// Google's ids have 21 digits, more than an int holds.
						try { google_id = json.getString("id"); }catch (JSONException e) { e.printStackTrace(); google_id = ""; }
						// Each profile field falls back to an empty string when its key is absent,
						// so a partial reply still reaches userCheck.
						try { gender = json.getString("gender"); }catch (JSONException e) { e.printStackTrace(); gender = ""; }
						try { family_name = json.getString("family_name"); }catch (JSONException e) { e.printStackTrace(); family_name = ""; }
						try { given_name = json.getString("given_name"); }catch (JSONException e) { e.printStackTrace(); given_name = ""; }
						try { locale = json.getString("locale"); }catch (JSONException e) { e.printStackTrace(); locale = ""; }
						// country_id is copied from TobeSplash, not read from the reply.
						country_id = TobeSplash.country_id;

						// emailをエンコード
						String email_encode = Base64.encodeCheckSum(accountName);

						// ユーザー情報を照会
						String param = "a=1&goauth_id="+email_encode+"";
						// The encoded account name, not google_id, is sent as the goauth_id lookup
						// key.
						userCheck(param);
					}

				}
            }
		});
		task.execute(url);
		// Shown after execute, yet onResult still finds and dismisses it: onPostExecute runs on
		// the main thread only after this method has returned.
		showDialog();

	} // end of getOauthUserInfo()

	// 非同期でJSONを取得するクラス
	public class AsyncTaskGetJson extends AsyncTask<String, Void, JSONObject> {

		/**
		 * Kept as a field so that onCancelled can shut down the connection opened in
		 * doInBackground.
		 */
		protected DefaultHttpClient client;
		protected OnResultEventListener listener;

		/**
		 * 非同期処理開始前
		 */
		@Override
		protected void onPreExecute() {
			Utility.logDebug(mDebugTag , "JSON取得開始");
		}

		/**
		 * 非同期処理
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			// Only the first URL is used.
			String url = params[0];
			JSONObject json = null;

			client = new DefaultHttpClient();

			try {

				// リクエストヘッダーの値などを指定
				HttpGet httpGet = new HttpGet(url);

				// リクエストを送信しレスポンスを得る
				HttpResponse res = client.execute(httpGet);
				HttpEntity entity = res.getEntity();

				String result = EntityUtils.toString(entity);
				Utility.logDebug(mDebugTag , "result="+result);
				// A network error or a body that is not a JSON object is caught below and leaves
				// json null; an HTTP error status with a JSON body still parses, which is how the
				// 401 reply reaches the listener.
				json = new JSONObject(result);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Utility.logDebug(mDebugTag , "リクエスト切断");
				// Runs in finally on success and failure alike, so each task uses its client for
				// one request only.
				client.getConnectionManager().shutdown();
			}

			return json;
		}

		/**
		 * 非同期処理後
		 */
		@Override
		protected void onPostExecute(JSONObject json) {
			if (json==null){
				Utility.logDebug(mDebugTag , "JSON取得失敗 JSONがNULL");
			}else{
				Utility.logDebug(mDebugTag , "JSON取得成功");
			}

			// 親が終了（null）を受け取れるようにする
			if (listener!=null){
				listener.onResult(json);
			}
		}

		/**
		 * キャンセル時
		 */
		@Override
		protected void onCancelled() {
			Utility.logDebug(mDebugTag, "JSON取得キャンセル");
			// client is null if the task is cancelled before doInBackground has created it.
			if (client!=null){
				client.getConnectionManager().shutdown();
			}
			super.onCancelled();
		}

		public void setListener(OnResultEventListener listener) {
		    this.listener = listener;
		}

	} // end of AsyncTaskGetJson

	/**
	 * Callback for AsyncTaskGetJson; onResult runs on the main thread and receives null when the
	 * request or the parsing failed.
	 */
	public interface OnResultEventListener {
	    void onResult(JSONObject json);
	}

/**
 * ユーザーデータ受取
 */
    public void userCheck(String param){
    	// Called from the userinfo listener, on the main thread.
    	TobeHttp.tobeUserInfo(param);

		// ユーザーの認証状態を確認
    	Utility.logDebug(mDebugTag, "param="+param);
		// A login state of 1 selects the restore dialog; any other value selects the first-time
		// registration dialog.
		if(Userinfo.getUserLogin() == 1){
			// 「認証は最初に行いました」確認のアラート（ログインを促す）
			Utility.logDebug(mDebugTag, "会員です");
			String message = "Your account was previously authenticated. \nPress the button to restore your state.";
			showLoginDialog_type2(message);
		}else{
			// 「認証が完了しました」確認のアラート（アカウント登録を促す）
			Utility.logDebug(mDebugTag, "非会員です。");
			String message = "This is the first time of your authentication. \nPress the button to complete it.";
			showRegistDialog_type2(message);
		}
    }

	/**
	 * ログイン処理
	 */
	private void goLogin_type2(){
		// メールアドレスをエンコードして使う
		accountName = Base64.encodeCheckSum(accountName);

		// ユーザー情報を暗号化
    	String encrypted_goauth_id = "";
		try {
			// The encoded name replaces the static accountName before encryption; if encryption
			// throws, the exception is only printed and encrypted_goauth_id stays empty.
			encrypted_goauth_id = Crypto.encrypt(accountName);
		} catch (Exception e) { e.printStackTrace(); }

		// 端末ストレージを設定
		pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
		editor = pref.edit();
		editor.putString("autologin","する");
		editor.putString("goauth_id", encrypted_goauth_id); //空も渡す
		// commit writes synchronously, so the stored values are in place before the top page
		// starts.
		editor.commit();

		Utility.logDebug(mDebugTag, "goauth_id="+accountName);
		Utility.logDebug(mDebugTag, "encrypted_goauth_id="+encrypted_goauth_id);

		// TOP画面へ遷移
		Intent intentSiteView = new Intent(getApplicationContext(), TobeTopPage.class);
		intentSiteView.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		// Url設定
		/* lastUrlにaskl=をくっつける */
		String url;
		// ".php?" is tested before ".php" because a URL with a query also contains ".php":
		// ".../a.php?x=1" gets "&askl=" plus the value, ".../a.php" gets "?askl=", and a URL
		// without ".php" is passed on unchanged.
		if(Userinfo.lastUrl.indexOf(".php?") != -1){
			url = Userinfo.lastUrl + "&askl=" + Userinfo.getUserAskl();
		}else{
			if (Userinfo.lastUrl.indexOf(".php") != -1) {
				url = Userinfo.lastUrl + "?askl=" + Userinfo.getUserAskl();
			}else {
				url = Userinfo.lastUrl;
			}
		}

		Utility.logDebug(mDebugTag, "url="+url);
		intentSiteView.putExtra("setUrl", url);
		intentSiteView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intentSiteView);
	}

	/**
	 * アカウント登録画面行き
	 */
	private void goRegist_type2(){
		// メールアドレスをエンコードして使う
		accountName = Base64.encodeCheckSum(accountName);

		// aplp_password set
		String element = "0123456789abcdefghijkmnpqrstuvwxyz";
		Utility.logDebug(mDebugTag, "element="+element);
		// Six characters drawn with SecureRandom from the 34-character set above (digits plus
		// lowercase letters without l and o); start 0 and end element.length() cover the whole
		// set, and the two false flags apply no letter or digit filter.
		app_passwd = RandomStringUtils.random(6, 0, element.length(), false, false, element.toCharArray(), new SecureRandom());

		// アカウント作成画面へ遷移
		String debugInfo = "accountName="+accountName
				+ "\ngoogle_id = " + google_id
				+ "\ngender=" + gender
				+ "\nfamily_name="+family_name
				+ "\ngiven_name="+given_name
				+ "\nlocale="+locale
				+ "\ncountry_id="+country_id
				;
		Utility.logDebug(mDebugTag, debugInfo);

		// TobeRegist is started with no extras; the profile values and app_passwd stay in this
		// class's public static fields.
		Intent intentSiteView = new Intent(getApplicationContext(),TobeRegist.class);
		startActivity(intentSiteView);
	}

	private void goBack(){
		finish();
	}

	/*****************************************
 		Utility
	****************************************/
	/**
	* Progressバーの表示
	*/
	private void showDialog(){
		// Dismissing the previous dialog first keeps back-to-back calls, such as onGetAuthToken
		// followed by getOauthUserInfo, from stacking two progress dialogs.
		if (dialog!=null) dialog.dismiss();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Now loading.");
		dialog.show();
	}

	/**
	 * テキストを表示するダイアログ (Goauth)
	 * @param message
	 */
	void showTextlDialog(String message) {
		// Create Dialog for text	
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog, (ViewGroup)findViewById(R.id.layout_dialog));
		TextView textView = (TextView)layout.findViewById(R.id.textview_dialog);
		textView.setText(message + "\n\n\n");
		new AlertDialog.Builder(this)
		.setView(layout)
		.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		})
		.show();
	}

	/**
	 * ユーザー情報取得に失敗の場合のエラーダイアログ (GoAuth api)
	 */
	void showTextlDialogNg() {
		// Create Dialog for text
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog, (ViewGroup)findViewById(R.id.layout_dialog));
		TextView textView = (TextView)layout.findViewById(R.id.textview_dialog);
		textView.setText("Sorry. This app is not available with your Google Account." + "\n\n\n");
		new AlertDialog.Builder(this)
		.setView(layout)
		.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				// Unlike showTextlDialog, closing this dialog also finishes the activity.
				goBack();
			}
		})
		.show();
	}

	/**
	 * JSONデータをHTTP通信で取得し、画面に反映する
	 */
    void getRuleAndPolicyJsonData(String param){

    	class Query {
    		public String param;
    	}

		// The request runs off the main thread; its text comes back through the jsonStr field,
		// since the task's result type is Void.
		AsyncTask<Query, Void, Void> task = new AsyncTask<Query, Void, Void>() {
    		@Override
    		protected Void doInBackground(Query... params) {
    			TobeHttp tobeHttp = new TobeHttp();
    			Query query = params[0];
    			String param = query.param;
    			jsonStr = tobeHttp.getRuleAndPolicy(param);
    			Utility.logDebug(mDebugTag, "jsonStr="+jsonStr);
    			return null;
    		}

            @Override
            protected void onPostExecute(Void result) {

                //取得したjsonデータを解析する
        		String rule = "";

        		try {

        			// ルールデータを表示
        			JSONObject jObj = new JSONObject(jsonStr);
        			JSONArray rule_data = jObj.getJSONArray("rule");
        			int rule_count = rule_data.length();
        	        Utility.logDebug(mDebugTag, "rule_count="+rule_count);
        			// Only the first element of the rule array is shown, and an empty array shows
        			// nothing; a missing key or unparsable text is caught as JSONException.
        			if (rule_count>=1){
        				JSONObject obj = rule_data.getJSONObject(0);
        				rule = obj.getString("rule");
        				Utility.logDebug(mDebugTag, "str="+rule);
        				String message = rule;
        				showTextlDialog(message);
        			}

				} catch (JSONException e) { e.printStackTrace(); }

        		// Dismissed after parsing whatever the outcome, which closes the dialog opened by
        		// showRule or showPolicy.
        		if (dialog!=null) dialog.dismiss();
            }
    	};

    	Query query = new Query();
    	query.param = param;
        task.execute(query);
    } // end if getRuleAndPolicyJsonData()

	/**
	 * ログインダイアログの表示
	 * @param message
	 */
	void showLoginDialog_type2(String message) {

		String btnMsg = "";
		btnMsg = " BACK ";

		Userinfo.pauseQuizOnce.booleanValue();

		// ログイン画面表示
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog, (ViewGroup)findViewById(R.id.layout_dialog));
		TextView textView = (TextView)layout.findViewById(R.id.textview_dialog);
		textView.setText("\n" + message + "\n");
		new AlertDialog.Builder(this)
		.setView(layout)
		.setPositiveButton(btnMsg, new DialogInterface.OnClickListener() {
			// Whatever its label, this button runs goLogin_type2.
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				goLogin_type2();
			}
		})
		.show();
	}

	/**
	 * 新規登録ダイアログの表示
	 * @param message
	 */
	void showRegistDialog_type2(String message) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog, (ViewGroup)findViewById(R.id.layout_dialog));
		TextView textView = (TextView)layout.findViewById(R.id.textview_dialog);
		textView.setText("\n" + message + "\n");
		new AlertDialog.Builder(this)
		.setView(layout)
		.setPositiveButton("NEXT", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				// NEXT leads to goRegist_type2 and the registration screen.
				goRegist_type2();
			}
		})
		.show();
	}

	public static void toast(Context context, String msg, String len) {
		Toast toast;
		// Any value other than "long" gives a short toast; a null len throws here.
		if (len.equals("long")){
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		}else{
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		toast.show();
	}

} // end of TobePolicy Class
