/*
 * Checks CryptoUtils' digest, hex and character-mirroring helpers against fixed results, and
 * round-trips encrypt and decrypt with one key string.
 */
package com.fennedex.challenge.plus.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class) // a current Android, which has no Crypto provider
@Config(application = Application.class)
public class CryptoUtilsTest {
    @Test
    public void digestsToHexAndMirrorsCharacters() {
        // These are the standard MD5 and SHA-1 digests of "abc", written in upper-case hex. A null
        // array passed to toHex yields an empty result instead of an exception.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CryptoUtils.toHex(CryptoUtils.digest("abc".getBytes(), "MD5")));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", CryptoUtils.hashString("abc", "SHA-1"));
        assertEquals("", CryptoUtils.toHex(null));
        // Each letter and digit is mirrored within its own range (a to z, b to y, Z to A, 0 to 9,
        // 9 to 0), while '-' is left as it is.
        assertEquals("zyA-90", CryptoUtils.reverseRotateChars("abZ-09"));
    }

    @Test
    public void encryptsAndDecryptsWithoutTheCryptoProvider() {
        // The same key string must both seal and open the data, and the text must survive the
        // round trip unchanged.
        byte[] sealed = CryptoUtils.encrypt("level", "word list".getBytes());
        assertEquals("word list", CryptoUtils.bytesToString(CryptoUtils.decrypt("level", sealed)));
    }
}
