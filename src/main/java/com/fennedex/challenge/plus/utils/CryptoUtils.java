/*
 * Provides hex and hash helpers, AES-CBC encryption and decryption with keys derived from a
 * passphrase and cached per passphrase, and a reversible character mirror. encrypt and decrypt
 * both go through crypt, so they derive the same key and use the same IV for a given passphrase.
 */
package com.fennedex.challenge.plus.utils;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Maps each passphrase to its derived key. A null derivation result is cached too, so a failed
     * derivation is not retried.
     */
    private static final HashMap<String, byte[]> keyCache = new HashMap<>();

    @Nullable
    public static String toHex(byte[] byteValue) {
        // A null array returns an empty string despite the @Nullable annotation.
        if (byteValue == null) return "";
        byte b;
        int i;
        char[] result;
        StringBuffer sbDes = new StringBuffer(byteValue.length * 2);
        for (i = 0; i < byteValue.length; i++) {
            b = byteValue[i];
            // Writes the high nibble, then the low one. For byte -81 (0xAF), the sign-extended
            // value shifted right by 4 and masked gives 0xA, so "AF" is appended.
            result = new char[]{
                    "0123456789ABCDEF".charAt(b >>> 4 & 0x0F),
                    "0123456789ABCDEF".charAt(b & 0x0f)
            };
            sbDes.append(result);
        }
        return sbDes.toString();
    }

    public static String bytesToString(byte[] bytes) {
        if (bytes == null) return "";
        // Decodes with the platform default charset.
        return new String(bytes);
    }

    @Nullable
    public static byte[] digest(byte[] bytes, String mode) {
        MessageDigest messageDigest;
        try {
            // mode is a MessageDigest algorithm name; an unknown name returns null.
            messageDigest = MessageDigest.getInstance(mode);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        messageDigest.update(bytes);
        return messageDigest.digest();
    }

    @Nullable
    public static String hashString(String s, String hashMehod) {
        // A null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Uses the default charset. If digest returned null, toHex turns it into an empty string.
        return toHex(digest(s.getBytes(), hashMehod));
    }

    @Nullable
    private static byte[] generateAesKey(@NonNull byte[] key, int keyLength) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom;
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
                } catch (NoSuchProviderException e) {
                    // Current Android has no Crypto provider: the key comes from PBKDF2 there.
                    return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                            new PBEKeySpec(new String(key).toCharArray(), "CryptoUtils".getBytes(), 10000, keyLength)).getEncoded();
                }
            } else {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
            // Seeding before the first use makes the generated key depend on the key bytes, so
            // encrypt and decrypt derive the same key.
            secureRandom.setSeed(key);
            keyGenerator.init(keyLength, secureRandom);
            return keyGenerator.generateKey().getEncoded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    private static byte[] crypt(@Nullable String strKey, int operationMode, byte[] input) {
        // null is mapped to "" and shares that passphrase's cache entry.
        if (strKey == null) strKey = "";
        byte[] key;
        // The lock covers lookup and derivation together, so concurrent callers derive each key
        // only once.
        synchronized (keyCache) {
            key = keyCache.get(strKey);
            if (key == null) {
                key = generateAesKey(strKey.getBytes(), 128);
                keyCache.put(strKey, key);

            }
        }
        if (key == null) {
            return null;
        }
        SecretKey secretKey = new SecretKeySpec(key, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is a fixed zero-filled block of the cipher's block size, 16 bytes for AES.
            // Both modes use the same IV, so it must not be changed on only one side.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(operationMode, secretKey, ivParameterSpec);
            // Any failure, such as bad padding from a wrong key, returns null.
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static byte[] encrypt(@Nullable String strKey, byte[] c) {
        return crypt(strKey, Cipher.ENCRYPT_MODE, c);
    }

    @Nullable
    public static byte[] decrypt(@Nullable String strKey, byte[] c) {
        return crypt(strKey, Cipher.DECRYPT_MODE, c);
    }

    /**
     * Mirrors digits, lowercase and uppercase letters within their ranges; for example, "a1Z"
     * becomes "z8A". Other characters pass through unchanged. Applying the mirror twice gives back
     * the input, which is why reverseRotateChars simply calls this method.
     */
    public static String rotateChars(String str) {
        int len = str.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if ('0' <= c && c <= '9') {
                c = (char) ('0' + '9' - c);
            } else if ('a' <= c && c <= 'z') {
                c = (char) ('a' + 'z' - c);
            } else if ('A' <= c && c <= 'Z') {
                c = (char) ('A' + 'Z' - c);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String reverseRotateChars(String str) {
        return rotateChars(str);
    }
}
