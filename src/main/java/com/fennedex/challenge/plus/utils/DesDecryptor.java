/*
 * Decrypts Base64-encoded DES ciphertext with a key string held in the class and returns the
 * plaintext as a string. Each failure step throws a checked exception to the caller.
 */
package com.fennedex.challenge.plus.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesDecryptor {
    private static String key = "DES_KEY_PLACEHOLDER";

    public static String decrypt(String value) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException {
        // DESKeySpec uses the first eight key bytes and throws InvalidKeyException when fewer are
        // available.
        DESKeySpec dESKeySpec = new DESKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
        // "DES" without a mode or padding uses the provider's default transformation, which the
        // encrypting side must match.
        Cipher cipher = Cipher.getInstance("DES");
        // 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, secretKey);

        // Base64 flag 0 is Base64.DEFAULT. The plaintext is then built with the platform default
        // charset.
        String b = new String(value.getBytes(), "UTF-8");
        return new String(cipher.doFinal(Base64.decode(b, 0)));
    }
}
