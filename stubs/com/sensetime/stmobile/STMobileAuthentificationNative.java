// Stand-in for com.sensetime.stmobile.STMobileAuthentificationNative of the SenseTime effects SDK:
// the licence activation. There is no licence service and no native library here, and no licence
// is made or accepted: every activation code is refused and none is generated.
package com.sensetime.stmobile;

import android.content.Context;

public class STMobileAuthentificationNative {

    /** The code a refused activation check returns; 0 would mean accepted. */
    public static final int ST_E_INVALID_AUTH = -15;

    public static int checkActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseSize, String activationCode, int codeSize) {
        return ST_E_INVALID_AUTH;
    }

    public static String generateActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseSize) {
        return null;
    }

    public static String generateActiveCodeFromBufferOnline(Context context, String licenseBuffer, int licenseSize) {
        return null;
    }
}
