/*
 * Shows a server page in a WebView and sends every tapped link to another screen. Quiz links set
 * the quiz fields in Userinfo and start TobeQuiz; all other links open TobeSiteView.
 * Userinfo.lastUrl is set before loading and again after each page finishes.
 */
package com.pelvora;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * トップ画面。extra "setUrl" のページ (無ければ TobeSplash.tobeUrl) を表示し、
 * 表示中の URL を Userinfo.lastUrl に保持する。
 * リンクは TobeSiteView で開く。賞品のクイズリンク (yt_quiz.php?p=賞品ID&price=価格&tc=1) は TobeQuiz を始める。
 */
public class TobeTopPage extends Activity {

	static final String QUIZ_PAGE = "yt_quiz.php";

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_page);

		// A missing or empty extra falls back to the default page.
		String url = getIntent().getStringExtra("setUrl");
		if (url == null || url.equals("")) {
			url = TobeSplash.tobeUrl;
		}
		Userinfo.lastUrl = url;

		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openLink(url);
				// Returning true keeps every link out of this WebView.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Userinfo.lastUrl = url;
			}
		});
		webView.loadUrl(url);
	}

	void openLink(String url) {
		Uri uri = Uri.parse(url);
		if (uri.getPath() != null && uri.getPath().endsWith(QUIZ_PAGE)) {
			// The p parameter must be present and numeric.
			Userinfo.quiz_prize_id = Integer.parseInt(uri.getQueryParameter("p"));
			String price = uri.getQueryParameter("price");
			// Price defaults to 0; yt_quiz.php?p=101&price=500&tc=1 gives prize 101, price 500 and
			// a ticket.
			Userinfo.quiz_price = price == null ? 0 : Integer.parseInt(price);
			// Only the exact value "1" counts as using a ticket.
			Userinfo.use_ticket = "1".equals(uri.getQueryParameter("tc"));
			startActivity(new Intent(getApplicationContext(), TobeQuiz.class));
		} else {
			Intent intent = new Intent(getApplicationContext(), TobeSiteView.class);
			intent.putExtra("tobeUrl", url);
			startActivity(intent);
		}
	}
}
