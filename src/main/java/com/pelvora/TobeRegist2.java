/*
 * Shows a read-only summary of sign-up data gathered on earlier screens and sends the registration
 * request as soon as the activity is created. onCreate copies values from TobePolicy, TobeRegist
 * and an optional intent extra into static fields, then calls goRegist_oauth; goRegist builds the
 * same kind of request from the register button. Both join Base64.encodeCheckSum values into a
 * query string, call TobeHttp.tobeUserReg, then branch on state left in Userinfo. On success they
 * store encrypted credentials in the TobeSetting preferences and open TobeTopPage; otherwise a
 * dialog sends the user back. btnRegFlag and the disable helpers keep one instance from sending a
 * second request.
 */
package com.pelvora;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TobeRegist2 extends Activity implements View.OnClickListener {

	View btnRegist;
	View btnBack;
	
	/**
	 * Holds the launching intent; onCreate reads it to see whether TobeRegistAd passed an adStr
	 * extra.
	 */
	public static Intent viewIntent;

	String mDebugTag = "debug:TobeRegist2";

	/**
	 * Set by the first registration attempt and never cleared in this class, so each instance
	 * sends at most one request.
	 */
	private boolean btnRegFlag = false;

	/**
	 * Static, so these outlive the activity and are shared by every instance; onCreate overwrites
	 * the login values from TobePolicy on each launch.
	 */
	public static String strEmail2 = "";
	public static String strPasswd2 = "";
	public static String tobeUrl = "";

	public static String nickname = "";
	public static String country = "";
	public static String state = "";

	public static String given_name;
	public static String family_name;
	public static String gender;
	public static String locale;
	/**
	 * Start at -1 and are replaced in onCreate by the ids chosen on TobeRegist.
	 */
	public static int country_id = -1;
	public static int state_id = -1;
	public static int media_id = -1;
	/**
	 * Sent as the gi parameter: 1 for "male", 2 for anything else.
	 */
	public static int gender_id ;
	public static String mediaId;
	public static String mediaPath;

	LinearLayout main_panel;
	LinearLayout wait_panel;

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	/**
	 * True while the buttons are disabled; onKeyDown reads it to decide whether to swallow the
	 * back key.
	 */
	Boolean disableFlag ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist2);
		
		Utility.logDebug(mDebugTag, "onCreate()");
		disableFlag = false;
		viewIntent = getIntent();
	
		gender = TobePolicy.gender;
		// Only an exact "male" maps to 1, so "female" or "Male" both give 2. gender must be
		// non-null, because equals is called on it.
		gender_id = 2;
		if(gender.equals("male")){
			gender_id = 1;
		}
		family_name = TobePolicy.family_name;
		given_name = TobePolicy.given_name;
		locale = TobePolicy.locale;

		btnRegist = findViewById(R.id.btnRegist);
		btnRegist.setOnClickListener(this);
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		strEmail2 = TobePolicy.accountName;
		strPasswd2 = TobePolicy.app_passwd;
		country_id = TobeRegist.country_id;
		state_id = TobeRegist.state_id;
		media_id = TobeRegist.media_id;
		mediaId = TobeRegist.mediaId ;
		mediaPath = TobeRegist.mediaStr;
		country =  TobeRegist.countryStr;
		state =  TobeRegist.stateStr;
		nickname = TobeRegist.nickStr;
		// TobeRegistAd から来た場合は、選ばれた「何で知ったか」を使う
		if (viewIntent.hasExtra("adStr")) {
			mediaPath = viewIntent.getStringExtra("adStr");
			// getIntExtra falls back to 0 when ad_id is absent, giving mediaId "0". Coming from
			// TobeRegistAd, it carries that screen's id, for example 3 for a label starting "2.".
			mediaId = String.valueOf(viewIntent.getIntExtra("ad_id", 0));
		}
		
		Utility.logDebug(mDebugTag,"(2)選択された国="+country+"("+country_id+")");
		Utility.logDebug(mDebugTag,"(2)選択された州="+state+"("+state_id+")");
		Utility.logDebug(mDebugTag,"(2)選択されたmedia="+mediaId+"/"+mediaPath+"("+media_id+")");
		
		
		// メイン画面とウェイト画面の切り替え
		main_panel = (LinearLayout) findViewById(R.id.main_panel);
		wait_panel = (LinearLayout) findViewById(R.id.wait_panel);

		// 入力した内容を表示
		String str = "E-mail address:\n" + strEmail2
				+ "\n\nName:\n"+ given_name +" "+family_name
				+ "\n\nGender:\n" +gender
				+ "\n\nCountry:\n"+country
				+ "\n\nCity/District/State:\n"+state
				+ "\n\nNickname:\n"+nickname
				+ "\n\nWhere did you know about Pelvora?:\n"+mediaPath;

		TextView objText = (TextView) findViewById(R.id.textView);
		objText.setText(str);

		// Registration starts at once, so only the wait panel is shown; nothing in this class
		// makes main_panel visible again.
		main_panel.setVisibility(View.GONE);
		wait_panel.setVisibility(View.VISIBLE);

		// 登録
		goRegist_oauth();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegist:
			goRegist();
			break;
		case R.id.btnBack:
			goBack();
			break;
		default:
			break;
		}
	}

	/**
	 * Sign-up that runs from onCreate. The result is read from Userinfo: the "already"
	 * flag shows a close dialog, login state 1 saves credentials and goes to the top page, and
	 * anything else goes back to TobePolicy.
	 */
	public void goRegist_oauth() {
		// 連打対策
		disableBtn();

		// onCreate calls this method, so the flag is already set before the user can tap anything.
		if (!btnRegFlag) {
			// フラグを更新
			btnRegFlag = true;
			
			LayoutInflater inflater = LayoutInflater.from(this);
			// One dialog layout is inflated here and reused by whichever result branch runs; each
			// branch only changes its text.
			final View layout = inflater.inflate(R.layout.dialog,(ViewGroup) findViewById(R.id.layout_dialog));

			final TextView textView = (TextView) layout.findViewById(R.id.textview_dialog);
			String str = "";

			// Base64でエンコード
			String apcd = strEmail2 + ":" + strPasswd2;
			// email:password is encoded for reg_apcd, and the same enc string is later encrypted
			// and stored, so the saved value matches what was sent.
			String enc = Base64.encodeCheckSum(apcd);
			// The dev value joins Userinfo's subscriberId and phoneNumber with a colon before
			// encoding.
			String phone_state = Userinfo.subscriberId + ":"
					+ Userinfo.phoneNumber;
			String enc2 = Base64.encodeCheckSum(phone_state);
			String first_name = Base64.encodeCheckSum(given_name);
			String last_name = Base64.encodeCheckSum(family_name);
			String nick = Base64.encodeCheckSum(nickname);
			String country_ = Base64.encodeCheckSum(country);
			String state_ = Base64.encodeCheckSum(state);

			// APIリクエスト
			TobeHttp tobeHttp = new TobeHttp();

			// Parameter order gives si=102&a=1&reg_apcd=..&dev=..&mi=..&ni=..&ct=..&st=..&fn=..&ln=..&gi=1.
			String api = "si=102" + "&a=1" + "&reg_apcd=" + enc
					+ "&dev=" + enc2 + "&mi=" + mediaId;
					api += "&ni=" + nick + "&ct=" + country_ + "&st=" + state_;
	
			api += "&fn=" + first_name + "&ln=" + last_name
					+ "&gi="
					+ gender_id;
	
			// The branches below read Userinfo right after this call returns, so they act on
			// whatever state tobeUserReg left there.
			tobeHttp.tobeUserReg(api);

			// The duplicate case re-enables the buttons, because this instance stays open until
			// CLOSE is pressed.
			if (Userinfo.getAlreadyFlag() == true) {
				enableBtn();
				Log.d("debug:TobeRegist2:alreadyExist", "メルアドが重複");
				// 登録済みであることを伝える
				str = getText(R.string.already_exist).toString();
				textView.setText(str);
				new AlertDialog.Builder(this).setView(layout)
						.setPositiveButton("CLOSE",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Clears the shared flag so the next getAlreadyFlag check
										// does not see this duplicate result again.
										Userinfo.setAlreadyFlag(false);
										dialog.cancel();
										finish();
									}
								}).show();
			} else if (Userinfo.getUserLogin() == 1) {
				main_panel.setVisibility(View.GONE);
				wait_panel.setVisibility(View.VISIBLE);

				// ID,PASS等を暗号化
				String encrypted_strEmail2 = "";
				String encrypted_strPasswd2 = "";
				String encrypted_enc = "";
				String encrypted_enc2 = "";
				String encrypted_goauth_id = "";

				// Each value is encrypted in its own try, so one failure leaves only that value as
				// "" and it is still stored; the others are unaffected.
				try {
					encrypted_strEmail2 = Crypto.encrypt(strEmail2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					encrypted_strPasswd2 = Crypto.encrypt(strPasswd2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					encrypted_enc = Crypto.encrypt(enc);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					encrypted_enc2 = Crypto.encrypt(enc2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// goauth_id is stored as a second copy of the encrypted email.
				encrypted_goauth_id = encrypted_strEmail2;

				pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
				editor = pref.edit();
				// チェックのON OFF
				editor.putString("autologin", "する");

				editor.putString("tobeemail", encrypted_strEmail2);
				editor.putString("tobepassword", encrypted_strPasswd2);
				editor.putString("enc", encrypted_enc);
				editor.putString("enc2", encrypted_enc2);
				editor.putString("goauth_id",encrypted_goauth_id);

				// commit writes synchronously, so the preferences are saved before the dialog
				// appears.
				editor.commit();

				Utility.logDebug(mDebugTag, "strEmail2=" + strEmail2);
				Utility.logDebug(mDebugTag, "strPasswd2=***");
				Utility.logDebug(mDebugTag, "enc=***");
				Utility.logDebug(mDebugTag, "enc2=" + enc2);
				Utility.logDebug(mDebugTag, "encrypted_goauth_id=" + encrypted_goauth_id);

				str = getText(R.string.regist_complete_type2).toString();
				textView.setText(str);

				String btnMsg = "Start Pelvora!";
				Userinfo.pauseQuizOnce.booleanValue();
				
				// Not cancelable, so only the button can close it, and that leads to goTopPage.
				// enableBtn is not called on this path, so the buttons stay disabled.
				new AlertDialog.Builder(this).setView(layout)
				.setCancelable(false)
				.setPositiveButton(btnMsg,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									dialog.cancel();
									goTopPage();
								}
							}).show();
			} else {
				// An unknown result here returns to TobePolicy, whereas the error path in goRegist
				// returns to TobeRegist.
				enableBtn();
				Log.d("debug:TobeRegist2:error", "error");
				str = "An unknown error occured.";
				textView.setText(str);
				new AlertDialog.Builder(this).setView(layout)
						.setPositiveButton("CLOSE",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent intent = new Intent(
												TobeRegist2.this.getApplicationContext(),
												TobePolicy.class);
										TobeRegist2.this.startActivity(intent);
										dialog.cancel();
										finish();
									}
								}).show();
			}

		} else {
			// Reached on any call after the flag has been set.
			toast(getApplicationContext(), "Please wait.", "short");
		}
	}

	/**
	 * Opens TobeTopPage on the last question URL with askl added, and keeps the screen out of
	 * recents.
	 */
	private void goTopPage() {
		Intent intentSiteView = new Intent(
				getApplicationContext(), TobeTopPage.class);
		// 履歴に残さないためのフラグ
		intentSiteView.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		String url = "";

		// 出題中URLにaskl を付けてセット
		int pos = Userinfo.lastUrl.indexOf(".php?");
		// ".php?" is tested first because any URL containing it also contains ".php". For example,
		// "q.php?x=1" gives "q.php?x=1&askl=N", "q.php" gives "q.php?askl=N", and "q.html" is
		// passed through unchanged.
		if (pos != -1) {
			url = Userinfo.lastUrl + "&askl="
					+ Userinfo.getUserAskl();
		} else {
			pos = Userinfo.lastUrl.indexOf(".php");
			if (pos != -1) {
				url = Userinfo.lastUrl + "?askl="
						+ Userinfo.getUserAskl();
			} else {
				url = Userinfo.lastUrl;
			}
		}
		intentSiteView.putExtra("setUrl", url);
		intentSiteView
		.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intentSiteView);

		// Finishing removes the registration screen, so back does not return to it.
		finish();
	}
	
	/**
	 * Button-driven sign-up. It sends what goRegist_oauth sends, nickname (ni) and state (st)
	 * among them.
	 */
	public void goRegist() {
		
		// 連打対策
		disableBtn();

		// goRegist_oauth has already set this flag from onCreate, so on the same instance a button
		// tap ends in the toast below.
		if (!btnRegFlag) {
			// フラグを更新
			btnRegFlag = true;

			LayoutInflater inflater = LayoutInflater.from(this);
			final View layout = inflater.inflate(R.layout.dialog,(ViewGroup) findViewById(R.id.layout_dialog));

			final TextView textView = (TextView) layout.findViewById(R.id.textview_dialog);
			String str = "";

			// Base64でエンコード
			String apcd = strEmail2 + ":" + strPasswd2;
			String enc = Base64.encodeCheckSum(apcd);
			String phone_state = Userinfo.subscriberId + ":"
					+ Userinfo.phoneNumber;
			String enc2 = Base64.encodeCheckSum(phone_state);
			String nick = Base64.encodeCheckSum(nickname);
			String country_ = Base64.encodeCheckSum(country);
			String state_ = Base64.encodeCheckSum(state);
			String first_name = Base64.encodeCheckSum(given_name);
			String last_name = Base64.encodeCheckSum(family_name);

			// APIリクエスト
			TobeHttp tobeHttp = new TobeHttp();

			String api = "si=102" + "&a=1" + "&reg_apcd=" + enc
					+ "&dev=" + enc2 + "&mi=" + mediaId ;
			api += "&ni=" + nick + "&ct=" + country_+ "&st=" + state_;
	
			api += "&fn=" + first_name + "&ln=" + last_name
					+ "&gi="
					+ gender_id;
	
			tobeHttp.tobeUserReg(api);
			// Logs the full query with only the reg_apcd value masked.
			Utility.logDebug(mDebugTag, "str=" + api.replace("reg_apcd=" + enc, "reg_apcd=***"));

			// already codes: 1 means the email is taken, 2 the nickname, 3 both. Any other
			// positive value leaves the message empty but still shows the Modify dialog.
			if (Userinfo.already > 0) {
				enableBtn();
				str = "";
				switch(Userinfo.already){
					case 1:
						Utility.logDebug(mDebugTag, "メルアドが重複");
						// 登録済みであることを伝える
						str = "E-mail address is already in use.";
						break;
					case 2:
						Utility.logDebug(mDebugTag, "ニックネームが重複");
						str = "Nickname is already in use.";
						break;
					case 3:
						Utility.logDebug(mDebugTag, "メルアド＆ニックネームが重複");
						str = "E-mail address and Nickname are already in use.\n\n";
						break;
				}
				
				textView.setText(str);
				new AlertDialog.Builder(this).setView(layout)
						.setPositiveButton("Modify",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Modify clears the shared flag and reopens TobeRegist so
										// the user can change the conflicting fields.
										Userinfo.setAlreadyFlag(false);
										Intent intent = new Intent(
												TobeRegist2.this.getApplicationContext(),
												TobeRegist.class);
										TobeRegist2.this.startActivity(intent);
										dialog.cancel();
										finish();
									}
								}).show();
			} else if (Userinfo.getUserLogin() == 1) {
				main_panel.setVisibility(View.GONE);
				wait_panel.setVisibility(View.VISIBLE);

				// ID,PASS等を暗号化
				String encrypted_strEmail2 = "";
				String encrypted_strPasswd2 = "";
				String encrypted_enc = "";
				String encrypted_enc2 = "";

				try {
					encrypted_strEmail2 = Crypto.encrypt(strEmail2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					encrypted_strPasswd2 = Crypto.encrypt(strPasswd2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					encrypted_enc = Crypto.encrypt(enc);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					encrypted_enc2 = Crypto.encrypt(enc2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
				editor = pref.edit();
				// チェックのON OFF
				editor.putString("autologin", "YES");

				editor.putString("tobeemail", encrypted_strEmail2);
				editor.putString("tobepassword", encrypted_strPasswd2);
				editor.putString("enc", encrypted_enc);
				editor.putString("enc2", encrypted_enc2);
				editor.putInt("country_id", country_id);

				editor.commit();

				Utility.logDebug(mDebugTag, "strEmail2=" + strEmail2);
				Utility.logDebug(mDebugTag, "strPasswd2=***");
				Utility.logDebug(mDebugTag, "enc=***");
				Utility.logDebug(mDebugTag, "enc2=" + enc2);

				str = getText(R.string.regist_complete).toString();
				textView.setText(str);
				new AlertDialog.Builder(this).setView(layout)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										Utility.logDebug(mDebugTag, "Userinfo.lastUrl="
												+ Userinfo.lastUrl);
										Intent intentSiteView = new Intent(
												TobeRegist2.this.getApplicationContext(), TobeTopPage.class);
										intentSiteView.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
										String url = "";

										// 出題中URLにaskl を付けてセット
										int pos = Userinfo.lastUrl.indexOf(".php?");
										if (pos != -1) {
											url = Userinfo.lastUrl + "&askl="
													+ Userinfo.getUserAskl();
										} else {
											pos = Userinfo.lastUrl.indexOf(".php");
											if (pos != -1) {
												url = Userinfo.lastUrl + "?askl="
														+ Userinfo.getUserAskl();
											} else {
												url = Userinfo.lastUrl;
											}
										}
										intentSiteView.putExtra("setUrl", url);
											
										// アニメーションなしで遷移
										intentSiteView
												.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										TobeRegist2.this.startActivity(intentSiteView);
										finish();
									}
								}).show();
			} else {
				// Errors here re-enable the buttons and return to TobeRegist when CLOSE is
				// pressed.
				enableBtn();
				Utility.logDebug(mDebugTag, "error");
				str = "An error ocurrerd.Please try again.";
				textView.setText(str);
				new AlertDialog.Builder(this).setView(layout)
						.setPositiveButton("CLOSE",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent intent = new Intent(
												TobeRegist2.this.getApplicationContext(),
												TobeRegist.class);
										TobeRegist2.this.startActivity(intent);
										dialog.cancel();
										finish();
									}
								}).show();
			}

		} else {
			toast(getApplicationContext(), "Now loading.", "short");
		}
	}
	
	/**
	 * Makes both buttons unclickable and sets disableFlag so onKeyDown also blocks the back key.
	 */
	private void disableBtn(){
		disableFlag = true;
		btnRegist.setClickable(false);
		btnBack.setClickable(false);
	}
	
	private void enableBtn(){
		disableFlag = false;
		btnRegist.setClickable(true);
		btnBack.setClickable(true);
		
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		//連打対策
		if(disableFlag){
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 戻るボタンの処理
					// 親クラスのメソッドを呼ばない＝戻らない
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Starts a new TobeRegist and finishes this activity instead of only popping it.
	 */
	public void goBack() {
		Intent intent = new Intent(TobeRegist2.this.getApplicationContext(),
				TobeRegist.class);
		TobeRegist2.this.startActivity(intent);
		finish();
	}

	/**
	 * The back press routes to goBack, so the user lands on TobeRegist.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * "long" picks LENGTH_LONG, and any other value, such as "short", picks LENGTH_SHORT; time
	 * must be non-null.
	 */
	public static void toast(Context act, String str, String time){
		Toast toast;
		
		if(time.equals("long")){
			toast = Toast.makeText(act, str,Toast.LENGTH_LONG);
		}else{
			toast = Toast.makeText(act, str,Toast.LENGTH_SHORT);
		}
		
		toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		toast.show();
	}
}
