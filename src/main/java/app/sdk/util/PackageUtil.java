/*
 * Returns the version code of an installed package, or -1 when the lookup throws, for example when
 * the package is not installed.
 */
package app.sdk.util;

import android.content.Context;

public class PackageUtil {

    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
        }
        return -1;
    }
}
