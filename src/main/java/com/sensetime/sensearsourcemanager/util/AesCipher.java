/*
 * Encrypts text with AES in CBC mode with PKCS5 padding. A passphrase is folded into a 16-byte
 * key, the plaintext is encoded as UTF-8 and encrypted, and the result is returned as Base64.
 * decrypt reverses each step and needs the same passphrase. Each call builds a fresh Cipher, so
 * the class keeps no state.
 */
package com.sensetime.sensearsourcemanager.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{

    public static String encrypt(String text, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // Mode 1 is Cipher.ENCRYPT_MODE and flag 2 is Base64.NO_WRAP, so the output is a single
        // line of text.
        return Base64.encodeToString(createCipher(createKey(key), 1).doFinal(text.getBytes("UTF-8")), 2);
    }

    // the key bytes double as the IV
    private static Cipher createCipher(SecretKeySpec secretKeySpec, int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secretKeySpec, new IvParameterSpec(secretKeySpec.getEncoded()));
        return cipher;
    }

    public static SecretKeySpec createKey(String key)
    {
        return new SecretKeySpec(deriveKeyBytes(key), "AES");
    }

    public static String decrypt(String text, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // Mode 2 is Cipher.DECRYPT_MODE; the input must be NO_WRAP Base64 made by encrypt with the
        // same key, or decoding or unpadding throws.
        return new String(createCipher(createKey(key), 2).doFinal(Base64.decode(text.getBytes("UTF-8"), 2)), "UTF-8");
    }

    // XORs each pair of source bytes into one key byte, up to 16 bytes
    private static byte[] deriveKeyBytes(String key)
    {
        byte source[] = key.getBytes();
        byte result[] = new byte[16];
        int i = 0;
        // Source bytes are consumed two at a time: byte 0 = s[0]^s[1], byte 1 = s[2]^s[3], and so
        // on, so a 32-byte key fills all 16 bytes. A shorter key leaves the trailing bytes zero,
        // and the break stops the loop after the sixteenth byte.
        for(int j = 0; j < source.length; i++ ) {
            byte value = (byte)(source[j] ^ source[j + 1]);
            if(i >= result.length)
            {
                break;
            }
            result[i] = value;
            j += 2;
        }

        return result;
    }
}
