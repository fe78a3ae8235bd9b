/*
 * Receives GCM callbacks. Registration and unregistration report the encoded registration ID to
 * the server, building the same query string except for reg=1 or reg=0. An incoming message clears
 * a stored home flag and posts a notification that opens TobeSplash. The static toast and
 * showNotification helpers mirror those in the C2DM receiver but pass the application context to
 * Toast and setLatestEventInfo.
 */
package com.pelvora;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	Context appContext;

	// GCMのSenderIDを指定する
	public GCMIntentService() {
		// The sender ID handed to the GCM library base class identifies which sender this service
		// registers with.
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Registerd ID取得
	 */

	@Override
	public void onRegistered(Context context, String registrationId) {
		Log.w("debug:GCM:registration id:", registrationId); // 登録完了に呼ばれるときはregistrationIdに登録IDがセットされている

		// The raw ID goes through Base64.encodeCheckSum before it enters the query; with askl "x"
		// and version code 5 the string reads reg=1&site_id=102&reg_id=<encoded>&askl=x&ver=5.
		String reg_id = Base64.encodeCheckSum(registrationId);
		// サーバ側で登録するためのパラメータ
		String param = "reg=1&site_id=102&reg_id=" + reg_id + "&askl=" + Userinfo.user_askl + "&ver=" + Utility.getVersionCode(context);
		// サーバ側へ送信
		Boolean flag = TobeHttp.tobeGCMReg(param);
		appContext = context;
		// tobeGCMReg must not return null, since equals is called on the result; false only skips
		// the log line.
		if (flag.equals(true)) {
			Log.w("debug:GCM:", "「受信する」に設定");
		}
	}

	/**
	 * Unregistered削除
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d("debug:GCM: Unregistered id", registrationId);
		String reg_id = Base64.encodeCheckSum(registrationId);
		String param = "reg=0&site_id=102&reg_id=" + reg_id + "&askl=" + Userinfo.user_askl + "&ver=" + Utility.getVersionCode(context);
		Boolean flag = TobeHttp.tobeGCMReg(param);
		if (flag.equals(true)) {
			Log.w("debug:GCM:", "「受信しない」に設定");
		}
	}

	/**
	 * Error
	 */
	@Override
	public void onError(Context context, String errorId) {
		Log.d("debug:GCM:error:", errorId);
	}

	/**
	 * GCM から直接メッセージを受け取るとき
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Log.w("debug:GCM:message:", message);
		sendMessage(context, message);
	}

	/**
	 * GCM から受け取ったメッセージを通知として表示する
	 */
	private void sendMessage(Context context, String message) {

		// commit writes showHomeFlg=false synchronously to the service's own TobeSetting
		// preferences before the notification is posted, so any later reader of TobeSetting sees
		// it already cleared.
		SharedPreferences pref = getSharedPreferences("TobeSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("showHomeFlg", false);
		editor.commit();
		// プッシュ・ノーティフィケーション表示
		showNotification(context, R.drawable.ic_launcher, message, "Pelvora!", message);
	}

	// Toast表示
	public static void toast(Context context, String text, String time) {
		Toast toast = null;
		// Same contract as the receiver's toast: "long" gives LENGTH_LONG, anything else
		// LENGTH_SHORT, and time must be non-null.
		if (time.equals("long")) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		toast.show();
	}

	// プッシュ・ノーティフィケーション
	public static void showNotification(Context context, int icon, String ticker, String title, String text) {
		@SuppressWarnings("deprecation")
		// ノーティフィケーション作成
		Notification notification = new Notification(
			icon,
			ticker,
			System.currentTimeMillis());
		// 音を設定
		notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
		// バイブを設定
		long[] vibrate = new long[8];
		// Same 5500 ms pattern: no delay, then four 1000 ms buzzes separated by 500 ms pauses.
		vibrate[0] = 0;
		vibrate[1] = 1000;
		vibrate[2] = 500;
		vibrate[3] = 1000;
		vibrate[4] = 500;
		vibrate[5] = 1000;
		vibrate[6] = 500;
		vibrate[7] = 1000;
		notification.vibrate = vibrate;

		// ノーティフィケーションをクリックした時の処理を設定
		Intent intent = new Intent(context, TobeSplash.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// サブ・タイトルとサブ・テキストを設定
		// ノーティフィケーションにイベント情報を設定して実行
		notification.setLatestEventInfo(context.getApplicationContext(), title, text, pendingIntent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification ID 0 is also used by the C2DM receiver's helper, so a message from either
		// path replaces the other's.
		notificationManager.cancel(0);
		notificationManager.notify(0, notification);
	}
}
