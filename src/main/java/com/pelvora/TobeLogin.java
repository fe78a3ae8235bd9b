/*
 * Runs the login screen. onCreate clears the stored "enc" and "askl" values and fills in the
 * e-mail field from TobeOauth.accountName. The login button calls goLogin, which checks both
 * fields and shows a dialog for the first problem it finds. If both pass, it sends "a=1&apcd="
 * plus an encoded "email:password" through TobeHttp.tobeUserInfo on a background thread. Back to
 * the UI thread, a successful result stores encrypted values in the "TobeSetting" preferences and
 * opens TobeTopPage at the last visited URL; otherwise a failure dialog is shown. Back, both the
 * key and the button, finishes the screen.
 */
package com.pelvora;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TobeLogin extends Activity implements View.OnClickListener {
	public static String strEmail = "";
	public static String strPasswd = "";

	public static TextView objEmail;
	public static EditText objPasswd;
	static public String tobeUrl;
	String mDebugTag = "debug:TobeLogin";

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	LinearLayout main_panel;
	LinearLayout wait_panel;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		Utility.logDebug(mDebugTag, "onCreate()");

		// ソフトキーボードを常に隠す
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Each time this screen is created, the stored enc and askl are overwritten with empty
		// strings before any new login.
		pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
		editor = pref.edit();
		editor.putString("enc", "");
		editor.putString("askl", "");
		editor.commit();

		main_panel = (LinearLayout) findViewById(R.id.main_panel);
		wait_panel = (LinearLayout) findViewById(R.id.wait_panel);
		// The wait panel stays hidden until a successful login swaps the two panels.
		main_panel.setVisibility(LinearLayout.VISIBLE);
		wait_panel.setVisibility(LinearLayout.GONE);

		objEmail = (TextView) findViewById(R.id.emailText);
		objPasswd = (EditText) findViewById(R.id.passwordText);

		objEmail.setText(TobeOauth.accountName);

		View btnLogin = findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);

		View btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLogin:
			goLogin();
			break;

		case R.id.btnBack:
			goBack();
			break;

		default:
			break;
		}
	}

	public void goLogin() {

		LayoutInflater inflater = LayoutInflater.from(this);
		// One dialog layout is inflated per tap and shared by whichever dialog is shown; its text
		// is set just before showing.
		final View layout = inflater.inflate(R.layout.dialog,
				(ViewGroup) findViewById(R.id.layout_dialog));
		final TextView textView = (TextView) layout
				.findViewById(R.id.textview_dialog);

		strEmail = objEmail.getText().toString();
		strPasswd = objPasswd.getText().toString();

		Utility.logDebug(mDebugTag, "strEmail=" + strEmail);

		int error = 0; // エラーチェック　0:ok,1:入力エラー
		String str = "";
		String apcd = strEmail + ":" + strPasswd;
		
		// Computed before validation and declared final so the anonymous task below can capture
		// it.
		final String enc = Base64.encodeCheckSum(apcd);
		// SubscriberId:PhoneNumber
		String phone_state = Userinfo.subscriberId + ":" + Userinfo.phoneNumber;
		final String enc2 = Base64.encodeCheckSum(phone_state);
		
		Utility.logDebug(mDebugTag, "enc2=" + enc2);

		// strEmailのバリデーション
		if (!Utility.CheckMailAddress(strEmail)) {
			// Only the first failing check shows a dialog, because the password check is in the
			// else branch.
			error = 1;
			str = "E-mail address is invalid.";
			Utility.logDebug(mDebugTag, "str=" + str);
			textView.setText(str);
			new AlertDialog.Builder(this)
					.setView(layout)
					.setPositiveButton("CLOSE",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();
		} else if (strPasswd.equals("") || strPasswd.length() == 0) {
			error = 1;
			str = "Password is not entered.";
			Utility.logDebug(mDebugTag, "str=" + str);
			textView.setText(str);
			new AlertDialog.Builder(this)
					.setView(layout)
					.setPositiveButton("CLOSE",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();
		}
		Utility.logDebug(mDebugTag, "error=" + error);

		// The request is sent only when both checks passed.
		if (error == 0) {

			// ログインチェック: the request runs off the UI thread and its answer is handled on it.
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					return TobeHttp.tobeUserInfo(params[0]);
				}

				@Override
				protected void onPostExecute(String askl) {
					String str;
					Utility.logDebug(mDebugTag, "askl=" + askl);

					// Success is judged by Userinfo.getUserLogin(); the returned askl is only
					// logged.
					if (Userinfo.getUserLogin() == 1) {

						main_panel.setVisibility(LinearLayout.GONE);
						wait_panel.setVisibility(LinearLayout.VISIBLE);

						Utility.logDebug(mDebugTag, "ユーザー認証できた");
						String encrypted_strEmail = "";
						// Each encryption failure is only printed, leaving that value as an empty
						// string, and the login still goes on.
						try {
							encrypted_strEmail = Crypto.encrypt(strEmail);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						String encrypted_strPasswd = "";
						try {
							encrypted_strPasswd = Crypto.encrypt(strPasswd);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						String encrypted_enc = "";
						try {
							encrypted_enc = Crypto.encrypt(enc);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						String encrypted_enc2 = "";
						try {
							encrypted_enc2 = Crypto.encrypt(enc2);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
						editor = pref.edit();
						editor.putString("tobeemail", encrypted_strEmail);
						editor.putString("enc", encrypted_enc);
						editor.putString("enc2", encrypted_enc2);
						// commit writes synchronously, so the values are stored before TobeTopPage
						// starts.
						editor.commit();

						Utility.logDebug(mDebugTag, "encrypted_strEmail="
								+ encrypted_strEmail);
						Utility.logDebug(mDebugTag, "encrypted_enc2=" + encrypted_enc2);


						Intent intentSiteView = new Intent(getApplicationContext(),
								TobeTopPage.class);
						// 最近使ったアプリの一覧に表示しない
						intentSiteView.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

						// 最後に訪問したURL
						str = "";
						// An askl parameter is appended with the right separator: "page.php?p=1"
						// becomes "page.php?p=1&askl=K", "page.php" becomes "page.php?askl=K", and
						// any other URL is left unchanged.
						if (Userinfo.lastUrl.indexOf(".php?") != -1) {
							str = Userinfo.lastUrl + "&askl=" + Userinfo.getUserAskl();
						} else if (Userinfo.lastUrl.indexOf(".php") != -1) {
							str = Userinfo.lastUrl + "?askl="
									+ Userinfo.getUserAskl();
						} else {
							str = Userinfo.lastUrl;
						}
						Utility.logDebug(mDebugTag, "url=" + str);

						intentSiteView.putExtra("setUrl", str);
						// 遷移アニメーションなし
						intentSiteView
								.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intentSiteView);

						// Finishing removes the login screen, so Back from the top page does not
						// return here.
						finish();

					} else {
						// ログイン失敗
						Log.d("debug:TobeLogin:error", "error");
						// The same layout and TextView as the validation dialogs are reused for
						// this message.
						str = "E-mail address or password is invalid. ";
						textView.setText(str);
						new AlertDialog.Builder(TobeLogin.this)
								.setView(layout)
								.setPositiveButton("CLOSE",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										}).show();
					}

				}
			}.execute("a=1&apcd=" + enc);
		}

	}

	public void goBack() {
		finish();
	}

	public void goRegist() {
		// 登録画面へ
		Intent intentSiteView = new Intent(getApplicationContext(),
				TobeRegist.class);
		startActivity(intentSiteView);
	}

	// パスワード忘れた場合
	public void goRemind() {
		// setFlags replaces all existing flags, so the no-animation flag has to be added
		// afterwards with addFlags.
		Intent intentSiteView = new Intent(getApplicationContext(),
				TobeTopPage.class);
		// 最近使ったアプリの一覧に表示しない
		intentSiteView.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		intentSiteView
				.putExtra("setUrl",
						"https://app.example/user/ytus_pass_remind1.php?for_app=1");
		// 遷移アニメーションなし
		intentSiteView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intentSiteView);

	}

	// 戻るで処理
	@Override
	public void onBackPressed() {
		// The Back key does the same as the back button on screen.
		goBack();
	}
}
