/*
 * Wraps Base64 around two native byte transforms: encode Base64-encodes the input and then runs
 * upConvert on the result, while decode runs downConvert first, then Base64-decodes and reads the
 * bytes as UTF-8.
 */
package com.valnezo.sdk.codec.tripledes;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

public class TripleDesUtil {
    public static String encode(String input) throws UnsupportedEncodingException {
        return new String(upConvert(Base64.encode(input.getBytes(), Base64.NO_WRAP)), "US-ASCII");
    }

    @SneakyThrows
    public static String decode(String input) {
        return new String(Base64.decode(downConvert(input.getBytes("US-ASCII")), Base64.DEFAULT), "UTF-8");
    }

    private native static byte[] upConvert(byte[] input);

    private native static byte[] downConvert(byte[] input);
}
