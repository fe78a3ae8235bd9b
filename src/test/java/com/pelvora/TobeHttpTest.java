package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvora.stubserver.ServerReplacement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TobeHttpTest extends AppTestBase {

    TobeHttp http = new TobeHttp();

    static String apcd(String email, String password) {
        return "a=1&apcd=" + Base64.encodeCheckSum(email + ":" + password);
    }

    @Test
    public void logInFillsUserinfoOnlyWithTheRightPassword() {
        assertEquals("", TobeHttp.tobeUserInfo(apcd("member@mail.example", "wrong")));
        assertEquals(0, Userinfo.getUserLogin());

        assertEquals("askl1001", TobeHttp.tobeUserInfo(apcd("member@mail.example", "secret1")));
        assertEquals(1, Userinfo.getUserLogin());
        assertEquals("Taro", Userinfo.getUserNickname());
        assertEquals(Integer.valueOf(2), Userinfo.getUserRank());
        assertEquals(Integer.valueOf(120), Userinfo.getUserNeoPoint());

        TobeHttp.tobeUserInfo("a=1&askl=unknown");
        assertEquals(0, Userinfo.getUserLogin());
        assertEquals("askl1002", TobeHttp.tobeUserInfo("a=1&askl=askl1002"));
    }

    @Test
    public void signUpReportsWhatIsTakenOrLogsTheNewUserIn() {
        http.tobeUserReg(reg("member@mail.example", "Newbie"));
        assertEquals(1, Userinfo.already);
        assertTrue(Userinfo.getAlreadyFlag());
        http.tobeUserReg(reg("member@mail.example", "Taro"));
        assertEquals(3, Userinfo.already);

        http.tobeUserReg(reg("jiro@mail.example", "Jiro"));
        assertEquals(0, Userinfo.already);
        assertFalse(Userinfo.getAlreadyFlag());
        assertEquals(1, Userinfo.getUserLogin());
        assertEquals("Jiro", Userinfo.getUserNickname());
        assertEquals(Userinfo.getUserAskl(), TobeHttp.tobeUserInfo(apcd("jiro@mail.example", "pw123")));
        http.tobeUserReg(reg("other@mail.example", "Jiro"));
        assertEquals(2, Userinfo.already);
    }

    static String reg(String email, String nick) {
        return "si=102&a=1&reg_apcd=" + Base64.encodeCheckSum(email + ":pw123") + "&dev=" + Base64.encodeCheckSum("1:0")
                + "&mi=1&ni=" + Base64.encodeCheckSum(nick) + "&ct=" + Base64.encodeCheckSum("Japan") + "&st=" + Base64.encodeCheckSum("Tokyo")
                + "&fn=" + Base64.encodeCheckSum("Jiro") + "&ln=" + Base64.encodeCheckSum("Sato") + "&gi=1";
    }

    @Test
    public void prizeListIsFilteredAndPaged() throws Exception {
        JSONArray page1 = new JSONObject(http.tobePrizeList("new=1&page=1&max=51", 1)).getJSONArray("list_data");
        assertEquals(8, page1.length());
        JSONArray all1 = new JSONObject(http.tobePrizeList("c=1&page=1&max=10", 1)).getJSONArray("list_data");
        JSONArray all2 = new JSONObject(http.tobePrizeList("c=1&page=2&max=10", 1)).getJSONArray("list_data");
        assertEquals(10, all1.length());
        assertEquals(9, all2.length());
        assertEquals(11, all2.getJSONObject(0).getInt("rank"));
        assertEquals("{\"list_data\":null}", http.tobePrizeList("word=nothing-like-this&page=1&max=51", 1));
        assertEquals(3, new JSONObject(http.tobePrizeList("get=1", 3)).getJSONArray("list_data").length());
    }

    @Test
    public void quizAnswersRightWrongAndTimedOut() throws Exception {
        TobeHttp.tobeUserInfo("a=1&askl=askl1001");
        JSONObject first = new JSONObject(http.tobeQuizApi("p=101&askl=askl1001", 1));
        JSONObject quiz = first.getJSONArray("quiz_data").getJSONObject(0);
        int tid = quiz.getInt("trade_id");
        assertEquals(2, quiz.getInt("e_num"));
        assertEquals("What colour is the sky on a clear day?", new String(Base64.decode(quiz.getString("question"))));

        assertEquals(2, status(http.tobeQuizApi("a=2&qc=1&q=1&qt=0&sec=7&tid=" + tid + "&askl=askl1001", 3)));
        JSONObject next = new JSONObject(http.tobeQuizApi("qc=2&tid=" + tid + "&askl=askl1001", 4));
        assertEquals(2, next.getJSONArray("quiz_data").getJSONObject(0).getInt("quiz_count"));
        JSONObject perfect = new JSONObject(http.tobeQuizApi("a=3&qc=2&q=1&qt=0&sec=5&tid=" + tid + "&askl=askl1001", 3));
        assertEquals(1, perfect.getJSONArray("quiz_data").getJSONObject(0).getInt("status"));
        assertEquals(101, perfect.getJSONArray("quiz_data").getJSONObject(0).getInt("prize_id"));

        // the free trial is used: a second play needs a ticket
        JSONObject noTrial = new JSONObject(http.tobeQuizApi("p=102&askl=askl1001", 1));
        assertEquals(1, noTrial.getJSONArray("err_data").getJSONObject(0).getInt("error"));
        assertEquals(1, new JSONObject(http.tobeQuizApi("tc=1&p=102&askl=askl1001", 1)).getJSONArray("err_data").getJSONObject(0).getInt("error"));
        ServerReplacement.grantTickets("askl1001", 2);
        int tid2 = new JSONObject(http.tobeQuizApi("tc=1&p=102&askl=askl1001", 1)).getJSONArray("quiz_data").getJSONObject(0).getInt("trade_id");
        assertEquals(3, status(http.tobeQuizApi("a=1&qc=1&q=1&qt=0&sec=3&tid=" + tid2 + "&askl=askl1001", 3)));
        int tid3 = new JSONObject(http.tobeQuizApi("tc=1&p=102&askl=askl1001", 1)).getJSONArray("quiz_data").getJSONObject(0).getInt("trade_id");
        assertEquals(4, status(http.tobeQuizApi("a=9&qc=1&q=1&qt=0&sec=0&tid=" + tid3 + "&askl=askl1001", 3)));
    }

    static int status(String json) throws Exception {
        return new JSONObject(json).getJSONArray("quiz_data").getJSONObject(0).getInt("status");
    }

    @Test
    public void gcmRegistrationNeedsAMemberAndFailedRequestsGiveEmpty() throws Exception {
        String reg = "reg=1&site_id=102&reg_id=" + Base64.encodeCheckSum("device-1") + "&ver=1&askl=";
        assertTrue(TobeHttp.tobeGCMReg(reg + "askl1001"));
        assertEquals("device-1", ServerReplacement.user("member@mail.example").getJSONArray("gcm").getString(0));
        assertFalse(TobeHttp.tobeGCMReg(reg + "nobody"));

        String domain = TobeSplash.tobeDomain;
        TobeSplash.tobeDomain = "http://127.0.0.1:9/";
        try {
            assertEquals("", http.tobePrizeList("get=1", 3));
            assertFalse(TobeHttp.tobeGCMReg(reg + "askl1001"));
        } finally {
            TobeSplash.tobeDomain = domain;
        }
    }
}
