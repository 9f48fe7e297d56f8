/*
 * Passes input and flags straight to android.util.Base64.encode and returns its bytes.
 */
package app.sdk.util;

import android.util.Base64;

public class Base64Encoder {

    /**
     * flags as android.util.Base64's (2: NO_WRAP).
     */
    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }
}
