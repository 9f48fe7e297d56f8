/*
 * Builds signature pieces in three steps that the caller chains: join the sorted parameters,
 * append the salt, MD5 the text with digest, then hex it with encode.
 */
package com.mt.http.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The request signature: the parameters sorted by name, joined as a form, plus the salt, MD5 in hex.
 */
public class SignUtil {

    /**
     * Entries are joined in the map's own iteration order, so the caller must pass an already
     * sorted map. Values are not URL-encoded. For example, {a=1, b=2} gives "a=1&b=2", and an
     * empty map gives "".
     */
    public static String joinParams(Map<String, String> sorted) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    public static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required JDK algorithm, so this is rethrown as unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits (0x0a gives "0a"), so a 16-byte MD5
            // digest becomes 32 characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
