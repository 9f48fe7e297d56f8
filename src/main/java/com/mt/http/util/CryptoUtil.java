/*
 * Encrypts UTF-8 text to single-line Base64 and reverses that exactly. Both directions build a
 * fresh Cipher per call from the given iv and key, so no cipher state is shared between threads.
 */
package com.mt.http.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC for request and response bodies (encryption type 1). Key and iv come from HttpConfig;
 * without them both calls throw, and the callers skip the body.
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String iv, String key, String text) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, key);
        // NO_WRAP keeps the output on one line, which the URL-encoding step that follows relies
        // on.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String iv, String key, String text) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, iv, key);
        // Steps run in reverse of encrypt: Base64 decode, then decrypt, then read as UTF-8.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String iv, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key and iv are used as raw UTF-8 bytes. AES needs a 16-, 24- or 32-byte key and a
        // 16-byte iv, so a 16-character ASCII key gives AES-128, and any other length makes init
        // throw.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
