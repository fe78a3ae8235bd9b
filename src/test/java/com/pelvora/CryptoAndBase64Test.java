/*
 * Tests Crypto and Base64: encryption round-trips only under the seed it used, decode rejects bad
 * input, and encodeCheckSum output is URL-safe and carries a checksum that changes with the text.
 */
package com.pelvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoAndBase64Test {

    @Test
    public void cryptoRoundTripsOnlyWithItsSeed() throws Exception {
        Crypto.CRYPT_SEED = "seed-one";
        String stored = Crypto.encrypt("member@mail.example");
        assertNotEquals("member@mail.example", stored);
        assertEquals("member@mail.example", Crypto.decrypt(stored));
        assertEquals("", Crypto.decrypt(""));

        // Changing a character near the end alters the last cipher block, so decrypt either throws
        // on padding or returns other text; the test accepts both.
        char[] damaged = stored.toCharArray();
        damaged[damaged.length - 3] = damaged[damaged.length - 3] == 'A' ? 'B' : 'A';
        try {
            assertNotEquals("member@mail.example", Crypto.decrypt(new String(damaged)));
        } catch (Exception expected) {
        }
        // A different seed gives a different key, with the same two accepted outcomes.
        Crypto.CRYPT_SEED = "seed-two";
        try {
            assertNotEquals("member@mail.example", Crypto.decrypt(stored));
        } catch (Exception expected) {
        }
    }

    @Test
    public void base64DecodesAndRefusesBadInput() throws Exception {
        assertEquals("Which animal?", new String(Base64.decode("V2hpY2ggYW5pbWFsPw==")));
        try {
            Base64.decode("not*base64");
            fail("bad input must throw");
        } catch (IOException expected) {
        }
    }

    @Test
    public void encodeCheckSumIsUrlSafeAndCarriesAChecksum() {
        String enc = Base64.encodeCheckSum("a?b>c:日本");
        // None of + / = & ? may appear, so the value fits in a query string unescaped.
        assertFalse(enc.matches(".*[+/=&?].*"));
        String[] parts = enc.split("\\.");
        // The part before the dot decodes back to the original UTF-8 text.
        assertEquals("a?b>c:日本", new String(android.util.Base64.decode(parts[0], android.util.Base64.URL_SAFE)));
        // One added character must change the checksum part.
        assertNotEquals(parts[1], Base64.encodeCheckSum("a?b>c:日本!").split("\\.")[1]);
    }
}
