/*
 * Reads a file in 8 KB chunks through an MD5 digest and returns the digest as hex, or an empty
 * string when the file can't be opened or read.
 */
package com.bradavel.live.club.love.gift.download;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of a downloaded gift file, as lower-case hex; "" when the file cannot be read.
 */
public class Md5Utils {

    public static String calc(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lower-case hex digits, a negative byte as its unsigned
                // value, e.g. -1 gives ff; the 16 bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
