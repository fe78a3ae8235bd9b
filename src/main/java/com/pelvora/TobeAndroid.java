/*
 * Login screen that also holds app-wide user state in static fields, reached through instance
 * getters and setters. onCreate restores the saved email, encrypted password and save toggle from
 * the tobeDataStorage preferences. The login button writes them back, then an AsyncTask sends the
 * encoded credentials through TobeHttp off the UI thread. Back on the UI thread it opens
 * TobeSiteView or shows a failure dialog, depending on Userinfo's login status. The other buttons
 * each open TobeSiteView on a fixed URL passed in the tobeUrl extra and finish this screen.
 */
package com.pelvora;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class TobeAndroid extends Activity {

	public static int rakuten_user=0;

	// ユーザログインステータスの保持 1=>ログイン 0=>ログアウト
	public static int user_login=0;
	// ユーザ動画ギフト
	public static Integer user_neo_gift=0;
	// ユーザチケットポイント
	public static Integer user_hint_ticket=0;
	// ユーザのネオポイント
	public static Integer user_neo_point=0;
	// ユーザネーム
	public static String user_nickname="";
	// ユーザランク
	public static Integer user_rank=0;
	// nowユーザランク
	public static Integer now_rank=0;

	// ユーザaskl
	public static String user_askl="";

	// ユーザーid
	public static String user_id="";
	// メディアID
	public static Integer media_id=0;

	// backKeyEffect
	public static boolean backKeyEffect= true;

	public static boolean alreadyFlag = false;

	/**
	 * Changed through setQuizFlg, which also sets backKeyEffect: false when the flag is 1, true
	 * for any other value.
	 */
	public static int quizFlg = 0;
	public static int memberOnlyFlg = 0;
	public static Integer quiz_trial=0;
	
	public static boolean listFlag = false;

	private Button goButton;
	private Button appCloseButton;
	private Button remindButton;
	private Button newButton;
	// てべログインURL
	public static String tobeUrl="";
	public TextView textViewURL;
	public TextView myTextView;
	/**
	 * Static, so it holds the view from the most recently created instance of this screen.
	 */
	public static ImageView rakutenButton;
	public String rakutenAPI="";
	public boolean rakutenBtnFlag = false;
	public boolean loginBtnFlag = false;


	// オーバーライド かつonCreate
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        // Keeps the soft keyboard closed when the screen opens, even though the email field could
        // take focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.main);

		final ToggleButton objSave = (ToggleButton) findViewById(R.id.saveChkbox);
		final EditText objEmail = (EditText) findViewById(R.id.emailText);
		final EditText objPasswd = (EditText) findViewById(R.id.passwdText);

		// データ取得
		// ロードするデータは、データを保存した時と同じファイル名を指定する
		SharedPreferences prefs = getSharedPreferences("tobeDataStorage", MODE_PRIVATE);
		// Same file and keys that TobeWebViewAdapter writes on each login with a non-empty email.
		String tobesave = prefs.getString("tobesave", "");
		String tobemail = prefs.getString("tobemail", "");
		// The saved password is kept encrypted.
		String tobepass = "";
		// If decryption throws, the stack trace is printed and the password field stays empty.
		try {
			tobepass = Crypto.decrypt(prefs.getString("tobepass", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (tobemail != ""){
			objEmail.setText(tobemail);
		}
		// The password is restored under the email's condition, since the login handler saves a
		// password only together with an email.
		if (tobemail != ""){
			objPasswd.setText(tobepass);
		}
		// tobesave holds "1" when the save toggle was on at the last saved login and "" otherwise,
		// so any non-empty value checks the toggle.
		if (!"".equals(tobesave)){
			objSave.setChecked(true);
		} else {
			objSave.setChecked(false);
		}

		// てべマガログインボタン
		goButton = (Button) findViewById(R.id.GoButton);
		goButton.setOnClickListener(new TobeWebViewAdapter());

		// アプリ終了ボタン
		appCloseButton = (Button) findViewById(R.id.AppClose);
		appCloseButton.setOnClickListener(new TobeAppCloseAdapter());

		// パスワード再発行
		remindButton = (Button) findViewById(R.id.remind);
		remindButton.setOnClickListener(new TobeRemindAdapter());

		// 新規登録
		newButton = (Button) findViewById(R.id.newuser);
		newButton.setOnClickListener(new TobeNewUserAdapter());

		rakutenButton = (ImageView) findViewById(R.id.rakutenButton);
		rakutenButton.setOnClickListener(new RakutenButtonAdapter());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        // Consuming the back key-down keeps the default handling from closing this screen; every
        // other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        switch (keyCode)
	        {
	            case KeyEvent.KEYCODE_BACK:
	            	return true;
	        }
        }

        return super.onKeyDown(keyCode, event);
    }

	public void getContentView() {
	}

	/**
	 * These accessors are instance methods over static fields, so every instance and every caller
	 * share one value.
	 */
	public int getUserLogin(){
		return user_login;
	}

	/**
	 * Zero logs the user out by resetting gift, ticket, point, nickname, both ranks, id and quiz
	 * trial; user_askl, media_id, rakuten_user and the flags keep their values, and any non-zero
	 * value only sets user_login.
	 */
	public void setUserLogin(int flg){
		user_login = flg;
		if(flg==0){
			user_neo_gift = 0;
			user_hint_ticket = 0;
			user_neo_point = 0;
			user_nickname = "";
			user_rank = 0;
			user_id = "";
			user_hint_ticket = 0;
			now_rank = 0;
			quiz_trial = 0;
			Log.d("debug:TobeAndroid:" , "ログアウト");
		}
	}

	public boolean getBackKeyEffect(){
		return backKeyEffect;
	}

	public void setBackKeyEffect(boolean flg){
		backKeyEffect = flg;
	}

	public Integer getQuizFlg(){
		return quizFlg;
	}

	/**
	 * flg is unboxed for the comparison, so null throws; for example 1 turns backKeyEffect off,
	 * while 0 or 2 turn it on.
	 */
	public void setQuizFlg(Integer flg){
		if(flg==1){
		setBackKeyEffect(false);
		}
		else{
		setBackKeyEffect(true);
		}
		quizFlg = flg;
	}

	public Integer getMemberOnlyFlg(){
		return memberOnlyFlg;
	}

	public void setMemberOnlyFlg(Integer flg){
		memberOnlyFlg = flg;
	}

	public Integer getUserNeoGift(){
		return user_neo_gift;
	}

	public void setUserNeoGift(Integer gift){
		user_neo_gift = gift;
	}

	public Integer getUserHintTicket(){
		return user_hint_ticket;
	}

	public void setUserHintTicket(Integer hint){
		user_hint_ticket = hint;
	}

	public Integer getQuizTrial(){
		return quiz_trial;
	}

	public void setQuizTrial(Integer trial){
		quiz_trial = trial;
	}


	public Integer getMediaId(){
		return media_id;
	}

	public void setMediaId(Integer id){
		media_id = id;
	}

	public Integer getUserNeoPoint(){
		return user_neo_point;
	}

	public void setUserNeoPoint(Integer point){
		user_neo_point = point;
	}

	public String getUserNickname(){
		return user_nickname;
	}

	public void setUserNickname(String nickname){
		user_nickname = nickname;
	}

	public void setUserId(String userId){
		user_id = userId;
	}

	public Integer getRakutenUser(){
		return rakuten_user;
	}
	
	public void setRakutenUser(Integer rakutenUser){
		rakuten_user = rakutenUser;
	}
	
	public Integer getUserRank(){
		return user_rank;
	}

	public void setUserRank(Integer rank){
		user_rank = rank;
	}

	public Integer getUserNowRank(){
		return now_rank;
	}

	public void setUserNowRank(Integer rank){
		now_rank = rank;
	}

	public String getUserAskl(){
		return user_askl;
	}

	public void setUserAskl(String askl){
		user_askl = askl;
	}

	public Boolean getAlreadyFlag(){
		return alreadyFlag;
	}

	public void setAlreadyFlag(Boolean flag){
		alreadyFlag = flag;
	}

	public void mailSend(String url){
		//アドレスはmailto: でくくってあげる
		//これでuriの形にする
		final Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(url));
		super.startActivity(intent);
	}

	/**
	 * Like mailSend, but the intent is built and started on a new thread; mail is copied to a
	 * final local so the Runnable can capture it.
	 */
	public void sendMail(String mail){
		final String para = mail;
		new Thread(new Runnable(){//スレッドの生成開始
		    @Override
		    public void run() {
		    	//アドレス(to)などはmailto: でくくる
		    	final Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse(para));
				startActivity(intent);
		    }
		}).start();//スレッドの生成終了
	}

	class RakutenButtonAdapter implements View.OnClickListener {


		public void onClick(View v) {
			rakutenBtnFlag = true;
			// An OpenID 2.0 checkid_setup request with identifier_select for both claimed_id and
			// identity, so the provider picks the user's identity, and with return_to pointing at
			// the site's login handler.
			rakutenAPI = "https://api.id.rakuten.co.jp/openid/auth?" +
							"openid.ns=http://specs.openid.net/auth/2.0&" +
							"openid.return_to=http://login.service.example/rpc_login.php?site_id=31&" +
							"openid.claimed_id=http://specs.openid.net/auth/2.0/identifier_select&" +
							"openid.identity=http://specs.openid.net/auth/2.0/identifier_select&" +
							"openid.mode=checkid_setup";
			Log.d("debug:TobeAndroid:rakutenAPI", rakutenAPI);
			
			if (rakutenAPI.equals("")) {
				Log.i("debug:TobeAndroid:rakutenAPI", "empty");
				Log.d("debug:TobeAndroid:rakutenAPI1", rakutenAPI);
			} else {
				Log.i("debug:TobeAndroid:rakutenAPI", "exist");
				Log.d("debug:TobeAndroid:rakutenAPI1", rakutenAPI);
			}
		
			// The request loads in TobeSiteView through the tobeUrl extra, and finishing this
			// screen keeps it off the back stack.
			Intent intent = new Intent(
				    getApplicationContext(),
				    TobeSiteView.class);
				// Extraを作成
			    intent.putExtra("tobeUrl", rakutenAPI);
				startActivity(intent);
				// 自分自身を終了させる
				finish();
		}
	}
	class TobeAppCloseAdapter implements View.OnClickListener {
		public void onClick(View v) {
			// WebViewを作成する
			tobeUrl = TobeSplash.tobeDomain;
			// Opens the site domain without credentials; the static tobeUrl is updated as well, so
			// other code reading it sees this URL.
			Intent intent = new Intent(
				    getApplicationContext(),
				    TobeSiteView.class);
				// Extraを作成
			    intent.putExtra("tobeUrl", tobeUrl);
				startActivity(intent);
				// 自分自身を終了させる
				finish();
		}
	}
	class TobeNewUserAdapter implements View.OnClickListener {
		public void onClick(View v) {
			// WebViewを作成する
			tobeUrl = "http://service.example/sp_php/sp_user_reg1.php?site_id=31";
			// Userinfo's login status is set to 0 before leaving, so a later login attempt starts
			// from the state that onPostExecute checks.
			Userinfo.setUserLogin(0);
			Intent intent = new Intent(
				    getApplicationContext(),
				    TobeSiteView.class);
				// Extraを作成
			    intent.putExtra("tobeUrl", tobeUrl);
				startActivity(intent);
				// 自分自身を終了させる
				finish();
		}
	}
	class TobeRemindAdapter implements View.OnClickListener {
		public void onClick(View v) {
			// WebViewを作成する
			tobeUrl = "http://remind.service.example/apc_pw_remind1.php";
			// Same pattern as new-user registration, applied to the password reminder page.
			Userinfo.setUserLogin(0);
			Intent intent = new Intent(
				    getApplicationContext(),
				    TobeSiteView.class);
				// Extraを作成
			    intent.putExtra("tobeUrl", tobeUrl);
				startActivity(intent);
				// 自分自身を終了させる
				finish();
		}
	}

	// TobeWebViewAdapterクラス(View.OnClickListenerインタフェースを実装)
	class TobeWebViewAdapter implements View.OnClickListener {
		// ButtonがクリックされたらonClickが呼ばれる
		public void onClick(View v) {


			// The views are looked up again by ID at click time rather than reusing onCreate's
			// locals.
			ToggleButton objChk = (ToggleButton) findViewById(R.id.saveChkbox);
			EditText objEmail = (EditText) findViewById(R.id.emailText);
			EditText objPasswd = (EditText) findViewById(R.id.passwdText);

        	SharedPreferences prefs = getSharedPreferences("tobeDataStorage", MODE_PRIVATE);

            String chkSave = "";
			if (objChk.isChecked()) {
				chkSave = "1";
			}

            String EmailString = objEmail.getText().toString();
            String PasswdString = objPasswd.getText().toString();

            // Preferences change only when an email was entered; with an empty email the earlier
            // saved values stay as they are.
            if(!objEmail.getText().toString().equals("")){
	            SharedPreferences.Editor mEditor = prefs.edit();
	            mEditor.putString("tobesave", chkSave);
	            mEditor.putString("tobemail", EmailString);
	            // With the toggle on, the password is stored encrypted, or as an empty string if
	            // encryption throws; with it off, "" overwrites any saved password.
	            if(chkSave != "")
	            {
	            	String encrypted_passwd = "";
	            	try {
	            		encrypted_passwd = Crypto.encrypt(PasswdString);
	            	} catch (Exception e) {
	            		e.printStackTrace();
	            	}
	            	mEditor.putString("tobepass", encrypted_passwd);
	            } else{
	            	mEditor.putString("tobepass", "");
	            }
	            // commit writes synchronously, so the values are on disk before the network task
	            // starts.
	            mEditor.commit();
            }
            // The server is asked off the UI thread, and its answer is handled on it.
            new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
		            // Reset to the bare domain on each attempt; without this, repeated logins
		            // would keep appending ?apcd= to the previous URL.
		            tobeUrl = TobeSplash.tobeDomain;
		            // Both fields must be non-empty for the server to be contacted; otherwise only
		            // Userinfo's status is set to 0.
		            if(!(EmailString.length()==0)&&!(PasswdString.length()==0)){
						String apcd = EmailString + ":" + PasswdString;
						String enc = Base64.encodeCheckSum(apcd);
			    		TobeHttp tobeHttp = new TobeHttp();
			    		// Its return value is not read; the outcome is taken from
			    		// Userinfo.getUserLogin() once the task finishes.
			    		tobeHttp.tobeUserInfo("a=1&apcd="+enc);
			    		tobeUrl += ("?apcd=" + enc);
		            }else{
						Userinfo.setUserLogin(0);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Runs on the UI thread after doInBackground; a status of 1 opens the
					// logged-in site without finishing this screen, unlike the other buttons.
					if (Userinfo.getUserLogin() == 1) {
						// WebViewを作成する
						Intent intent = new Intent(
							    getApplicationContext(),
							    TobeSiteView.class);
							// Extraを作成
						    intent.putExtra("tobeUrl", tobeUrl);
							startActivity(intent);
						} else {
							// The clicked view supplies a UI context for the dialog, since an
							// application context cannot host one.
							AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
							alert.setTitle("ログイン");
							alert.setMessage("ユーザ認証に失敗しました");
							alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
							    // Yesが押された時は何もしない
							}
						});
						alert.show();
					}
				}
			}.execute();

		}
	}
}
