/*
 * Decrypts hex-encoded DES ciphertext with a key fetched from the native Checker and cached in a
 * static field. decrypt is the only public entry; crypt also supports encryption and Base64,
 * chosen by the mode and flag. Any failure is logged and yields null rather than an exception.
 */
package com.bradavel.live.club.love.util;

import android.text.TextUtils;
import android.util.Base64;

import com.bradavel.jni.Checker;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {
    private static String securityKey = "";


    public static String decrypt(String code) {

        // The key is fetched again while the cached value is empty, so an empty result from
        // Checker is retried on each call.
        if (TextUtils.isEmpty(securityKey)) {
            securityKey = Checker.getSecurityKey();
        }

        return crypt(code, securityKey, Cipher.DECRYPT_MODE, false);
    }

    private static String crypt(String code, String secretKey, int mode, boolean base64) {
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec uses the first 8 bytes of the key and throws if there are fewer; that
            // exception is caught below and produces null.
            DESKeySpec dks = new DESKeySpec(secretKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // The bare "DES" transformation uses the provider's default mode and padding, so input
            // must have been encrypted with the same defaults.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(mode, key, sr);

            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] encryptData = code.getBytes(StandardCharsets.UTF_8);
                if (base64) {
                    return Base64.encodeToString(cipher.doFinal(encryptData), Base64.DEFAULT);
                } else {
                    return toHex(cipher.doFinal(encryptData));
                }
            } else {
                byte[] decode;
                if (base64) {
                    decode = Base64.decode(code, Base64.DEFAULT);
                } else {
                    decode = fromHex(code);
                }
                // Decrypted bytes become text through the platform default charset, which on
                // Android is UTF-8.
                return new String(cipher.doFinal(decode));
            }
        } catch (Exception ex) {
            LoveClubLogger.getInstance().logException(ex);
            return null;
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, zero-padded: byte -1 masks to 255 and gives
     * "FF", byte 10 gives "0A".
     */
    private static String toHex(byte buf[]) {
        StringBuffer strbuf = new StringBuffer();

        for (int i = 0; i < buf.length; i++) {
            int bt = buf[i] & 0xFF;
            String item = Integer.toHexString(bt);
            if (item.length() == 1) {
                item = "0" + item;
            }
            strbuf.append(item.toUpperCase());
        }
        return strbuf.toString();
    }

    /**
     * 十六进制字符串转换为 byte 数组
     *
     * @param hexStr the hex string
     * @return byte[]
     */
    private static byte[] fromHex(String hexStr) {
        // An empty string gives null, which makes doFinal fail and decrypt return null. Each
        // character pair forms one byte, e.g. "3F" gives 3*16 + 15 = 63; an odd trailing character
        // is ignored and a non-hex one throws, ending in null.
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
