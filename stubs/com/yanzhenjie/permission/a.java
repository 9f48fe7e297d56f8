// Stand-in for AndPermission (com.yanzhenjie.permission), not served; its classes keep the
// shortened names the app calls. Entry point: whether permissions are granted (as the
// platform's permission check, which Robolectric's grants decide), a request for them, and the
// dialogs that send the user to the app's settings page.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class a {
    /** Whether every permission is granted. */
    public static boolean c(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A permission request. */
    public static k e(Context context) {
        return new k(context);
    }

    /** The dialog that explains a request before it is made again. */
    public static m d(Context context, Rationale rationale) {
        return new m(context, -1).rationale(rationale);
    }

    /** The dialog that opens the app's settings page for a result on requestCode. */
    public static m a(Activity activity, int requestCode) {
        return new m(activity, requestCode);
    }

    /** The dialog that opens the app's settings page. */
    public static m b(Context context) {
        return new m(context, -1);
    }
}
