/*
 * Start screen that wires three buttons. Login opens TobeLogin on top of this screen, registration
 * opens TobePolicy and closes this one, and the site button just closes it. Connectivity is
 * checked on both create and resume, and TobeError opens whenever the device is offline.
 */
package com.pelvora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class TobeActivate extends Activity {

	private Button loginButton;
	private Button registButton;
	private Button siteButton;
	private Button topButton;
	
	public static int tobeInt = 0;
	// Set when onCreate opens the error screen, so the onResume right after it opens no second one.
	boolean errorStarted = false;

	// onCreate
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate);
		Log.d("debug:TobeActivate" , "TobeActivate");
		// てべマガボタン
		registButton = (Button) findViewById(R.id.btnRegist);
		registButton.setOnClickListener(new goRegist());

		// てべマガログインボタン
		loginButton = (Button) findViewById(R.id.btnLogin);
		// goLoginクラスとloginButtonを紐づけ(リスナーの登録)
		loginButton.setOnClickListener(new goLogin());

		// キャンペーン生活ボタン
		siteButton = (Button) findViewById(R.id.btnSite);
		// goSiteクラスとsiteButtonを紐づけ(リスナーの登録)
		siteButton.setOnClickListener(new goSite());
		boolean net = Utility.isConnected(getApplicationContext());
		if(net == false){
			Intent i = new Intent(getApplicationContext(), TobeError.class);
			startActivity(i);
			errorStarted = true;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Checked on every resume, so coming back to this screen while still offline brings
		// TobeError up again.
		boolean net = Utility.isConnected(getApplicationContext());
		if(net == false && !errorStarted){
			Intent i = new Intent(getApplicationContext(), TobeError.class);
			startActivity(i);
		}
		// Cleared after the first resume. An offline launch runs onCreate, which opens TobeError
		// and sets the flag, then onResume, which skips and resets it; later resumes check
		// normally.
		errorStarted = false;

	}
	class goLogin implements View.OnClickListener {
		public void onClick(View v) {

			Intent intent = new Intent(
					getApplicationContext(),
					TobeLogin.class);

			startActivity(intent);
		}
	}
	class goRegist implements View.OnClickListener {
		public void onClick(View v) {

			Intent intent = new Intent(
					getApplicationContext(),
					TobePolicy.class);

			startActivity(intent);
			// Finishing takes this screen off the back stack, unlike goLogin.
			finish();
		}
	}
	class goSite implements View.OnClickListener {
		public void onClick(View v) {
			
			// Only closes this activity, returning to whatever screen lies beneath it.
			finish();
		}
	}

}
