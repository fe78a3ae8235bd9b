package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopPageTest extends AppTestBase {

    TobeTopPage open(String setUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TobeTopPage.class);
        if (setUrl != null) intent.putExtra("setUrl", setUrl);
        return start(TobeTopPage.class, intent);
    }

    @Test
    public void showsTheSiteTopWithoutSetUrlAndKeepsTheUrl() {
        TobeTopPage top = open(null);
        assertEquals(TobeSplash.tobeUrl, shadowOf(top.webView).getLastLoadedUrl());
        assertEquals(TobeSplash.tobeUrl, Userinfo.lastUrl);
    }

    @Test
    public void showsSetUrlAndOpensLinksInTheSiteView() {
        TobeTopPage top = open("http://site.example/yt_prize_info.php?p=101");
        assertEquals("http://site.example/yt_prize_info.php?p=101", shadowOf(top.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(top.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(top.webView, "http://site.example/apc_mypage.php"));
        Intent next = nextStarted();
        assertEquals(TobeSiteView.class.getName(), next.getComponent().getClassName());
        assertEquals("http://site.example/apc_mypage.php", next.getStringExtra("tobeUrl"));
    }

    @Test
    public void quizLinkStartsTheQuizForThatPrize() {
        TobeTopPage top = open(null);
        WebViewClient client = shadowOf(top.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(top.webView, "http://site.example/yt_quiz.php?p=102&price=3&tc=1");
        assertEquals(TobeQuiz.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(102, Userinfo.quiz_prize_id);
        assertEquals(3, Userinfo.quiz_price);
        assertTrue(Userinfo.use_ticket);

        client.shouldOverrideUrlLoading(top.webView, "http://site.example/yt_quiz.php?p=101");
        assertEquals(101, Userinfo.quiz_prize_id);
        assertEquals(false, Userinfo.use_ticket);
    }
}
