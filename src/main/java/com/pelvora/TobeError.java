/*
 * Shows a network error screen that ignores Back and offers only a Retry button, which restarts
 * the app through TobeSplash and closes this screen.
 */
package com.pelvora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class TobeError extends Activity {
	private Button appRetryButton;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.error);
		appRetryButton = (Button) findViewById(R.id.Retry);
		appRetryButton.setOnClickListener(new TobeErrRetryAdapter());

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {

			// 戻るボタン
			case KeyEvent.KEYCODE_BACK:
				// Consuming Back means Retry is the only way out of this screen.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	class TobeErrRetryAdapter implements View.OnClickListener {
		public void onClick(View v) {
			Log.d("debug:TobeError:", "通信エラーで再起動します");
			Intent intentSplash = new Intent(getApplicationContext(),
					TobeSplash.class);
			startActivity(intentSplash);
			// Finishing keeps the error screen out of the back stack behind the splash screen.
			finish();
		}
	}
	
}
