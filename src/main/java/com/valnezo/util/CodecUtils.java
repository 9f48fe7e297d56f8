/*
 * Turns strings into lowercase hex MD5 or SHA-1 digests, moves strings into and out of Base64, and
 * turns hex text back into bytes. String inputs are encoded with the platform default charset
 * before hashing or Base64, so results match another system only when its charset agrees.
 */
package com.valnezo.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CodecUtils {
    private static String digest(String rawString, String hashAlgo) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(hashAlgo);
        md.reset();
        md.update(rawString.getBytes());

        byte[] rawDigest = md.digest();
        int numRawBytes = rawDigest.length;
        // Each digest byte becomes two hex characters, so MD5's 16 bytes give 32 characters and
        // SHA-1's 20 bytes give 40.
        StringBuilder sb = new StringBuilder(numRawBytes << 1);
        for (int i = 0; i < numRawBytes; ++i) {
            byte rawByte = rawDigest[i];
            // The shift keeps the sign, so the mask is needed to keep only the high nibble. For
            // byte 0xAB (-85) this appends 'a' and then 'b', since forDigit yields lowercase
            // letters.
            sb.append(Character.forDigit(0xF & (rawByte >> 4), 16));
            sb.append(Character.forDigit(0xF & rawByte, 16));
        }
        return sb.toString();
    }

    // Returns null for non-hex characters or an odd-length string.
    public static byte[] hexToBytes(String hex) {
        int hexLen = hex.length();
        byte bytes[] = new byte[hexLen / 2];
        int i = 0;
        int j = 0;
        try {
            while (j < hexLen) {
                int value = Character.digit(hex.charAt(j), 16);
                // With an odd length, the last pass reads one character past the end, and the
                // catch below turns that into null.
                int nextValue = Character.digit(hex.charAt(j + 1), 16);
                if (value == -1 || nextValue == -1) {
                    return null;
                }

                bytes[i] = (byte) ((value << 4) + nextValue);
                i++;
                j += 2;
            }

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String base64Encode(String rawString) {
        if (TextUtils.isEmpty(rawString)) {
            return "";
        }
        // Flag 2 is Base64.NO_WRAP, so the result has no line breaks. Null or empty input returns
        // "" without encoding.
        return Base64.encodeToString(rawString.getBytes(), 2);
    }

    public static String base64Decode(String encodedString) {
        // Flag 0 is Base64.DEFAULT, and the decoded bytes are read back with the default charset.
        return new String(Base64.decode(encodedString, 0));
    }

    public static String md5(String rawString) throws NoSuchAlgorithmException {
        return digest(rawString, "MD5");
    }

    public static String sha1(String rawString) throws NoSuchAlgorithmException {
        return digest(rawString, "SHA-1");
    }
}
