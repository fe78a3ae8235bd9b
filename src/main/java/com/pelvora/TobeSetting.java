/*
 * Shows the push-notification settings and keeps the choice in the "TobeSetting" preferences under
 * "push". onCreate reflects the stored value in the radio group, and every later radio change is
 * written back immediately and also updates c2dmBool. Pressing the Set button registers or
 * unregisters with C2DM according to c2dmBool, opens TobeSiteView and closes this screen. The back
 * key is swallowed, so Set is the way out.
 */
package com.pelvora;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * プッシュ通知の設定画面
 * ページを読み込んだタイミングでリスナをセットして
 * 設定ボタンがクリックされたときにC2DMの登録・解除を行う
 *
 */
public class TobeSetting extends Activity{
	
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private Button setButton;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioGroup radioGroup1;
	private RadioGroup radioGroup2;
	private String autoStr;
    public static boolean autoLogin;
	private String pushStr;
	/**
	 * Receive flag shared between onCreate, the radio listener and setAdapter; true means register
	 * on Set.
	 */
	private Boolean c2dmBool ;
	@Override
	
	/**
	 * 設定画面を表示する
	 * ボタンの生成、リスナーセット
	 * 
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 起動時にキーボードを表示しない
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
		setContentView(R.layout.setting);
		setButton = (Button)findViewById(R.id.Set);
		//関連付け
		setButton.setOnClickListener(new setAdapter());;
		
		//関連付け
		radio0 = (RadioButton)findViewById(R.id.radio0);
		radio1 = (RadioButton)findViewById(R.id.radio1);
		radioGroup1 = (RadioGroup)findViewById(R.id.radioGroup1);

		// PUSH配信
		pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
		pushStr = pref.getString("push", "");
		// A missing value counts as receiving, and it is written back so the preference is no
		// longer empty afterwards.
		if(pushStr.equals("受信する") || pushStr.equals("")) {
			c2dmBool = true;
			// The group is checked before the change listener is attached, so this initial
			// selection does not trigger a preference write.
			radioGroup1.check(R.id.radio0);
			// 1度でも設定をすれば、SharedPrefにpush設定が残る
			editor = pref.edit();
			editor.putString("push", "受信する");
			editor.commit();
		}
		else {
			c2dmBool = false;
			radioGroup1.check(R.id.radio1);
		}
		
		//ラジオボタンのON・OFFを切り替えた時に呼ばれるイベントリスナー
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				//選択したボタンのIDが引数に渡される
				public void onCheckedChanged(RadioGroup radioGroup1, int checkedId) {
				//チェックされたボタンのインスタンスを取得する
				RadioButton radioButton = (RadioButton)findViewById(checkedId);
				//選択したラジオボタンの名前で受信可否を判定する
				if(radioButton.getText().equals("受信する")){
				c2dmBool = true;
				}
				else{
					c2dmBool = false;
				}
				
				//選択したラジオボタンの名前を書き込む
				editor = pref.edit();
				// The stored value is the label itself, which onCreate later compares against
				// "受信する".
				editor.putString("push", radioButton.getText().toString());
				Log.d("debug:TobeSetting:push", radioButton.getText().toString());
				editor.commit();
				Log.d("debug:TobeSetting:push", radioButton.getText().toString());

			}
		});
		
	}
	
	/**
	 * C2DM登録
	 * 	
	 * {@link setAdapter#onClick(View)}にて呼び出す
	 * 
	 */
	public void registC2DM(){
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		// アプリケーションを識別するためにインテントを設定する
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0)); // boilerplate
		// サーバーを識別するため送信元（本人）を設定する
		registrationIntent.putExtra("sender", "c2dm.sender@push.example");
		//受信すべき情報を処理するするサービスにインテントを送信します
		startService(registrationIntent);
		
	}
	
	/**
	 * C2DM登録解除
	 * 	
	 * {@link setAdapter#onClick(View)}にて呼び出す
	 * 
	 */
	public void unRegistC2DM(){
		Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		// アプリケーションを識別するためにインテントを設定する
		unregIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0)); // boilerplate
		// サーバーを識別するため送信元（本人）を設定する
		unregIntent.putExtra("sender", "c2dm.sender@push.example");
		//受信すべき情報を処理するするサービスにインテントを送信します
		startService(unregIntent);
	}
	
	/**
	 * リスナ
	 * 設定ボタンが押された際にC2DMの登録・解除を行い、TobeSiteViewへ遷移する
	 * {@link TobeSetting#onCreate(Bundle)}にてリスナーをセットする
	 * 
	 */
	class setAdapter implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// The action follows the current selection rather than whether it changed, so pressing
			// Set always sends one register or unregister request.
			if(c2dmBool) {
				registC2DM();	
			}
			else {
				unRegistC2DM();
			}
			Userinfo userInfo = new Userinfo();
			// An empty askl still produces a URL that ends in "?askl=".
			String tobeUrl = TobeSplash.tobeDomain + "?askl=" + userInfo.getUserAskl();
			Log.d("debug:TobeSetting:tobeUrl", tobeUrl);

			
			//TobeSiteViewへ遷移
			Intent doPush = new Intent(getApplicationContext(), TobeSiteView.class);
			doPush.putExtra("tobeUrl", tobeUrl);
			startActivity(doPush);
			//設定画面を閉じる
			finish();
			
			
		}
		
	}
	
	/**
	 * 戻るキーの押下を無効にする
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key press is consumed by returning true; every other key goes to the default
		// handling.
		return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}
	
}
