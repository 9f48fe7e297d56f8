/*
 * Wraps URLEncoder and URLDecoder with UTF-8, so the Base64 characters '+', '/' and '=' travel as
 * %2B, %2F and %3D and come back intact.
 */
package com.mt.http.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The encrypted body travels URL-encoded.
 */
public class EncodingUtil {

    public static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    public static String decode(String text) throws Exception {
        return URLDecoder.decode(text, "UTF-8");
    }
}
