/*
 * Handles the two C2DM broadcasts: a registration result, from which it builds server parameters
 * and writes them to the log, and an incoming push, which is shown as a toast and as a status-bar
 * notification that opens TobeSplash. The static toast and showNotification helpers are public and
 * take any Context, so other code can call them too.
 */
package com.pelvora;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class C2DMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Userinfo userinfo = new Userinfo();
		Log.d("debug:C2DMReceiver:intent.getAction()=" , intent.getAction());
		// The action must be non-null, since equals is called on it; any action other than these
		// two is ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			// デバイストークンを取得
			String regID = intent.getStringExtra("registration_id");
			// An error extra takes precedence over the unregistered flag, which takes precedence
			// over a new registration ID.
			if (intent.getStringExtra("error") != null) {
				Log.v("debug:C2DMReceiver:", "C2DM登録失敗");
				// REGIST_ERROR
			} else if (intent.getStringExtra("unregistered") != null) {
				Log.v("debug:C2DMReceiver:", "C2DM登録解除>" + regID);
				// UNREGIST_DONE:
				String params = "reg=0&devtoken=" + userinfo.devToken + "&os=2&sub_id=" + userinfo.subscriberId + "&askl=" + userinfo.getUserAskl();
				Log.d("debug:C2DMReceiver:params", params);
				Log.v("debug", "tobeデバイス削除>" + userinfo.devToken);
			} else if (regID != null) {

				userinfo.devToken = regID;
				Log.d("debug:C2DMReceiver:devToken", userinfo.devToken);
				String params = "reg=1&devtoken=" + userinfo.devToken + "&os=2&sub_id=" + userinfo.subscriberId + "&askl=" + userinfo.getUserAskl();
				Log.d("debug:C2DMReceiver:params", params);
				Log.v("debug:C2DMReceiver:", "C2DM登録完了>" + userinfo.devToken);

			}
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {

			toast(context, "メッセージ>" + intent.getStringExtra("message"), "long");
			showNotification(context, R.drawable.icon, intent.getStringExtra("message"), "キャンペーン生活！", intent.getStringExtra("message"));
		}
	}

	// Toast表示
	public static void toast(Context context, String text, String time) {
		Toast toast = null;
		// time must be non-null; "long" selects LENGTH_LONG and any other value LENGTH_SHORT.
		if (time.equals("long")) {
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		toast.show();
	}

	// プッシュ・ノーティフィケーション
	public static void showNotification(Context context, int icon, String ticker, String title, String text) {
		// The annotation applies to the notification local declared below, whose constructor and
		// setLatestEventInfo are deprecated Android APIs.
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
		// The pattern starts at once (0 ms delay), then alternates 1000 ms on and 500 ms off: four
		// buzzes over 4×1000 + 3×500 = 5500 ms.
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
		// Request code 0 and no flags mean that a matching PendingIntent already held by the
		// system is reused rather than replaced.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// サブ・タイトルとサブ・テキストを設定
		// ノーティフィケーションにイベント情報を設定して実行
		notification.setLatestEventInfo(context, title, text, pendingIntent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling and then notifying ID 0 keeps only one notification from this helper visible,
		// so each push replaces the last.
		notificationManager.cancel(0);
		notificationManager.notify(0, notification);
	}
}
