/*
 * Wraps the server's GET endpoints: every method builds a query and passes it to get, which makes
 * the request on the calling thread. get turns any failure into an empty body. The JSON-reading
 * methods map an unparsable or empty body to 0 or false.
 */
package com.pelvora;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリ用サーバー (TobeSplash.tobeDomain) の API クライアント。
 * 呼び出し元のスレッドで同期的に通信し、応答本文を返す。通信に失敗した場合は "" を返す。
 */
public class TobeHttp {

	static String mDebugTag = "debug:TobeHttp";

	/** ログイン確認。Userinfo を更新し、応答の askl を返す。 */
	public static String tobeUserInfo(String param) {
		return Userinfo.parseUserInfoJsonData(get("api/user_info.php", param));
	}

	/** 会員登録。応答はユーザー情報と同じ形で、登録済み (already) フラグも更新する。 */
	public void tobeUserReg(String param) {
		// Reset first, so a reply that parses to nothing leaves the registered flag false.
		Userinfo.already = 0;
		Userinfo.parseUserInfoJsonData(get("api/user_reg.php", param));
		Userinfo.setAlreadyFlag(Userinfo.already > 0);
	}

	/** 一覧の取得。type: 1 賞品, 2 カテゴリ, 3 コース, 4 カタログ, 11 メディア, 13 国・州・メディア・規約, 15 ロケールの国 */
	public String tobePrizeList(String param, int type) {
		// The type goes first, so type 2 with "x=1" sends "type=2&x=1".
		return get("api/list.php", "type=" + type + "&" + param);
	}

	public String getRuleAndPolicy(String param) {
		return get("api/rule.php", param);
	}

	/** メールアドレスが登録済みなら 1 */
	public int emailCheck(String param) {
		try {
			// A failed call returns "", which fails to parse and so gives 0, as does a missing
			// key.
			return new JSONObject(get("api/email_check.php", param)).getInt("already");
		} catch (JSONException e) {
			return 0;
		}
	}

	/** クイズ API。type: 1 最初の問題, 2 開始時刻, 3 回答, 4 次の問題 */
	public String tobeQuizApi(String param, int type) {
		return get("api/quiz.php", "type=" + type + "&" + param);
	}

	/** プッシュ通知の登録ID の登録・削除。サーバーが受け付けたら true */
	public static Boolean tobeGCMReg(String param) {
		try {
			return new JSONObject(get("api/gcm_reg.php", param)).getInt("result") == 1;
		} catch (JSONException e) {
			return false;
		}
	}

	static String get(String path, String param) {
		HttpURLConnection con = null;
		try {
			// param is appended as given, so callers must pass it already encoded.
			con = (HttpURLConnection) new URL(TobeSplash.tobeDomain + path + "?" + param).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			// Any status other than 200 gives "", the same as a network error.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Utility.logDebug(mDebugTag, path + " status=" + con.getResponseCode());
				return "";
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Utility.logDebug(mDebugTag, path + " failed: " + e);
			return "";
		} finally {
			// Runs on every path, including the early non-200 return.
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
