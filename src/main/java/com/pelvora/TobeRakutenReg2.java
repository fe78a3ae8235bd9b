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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Confirmation screen. It shows the email taken from TobeRakutenReg, sends the registration, then
 * routes on the result held in Userinfo.
 */
public class TobeRakutenReg2 extends Activity implements View.OnClickListener {
	public static String rakuten_reg_id = "";
	public static String strEmail2 = "";
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private boolean btnRegFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rakutenreg2);
		Log.d("debug:TobeRakutenReg2", "TobeRakutenReg2");

		//rakuten_reg_id取得
		Bundle bundle = getIntent().getExtras();
		if(null != bundle) rakuten_reg_id = bundle.getString("rakuten_reg_id");
		Log.d("debug:TobeRakutenReg2:rakuten_reg_id", rakuten_reg_id);

		//ボタン定義
		View btnRegist= findViewById(R.id.btnRegist);
		btnRegist.setOnClickListener(this);
		View btnBack= findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		//前画面で取得したメアドを表示
		strEmail2 = TobeRakutenReg.strEmail;
		String str = "E-MAILアドレス:\n" + strEmail2;
		TextView objText = (TextView)findViewById(R.id.textView);
		objText.setText(str);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		//ユーザー登録
		case R.id.btnRegist:
			//登録アップロード
			goRegist();
			break;
			//前画面へ戻る
		case R.id.btnBack:
			goBack();
			break;
		}
	}


	/**
	 * ユーザー登録
	 */
	public void goRegist(){
		// Guard against repeat taps. The flag is set once: every outcome leaves this screen (the
		// dialogs can only be closed with their button), and a tap meanwhile shows the busy toast.
		if(btnRegFlag == false){
		   btnRegFlag = true;	
		
		LayoutInflater inflater= LayoutInflater.from(this);
		View layout= inflater.inflate(R.layout.dialog,(ViewGroup)findViewById(R.id.layout_dialog));
		TextView textView= (TextView)(layout.findViewById(R.id.textview_dialog));

		//ユーザー登録
		String phone_state = Userinfo.subscriberId + ":" + Userinfo.phoneNumber;
		String email = Base64.encodeCheckSum(strEmail2);
		String dev_id = Base64.encodeCheckSum(phone_state);


		TobeHttp tobeHttp = new TobeHttp();
		// ad_id is always sent as 0. Userinfo is read right after this call, so the already-exist
		// flag and user_login must be set by the time it returns.
		String str = "a=1&rakuten_id=" + rakuten_reg_id + "&email=" + email + "&dev_id=" + dev_id + "&ad_id" + "=" + 0;
		// Only the id is logged; the encoded email and device id stay out of the log.
		Log.d("debug:TobeRakutenReg2:str", "a=1&rakuten_id=" + rakuten_reg_id);
		tobeHttp.tobeUserReg(str);

		//web url取得
		String tobeUrl = TobeSplash.tobeDomain;
		Log.d("debug:TobeRakutenReg2:tobeUrl", tobeUrl);


		//メールが既に登録されている場合
		Userinfo userInfo = new Userinfo();
		boolean alreadyExist = userInfo.getAlreadyFlag();
		// The duplicate check runs before the login result, so an already-registered email takes
		// priority even when user_login is 1.
		if(alreadyExist){
			Log.d("debug:TobeRakutenReg2:alreadyExist", "メルアドが重複");
			textView.setText(getText(R.string.already_exist).toString());
			new AlertDialog.Builder(this)
			.setView(layout)
			.setCancelable(false) // only its button closes it, and that leaves this screen
			.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					//フラグを戻す
					Userinfo userInfo = new Userinfo();
					// The flag is cleared on close so the next attempt from TobeRakutenReg does
					// not see this duplicate result again.
					userInfo.setAlreadyFlag(false);

					//前画面へ戻る
					Intent intent = new Intent(getApplicationContext(), TobeRakutenReg.class);
					intent.putExtra("rakuten_reg_id", rakuten_reg_id);
					startActivity(intent);
					dialog.cancel();
					finish();
				}
			})
			.show();
			//user_loginが戻ってきている場合はログイン処理
		}else if(Userinfo.getUserLogin() == 1){
			//無事登録に成功した場合（ログイン）
			String askl = Userinfo.getUserAskl();

			//自動ログイン用に暗号化
			String enc2_enc = "";
			try {
				// If encryption throws, enc2 is saved as an empty string while autologin is still
				// set.
				enc2_enc = Crypto.encrypt(dev_id);
			} catch (Exception e) {
				e.printStackTrace();
			}

			//TobeSettingにenc2保存
			pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
			editor = pref.edit();
			editor.putString("autologin", "する");
			editor.putString("enc2", enc2_enc);
			// commit() writes synchronously, so both values are stored before the site view is
			// started.
			editor.commit();

			//ログイン用URL作成
			tobeUrl = tobeUrl + "?askl=" + askl + "&rakuten_login=ok";

			//サイトビューへ遷移
			Intent intent = new Intent(getApplicationContext(), TobeSiteView.class);
			intent.putExtra("tobeUrl", tobeUrl);
			intent.putExtra("loginNow", true);
			intent.putExtra("from", "TobeRakutenReg2");
			startActivity(intent);
			//それ以外の場合はエラー
		}else{
			Log.d("debug:TobeRakutenReg2:error", "error");
			textView.setText("エラーです。再度やり直してください。");
			new AlertDialog.Builder(this)
			.setView(layout)
			.setCancelable(false) // only its button closes it, and that leaves this screen
			.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					//前画面へ戻る
					Intent intent = new Intent(getApplicationContext(), TobeRakutenReg.class);
					intent.putExtra("rakuten_reg_id", rakuten_reg_id);
					startActivity(intent);
					dialog.cancel();
					finish();
				}
			})
			.show();
		}

	   }else{
		toast(getApplicationContext(), "通信中です。しばらくお待ちください。", "short");
	   }
	}

	/**
	 * 前画面へ戻る
	 */
	public void goBack(){
		Intent intent = new Intent(this.getApplicationContext(), TobeRakutenReg.class);
		intent.putExtra("rakuten_reg_id", rakuten_reg_id);
		startActivity(intent);
		finish();
	}

	/** 
	 * BACKボタンを押した時
	 */
	public void onBackPressed() {
		goBack();
	}


	/**
	 * トースト控えめ表示
	 * 
	 * @param context
	 * @param strText
	 * @param longshort
	 */
	public static void toast(Context context, String strText, String longshort) {

		Toast toast;

		if (longshort.equals("long")){
			toast = Toast.makeText(context, strText, Toast.LENGTH_LONG);            
		} else {
			toast = Toast.makeText(context, strText, Toast.LENGTH_SHORT);
		}

		toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		toast.show();
	}

}
