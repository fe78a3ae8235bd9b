package com.pelvora;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Fields are static so TobeRakutenReg2 can read strEmail and this screen can read back
 * TobeRakutenReg2.strEmail2. The values outlive each instance.
 */
public class TobeRakutenReg extends Activity implements View.OnClickListener{
	public static String rakuten_reg_id = "";
	public static EditText objEmail;
	public static CheckBox checkRule;
	public static CheckBox checkOver18;
	public static String strEmail;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rakutenreg);

		Log.d("debug:TobeRakutenReg", "TobeRakutenReg");


		//rakuten_reg_id取得
		Bundle bundle = getIntent().getExtras();
		// Without extras, the id left by the previous instance is kept.
		if(null != bundle) rakuten_reg_id = bundle.getString("rakuten_reg_id");
		Log.d("debug:TobeRakutenReg:rakuten_reg_id", rakuten_reg_id);


		//ビュー取得
		objEmail = (EditText)findViewById(R.id.emailText); 
		checkRule = (CheckBox)findViewById(R.id.checkRule);
		checkOver18 = (CheckBox)findViewById(R.id.checkOver18);

		//確認画面から戻った場合 メアド等情報セット
		if(!TobeRakutenReg2.strEmail2.equals("")){
		objEmail.setText(TobeRakutenReg2.strEmail2);
		checkRule.setChecked(true);
		checkOver18.setChecked(true);
		}else{
		objEmail.setText(Userinfo.gmailAddress);
		}

		//ボタン定義
		View btnRule= findViewById(R.id.btnRule);
		btnRule.setOnClickListener(this);
		View btnPolicy= findViewById(R.id.btnPolicy);
		btnPolicy.setOnClickListener(this);
		View btnRegist= findViewById(R.id.btnRegist);
		btnRegist.setOnClickListener(this);
		View btnBack= findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	}

	public void onClick(View v) {
		LayoutInflater inflater= LayoutInflater.from(this);
		// The dialog layout is inflated on every click, including register and back, which do not
		// use it.
		View layout= inflater.inflate(R.layout.dialog,(ViewGroup)findViewById(R.id.layout_dialog));
		TextView textView= (TextView)(layout.findViewById(R.id.textview_dialog));

		switch (v.getId()) {

		//利用規約
		case R.id.btnRule:
			Log.d("debug:TobeRegist:btnRule", "btnRule");
			textView.setText(getText(R.string.body_rule).toString());
			new AlertDialog.Builder(this)
			.setView(layout)
			.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.show();
			break;

			//プライバシーポリシー
		case R.id.btnPolicy:
			Log.d("debug:TobeRegist:btnPrivacy", "btnPrivacy");
			textView.setText(getText(R.string.body_privasy).toString());
			//プライバシーポリシーを開く
			new AlertDialog.Builder(this)
			.setView(layout)
			.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.show();
			break;

			//送信
		case R.id.btnRegist:
			//入力チェック・個人情報取得
			checkField();
			break;

		case R.id.btnBack:
			//前画面へ戻る
			goBack();
			break;
		}
	}


	/**
	 *  入力文字列からemailのregexチェック、同意チェックを行う
	 */
	public void checkField(){	
		//メアドチェック
		strEmail = objEmail.getText().toString();

		//regex
		if(!Utility.CheckMailAddress(strEmail)){
			// Checks run in the order email, terms, age. Only the first failure is shown, and
			// nothing moves on until all three pass.
			toast(TobeRakutenReg.this, "E-MAILアドレスが正しく入力されていません", "long");
	        }else if(checkRule.isChecked() == false){
	        toast(TobeRakutenReg.this, "「利用規約」「個人情報の取り扱いについて」の同意にチェックを入れてください。", "long");
	        }else if(checkOver18.isChecked() == false){
		    toast(TobeRakutenReg.this, "18歳以上にチェックを入れてください（18歳未満の方はご利用できません）。", "long");
		}else{

        //すべてクリアの場合、次ページ（TobeRakutenReg2）へ移動
		Intent intent = new Intent(this.getApplicationContext(), TobeRakutenReg2.class);
		intent.putExtra("rakuten_reg_id", rakuten_reg_id);
		startActivity(intent);
		// This screen is finished, so returning goes through TobeRakutenReg2.goBack, which starts
		// a fresh instance carrying the id.
		finish();
		}
	}

	/** 
	 * 前画面へ戻る
	 */
	public void goBack(){
		// The destination depends on the web login flag. When it is set, the site view opens with
		// the domain URL; otherwise the activation screen opens.
		if (TobeSplash.webLoginBtnFlag){			
			String tobeUrl = TobeSplash.tobeDomain;
			Log.d("debug:TobeActivate:tobeUrl", tobeUrl);
			Intent intentSiteView = new Intent(this.getApplicationContext(), TobeSiteView.class);
			intentSiteView.putExtra("tobeUrl", tobeUrl);
			startActivity(intentSiteView);
		}else{
			Intent intent = new Intent(this.getApplicationContext(), TobeActivate.class);
			startActivity(intent);
		}
        finish();
	
	}


	/** 
	 * BACKボタンを押した時
	 */
	public void onBackPressed() {
		//前画面へ戻る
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

		// Any value other than "long", including a misspelling, gives a short toast.
		if (longshort.equals("long")){
			toast = Toast.makeText(context, strText, Toast.LENGTH_LONG);            
		} else {
			toast = Toast.makeText(context, strText, Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		toast.show();
	}
}
