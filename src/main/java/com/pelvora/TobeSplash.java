/*
 * Runs at launch: it records a Facebook install, shows the splash layout and schedules
 * splashHandler to open TobeTopPage after half a second. Meanwhile it reads package and version
 * data, lets Userinfo's static methods collect device and account details, and sets a default push
 * preference. For a VIEW intent it stores the text after the first "//" of the URI as adidStr. The
 * public static fields act as global state for other screens, such as tobeDomain, which they use
 * to build URLs.
 */
package com.pelvora;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.android.Facebook;

public class TobeSplash extends Activity {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
	/**
	 * Full text of the data URI from the latest VIEW launch intent.
	 */
	public static String URL = "";			//アプリURLスキーム用
	public static String adidStr = "";		//アプリURLスキーム用(二次元コードからの場合はアドキャンコード)
	public static String tobeUrl = "http://site.example/";
	public static String tobeDomain = "http://site.example/";
	public static String autoStr = "";
    public static Boolean newCommer = false;	//新規ログインの場合はtrue, 既存ログインの場合はfalseを格納する
	private boolean isRepeat = true;
	public static Boolean autoLogin = false;
	public static String devToken = "";
	public static int country_id = 1;		// ログインした国ID
	public static String packageName;
	public static int versionCode;
	public static String versionName;
	
	public TextView myTextView;
	public TextView textViewURL;
	
	// デバッグログ出力フラグ（通常はfalse）
	public static Boolean mDebugLog = false;
	/**
	 *  Webでログインした場合のフラグ
	 *  WebLogin->RegistTwitter，RegistFacebook用
	 *  */
	public static Boolean webLoginBtnFlag 	= false;
	/**
	 *  Webで登録した場合のフラグ 
	 *  WebRegist->RegistTwitter,RegistFacebook用 
	 *  */
	public static Boolean webRegistBtnFlag 	= false;	
	/**
	 *  デバッグタグ
	 */
	String mDebugTag = "debug:TobeRegist";
	
	/**
	 * スプラッシュを表示
	 * {@link TobeSplash.splashHandler}にて画面遷移
	 * 端末情報の取得
	 * プッシュ通知の設定が無い場合は初期値をセット
	 * 
	 * 
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Facebook fb_in = new Facebook("YOUR_FACEBOOK_APP_ID");
	    fb_in.publishInstall(getApplicationContext());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);				//タイトルバーを非表示にする
		setContentView(R.layout.splash);							//splashレイアウトを表示
		
		/*
		 * splashHandler()クラス呼び出し
		 * */
		Handler hdl = new Handler();
		// The runnable goes to the main thread's queue, so the rest of onCreate, including adidStr
		// handling, finishes before the transition runs.
		hdl.postDelayed(new splashHandler(), 500);					//0.5秒後に遷移
		Intent intent = getIntent();								//URLスキーム処理開始
		String action = intent.getAction();


		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		int height   = disp.getHeight();
		int width    = disp.getWidth();
		
		//パッケージ名、アプリバージョン等の取得
		Context context = getApplicationContext();
		versionCode = Utility.getVersionCode(context);
		versionName = Utility.getVersionName(context);
		packageName = context.getPackageName();
		
		Utility.logDebug(mDebugTag, "packageName="  + packageName);
		Utility.logDebug(mDebugTag, "versionCode="  + versionCode);
		Utility.logDebug(mDebugTag, "versionName="  + versionName);
		
		//AndroidId取得
		Userinfo.getAndroidId(getBaseContext());
		Utility.logDebug(mDebugTag, "android_id=" + Userinfo.android_id);
		//SharedPref取得
		Userinfo.getSharedPref(this);
		//Gmailアカウントからメールアドレスを取得
		Userinfo.getGmailAddress(this);
		//電話番号を取得
		Userinfo.getTelephonyManager(this);
		
		//Push設定
		pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
		
		// 設定値無い場合のみPush receiveをセット
		if(pref.getString("push", "").equals("")) {
			editor = pref.edit();
			editor.putString("push", "受信する");
			editor.commit();
		}

		// Cleared on every launch so a code from an earlier link does not carry over to a plain
		// start.
		adidStr = "";		//adidをクリア
		
		/*
		 * アプリURLスキーム処理
		 * */
    	if (Intent.ACTION_VIEW.equals(action)) {
    		Uri uri = intent.getData();
    		URL = uri.toString();							// 取得データをStringに格納
    		String[] UrlArray = URL.split("//");			// split "//" to get adcan or askl
    		if(UrlArray.length > 1){
    			adidStr = UrlArray[1];
    			editor = pref.edit();                                     // SharedPrefの編集開始
    			// The home button is hidden only when the URI actually carried a segment after
    			// "//".
    			editor.putBoolean("showHomeFlg", false);                        // HOME画面に戻るボタン非表示
    			editor.commit();
    		}
    			
    		
    	}
		else if (Intent.ACTION_MAIN.equals(action)) {
			/*
			 * Topページへの遷移はsplashHandlerで行う
			 * */
		}	
	}
	
	
	@Override
	/**
	 * クリック禁止
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch, so taps on the splash have no effect.
		return true;
	}


	/**
	 * 画面遷移
	 * TobeTopPageとくにURLスキーム処理用(固定のURLを代入)
	 * 
	 *
	 */
	class splashHandler implements Runnable {
		public void run() {

		    // isFinishing prevents opening the top page if the splash was closed during the 500 ms
		    // delay.
		    if(isRepeat && !isFinishing()){
		        // The shared start URL is reset to the domain before the top page reads it.
		        tobeUrl = tobeDomain;
		    	Intent i = new Intent(getApplicationContext(), TobeTopPage.class);	//TopPageへ遷移　―アプリURLスキーム処理―
	        		startActivity(i);
	        		finish();
		    }
	    }
	}
	
}
