/*
 * Robolectric tests that play TobeQuiz against the stub server. They cover a two-question free
 * trial that is won, a ticket play answered wrongly, a time-out, an unreadable reply and a
 * refusal. Each test first logs a member in with TobeHttp.tobeUserInfo. play() then sets the
 * Userinfo prize and ticket fields the activity reads, and waits for the quiz panel. After that,
 * assertions follow the panels, the question-number icons and the URL handed to the next activity.
 * The quiz field keeps the last activity so that stopTimers can cancel its timers after each test.
 */
package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvora.stubserver.ServerReplacement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTestBase {

    /**
     * The last activity started by play(); stopTimers reads it after each test.
     */
    TobeQuiz quiz;

    /**
     * The prize id and the ticket flag must be in Userinfo before the activity starts. The
     * question request and its answer run asynchronously, so waitFor polls until the quiz panel
     * becomes visible.
     */
    TobeQuiz play(int prizeId, boolean ticket) throws Exception {
        Userinfo.quiz_prize_id = prizeId;
        Userinfo.use_ticket = ticket;
        quiz = start(TobeQuiz.class, new Intent());
        waitFor(() -> quiz.findViewById(R.id.quiz_panel).getVisibility() == View.VISIBLE);
        return quiz;
    }

    static String text(TobeQuiz quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    int iconRes(int id) {
        // Gives the drawable resource id that an ImageView's image was created from, which tells a
        // test which question-number icon is shown.
        return shadowOf(((ImageView) quiz.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @After
    public void stopTimers() {
        // Null when a test failed before play() started an activity.
        if (quiz == null) return;
        // The activity's Timers run on their own threads and would go on firing into later tests;
        // each one that was created is cancelled here.
        for (java.util.Timer timer : new java.util.Timer[] {quiz.answerTimer, quiz.timeImageTimer, quiz.nextQuizTimer}) {
            if (timer != null) timer.cancel();
        }
    }

    @Test
    public void freeTrialRightAnswersWinThePrize() throws Exception {
        // Logs in askl1001; for prize 101 the stub server answers with the sky question.
        TobeHttp.tobeUserInfo("a=1&askl=askl1001");
        play(101, false);
        assertEquals("What colour is the sky on a clear day?", text(quiz, R.id.question));
        assertEquals("Blue", text(quiz, R.id.ans2));
        // This question has three answers, so the fourth button is hidden. Only two
        // question-number icons show, so prize 101 has two questions, and the first icon shows as
        // the current one.
        assertEquals(View.GONE, quiz.findViewById(R.id.ans4).getVisibility());
        assertEquals(R.drawable.quiz_no1_on, iconRes(R.id.quiz_no1));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_no2).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.quiz_no3).getVisibility());
        // The time-limit and answer-time views only become visible some time after the panel, so
        // each is polled.
        waitFor(() -> quiz.findViewById(R.id.time_limit).getVisibility() == View.VISIBLE);
        waitFor(() -> quiz.findViewById(R.id.time_ap).getVisibility() == View.VISIBLE);

        click(quiz, R.id.ans2);
        waitFor(() -> quiz.findViewById(R.id.correct_panel).getVisibility() == View.VISIBLE);
        assertEquals("Correct!", text(quiz, R.id.correct_msg1));
        // Two taps before the next quiz arrives ask for it once.
        quiz.findViewById(R.id.correctBtn).performClick();
        quiz.findViewById(R.id.correctBtn).performClick();
        // The second question's text replaces the first one's once the next quiz has arrived.
        waitFor(() -> text(quiz, R.id.question).startsWith("How many days"));
        // After a correct answer the first icon turns into a check mark and the second one becomes
        // current.
        assertEquals(R.drawable.quiz_no1_check, iconRes(R.id.quiz_no1));
        assertEquals(R.drawable.quiz_no2_on, iconRes(R.id.quiz_no2));

        click(quiz, R.id.ans3);
        // A right answer to the last question shows the perfect panel, whose message names the
        // prize.
        waitFor(() -> quiz.findViewById(R.id.perfect_panel).getVisibility() == View.VISIBLE);
        assertEquals("You win the prize!\nRice cooker 1", text(quiz, R.id.perfect_msg2));
        // The prize image loads on its own, so the test waits until the view holds a bitmap.
        waitFor(() -> ((ImageView) quiz.findViewById(R.id.perfect_image)).getDrawable() instanceof BitmapDrawable);
        click(quiz, R.id.perfectBtn);
        Intent deliver = nextStarted();
        assertEquals(TobeTopPage.class.getName(), deliver.getComponent().getClassName());
        // The delivery page URL carries deliver=1, the prize id and the member's askl.
        assertEquals("https://quizprize.example/user/ytus_user_upd1.php?deliver=1&p=101&askl=askl1001", deliver.getStringExtra("setUrl"));
    }

    @Test
    public void wrongAnswerOffersPlayAgainWhichPausesTheQuizWithoutTickets() throws Exception {
        TobeHttp.tobeUserInfo("a=1&askl=askl1001");
        // A ticket play needs a ticket for this member on the stub server. Clearing the once-only
        // quiz state means the pause flag checked below comes from this play.
        ServerReplacement.grantTickets("askl1001", 1);
        Userinfo.clearQuizOnce();
        play(102, true);
        click(quiz, R.id.ans1);
        waitFor(() -> quiz.findViewById(R.id.wrong_panel).getVisibility() == View.VISIBLE);
        assertEquals("Wrong...", text(quiz, R.id.wrong_msg1));
        assertEquals("Try Again!!", text(quiz, R.id.wrong_msg2));
        // Play Again marks the quiz as paused for prize 102, opens that prize's info page and
        // finishes the quiz.
        click(quiz, R.id.againBtn);
        assertTrue(Userinfo.pauseQuizOnce);
        assertEquals(102, Userinfo.pause_prize_id);
        assertTrue(nextStarted().getStringExtra("setUrl").startsWith("http://quizprize.example/yt_prize_info.php?p=102"));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void timeOutShowsTheStartAndAnswerTimes() throws Exception {
        TobeHttp.tobeUserInfo("a=1&askl=askl1001");
        play(102, false);
        waitFor(() -> quiz.findViewById(R.id.time_limit).getVisibility() == View.VISIBLE);
        // Sending answer 0 is handled as the time-out, which gives the "Time up!" result.
        quiz.sendAnswer(0);
        waitFor(() -> quiz.findViewById(R.id.wrong_panel).getVisibility() == View.VISIBLE);
        assertEquals("Time up!", text(quiz, R.id.wrong_msg1));
        // The second message lists the start and answer times; only the start of that text is
        // compared.
        assertTrue(text(quiz, R.id.wrong_msg2).startsWith("START TIME\n20"));
        click(quiz, R.id.wrongBtn);
        // The wrong button opens prize 102's info page with the member's askl.
        assertEquals("http://quizprize.example/yt_prize_info.php?p=102&askl=askl1001", nextStarted().getStringExtra("setUrl"));
    }

    @Test
    public void anUnreadableReplyShowsAnErrorAndTheQuitPanel() throws Exception {
        TobeHttp.tobeUserInfo("a=1&askl=askl1001");
        String domain = TobeSplash.tobeDomain;
        // The quiz request is made while the activity starts, so the domain is changed only around
        // play(). The finally block puts it back for later tests.
        TobeSplash.tobeDomain = "http://site.example/gone/";
        try {
            play(101, false);
        } finally {
            TobeSplash.tobeDomain = domain;
        }
        assertEquals("Error", text(quiz, R.id.question));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quit_panel).getVisibility());
    }

    @Test
    public void serverRefusalShowsItsMessageAndTheQuitPanel() throws Exception {
        // askl1002 is a member the stub server refuses: ticket play finds no tickets, and free
        // play finds the trial used up.
        TobeHttp.tobeUserInfo("a=1&askl=askl1002");
        play(101, true);
        assertEquals("You have no quiz tickets.", text(quiz, R.id.question));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quit_panel).getVisibility());
        // On a refusal the answer buttons are hidden, and only the quit panel is offered.
        assertEquals(View.GONE, ((Button) quiz.findViewById(R.id.ans1)).getVisibility());
        play(101, false);
        assertEquals("Your free trial is used. Play with a quiz ticket.", text(quiz, R.id.question));
    }
}
