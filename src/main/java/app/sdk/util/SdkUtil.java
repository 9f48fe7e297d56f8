/*
 * Looks up package version codes and reads optional JSON debug parameters from external storage.
 */
package app.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.json.JSONObject;

public class SdkUtil {

    public static int getAppVersionCode(Context context, String packageName) {
        return PackageUtil.getPackageVersionCode(context, packageName);
    }

    public static JSONObject readDebugParams() {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "sdk_debug_param");
            // A missing file, unreadable content or invalid JSON all give null, so callers treat
            // this the same as having no overrides.
            return !file.exists() ? null : new JSONObject(StringUtil.readFile(file, "utf-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
