/*
 * Tests the Utility helpers (address check, number formatting, time difference, pause interval,
 * image cache, prize photo, app info) and Userinfo's JSON parsers and stored-value loading. It
 * extends AppTestBase, so the server replacement runs and Userinfo starts reset.
 */
package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends AppTestBase {

    @Test
    public void mailAddressCheck() {
        assertTrue(Utility.CheckMailAddress("member@mail.example"));
        // Dotted and plus local parts and a bracketed IP domain are accepted.
        assertTrue(Utility.CheckMailAddress("a.b+c@[127.0.0.1]"));
        assertFalse(Utility.CheckMailAddress("member@"));
        assertFalse(Utility.CheckMailAddress("two@@mail.example"));
        // Consecutive dots in the local part are rejected.
        assertFalse(Utility.CheckMailAddress("a..b@mail.example"));
    }

    @Test
    public void digitFormattingAndTimeDifference() {
        // Pads to at least two digits; longer numbers are left as they are.
        assertEquals("07", Utility.setDigitStr(7));
        assertEquals("123", Utility.setDigitStr(123));
        // At least two decimals are kept (3.5 becomes "3.50") but more are not cut (3.125 stays);
        // NaN still gets ".00".
        assertEquals("3.50", Utility.stringDigit2(3.5));
        assertEquals("3.125", Utility.stringDigit2(3.125));
        assertEquals("NaN.00", Utility.stringDigit2(Double.NaN));
        // The result is the first date and time minus the second, in seconds: 00:01:30 minus
        // 00:00:00 is 90.
        assertEquals(90, Utility.getTimeDiff("2026/12/01", "00:01:30", "2026/12/01", "00:00:00"));
        // One day earlier gives minus 86400 seconds.
        assertEquals(-86400, Utility.getTimeDiff("2026/11/30", "00:00:00", "2026/12/01", "00:00:00"));
        // An unparsable date gives 0.
        assertEquals(0, Utility.getTimeDiff("bad", "00:00:00", "2026/12/01", "00:00:00"));
    }

    @Test
    public void pauseResumeIntervalArmsOnceAndDisarms() {
        // -1 means no pause is recorded, so resume reports -1.
        Utility.interval = -1;
        assertEquals(-1, Utility.setOnResumeTime());
        // Records a pause with a 60-second interval; resuming at once is within it and gives 0.
        Utility.setOnPauseTime(60);
        assertEquals(0, Utility.setOnResumeTime());
        // A pause year far in the past puts the interval behind, giving 1; the next resume gives
        // -1, so it fires only once.
        Utility.onPauseYear = "2000";
        assertEquals(1, Utility.setOnResumeTime());
        assertEquals(-1, Utility.setOnResumeTime());
    }

    @Test
    public void imageCacheAndPrizePhoto() throws Exception {
        // The cache is keyed by int and emptied by clearCache.
        Utility.ImageCache.clearCache();
        assertNull(Utility.ImageCache.getImage(5));
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Utility.ImageCache.setImage(5, image);
        assertEquals(image, Utility.ImageCache.getImage(5));
        Utility.ImageCache.clearCache();
        assertNull(Utility.ImageCache.getImage(5));
        java.io.InputStream photo = Utility.getPrizePhoto(101, 0);
        // The stub server's photo starts with 0x89, the first byte of a PNG signature.
        assertEquals(0x89, photo.read());
        photo.close();
        assertEquals("1.0", Utility.getVersionName(RuntimeEnvironment.getApplication()));
        assertEquals("Pelvora", Utility.getAppName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void userInfoParsingAndLogOutReset() {
        // A login reply fills the counters and the askl value.
        Userinfo.parseUserInfoJsonData("{\"user_info_list\":[{\"login\":1,\"neo_gift\":3,\"neo_point\":10,\"hint_ticket\":2,\"nickname\":\"N\",\"rank\":1,"
                + "\"askl\":\"k\",\"user_id\":\"9\",\"rakuten_user\":0,\"quiz_trial\":1,\"media_id\":2,\"already\":0,\"non_address\":1}]}");
        assertEquals(Integer.valueOf(3), Userinfo.getUserNeoGift());
        assertEquals("k", Userinfo.getUserAskl());
        // Logging out resets the gift count to 0 and askl to "".
        Userinfo.setUserLogin(0);
        assertEquals(Integer.valueOf(0), Userinfo.getUserNeoGift());
        assertEquals("", Userinfo.getUserAskl());
        // A reply with login 0 returns "" yet still records already.
        assertEquals("", Userinfo.parseUserInfoJsonData("{\"user_info_list\":[{\"login\":0,\"already\":2}]}"));
        assertEquals(2, Userinfo.already);
        // Text that is not JSON gives "".
        assertEquals("", Userinfo.parseUserInfoJsonData("not json"));
    }

    @Test
    public void googleOrderAndPaymentParsing() {
        String order = "{\"list_data\":[{\"google_order_id\":42,\"order_id\":\"GPA.1\",\"prize_id\":7,\"product_id\":\"ticket_5\",\"response_code\":\"0\","
                + "\"status\":1,\"encode_key\":\"e\",\"google_order_id_enc\":\"NDI=\",\"return_url\":\"http://site.example/r\"}]}";
        // A matching order is accepted and its prize id stored.
        assertTrue(Userinfo.parseGoogleOrderOkAuthJsonData(order));
        assertEquals(7, Userinfo.google_order_prize_id);
        assertFalse(Userinfo.parseGoogleOrderOkAuthJsonData("{\"list_data\":[]}"));
        // Changing only the encoded order id makes the same order fail.
        assertFalse(Userinfo.parseGoogleOrderOkAuthJsonData(order.replace("NDI=", "NDM=")));
        // Returns not_start_quiz and stores count as un_challenged_num.
        assertEquals(2, Userinfo.parseUserPaymentJsonData("{\"list_data\":[{\"not_start_quiz\":2,\"prize_id\":8,\"product_id\":\"p\",\"url\":\"u\",\"count\":4}]}"));
        assertEquals(4, Userinfo.un_challenged_num);
        assertEquals(0, Userinfo.parseUserPaymentJsonData("{\"list_data\":[]}"));
    }

    @Test
    public void storedIdsAreDecryptedAtStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Userinfo.getSharedPref(app);
        // Values are written encrypted under the current seed; the next getSharedPref must decrypt
        // them into Userinfo.
        app.getSharedPreferences("TobeSetting", 0).edit().putString("askl", Crypto.encrypt("askl1001"))
                .putString("enc", Crypto.encrypt("E")).commit();
        Userinfo.getSharedPref(app);
        assertEquals("askl1001", Userinfo.askl);
        assertEquals("askl1001", Userinfo.getUserAskl());
        assertEquals("E", Userinfo.encStr);
    }
}
