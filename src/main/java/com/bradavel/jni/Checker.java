/*
 * Loads the native library bradavel_native_checker when the class initializes, then exposes four
 * static native methods that each return a string.
 */
package com.bradavel.jni;

public class Checker {
    static {
        System.loadLibrary("bradavel_native_checker");
    }

    public static native String checker();
    public static native String getSecurityKey();
    public static native String getAuth();
    public static native String getGooglePayKey();
}
