// Stand-in for AndPermission (com.yanzhenjie.permission), not served; its classes keep the
// shortened names the app calls. A request for permissions: start() reports the granted ones
// to onSucceed when all are granted, else the denied ones to onFailed. Before asking again it lets
// the rationale listener explain, where the activity says so. The user's answer to the system's
// prompt is what the platform's permission check gives afterwards (Robolectric's grants).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class k {
    private final Context context;
    private int requestCode;
    private String[] permissions = new String[0];
    private d_2 callback;
    private RationaleListener rationaleListener;

    k(Context context) {
        this.context = context;
    }

    public k a(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public k d(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public k g(d_2 callback) {
        this.callback = callback;
        return this;
    }

    public k e(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public void start() {
        List<String> denied = check(false);
        if (denied.isEmpty()) {
            report();
        } else if (rationaleListener != null && shouldExplain(denied)) {
            rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                @Override
                public void resume() {
                    ask();
                }

                @Override
                public void cancel() {
                    report();
                }
            });
        } else {
            ask();
        }
    }

    private boolean shouldExplain(List<String> denied) {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 23) {
            for (String permission : denied) {
                if (((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void ask() {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 23) {
            ((Activity) context).requestPermissions(permissions, requestCode);
        }
        // The outcome is reported at once, right after the request is made, not after the user
        // answers the prompt as in the library; below API 23, or from a context that is not an
        // Activity, nothing is asked at all.
        report();
    }

    private void report() {
        if (callback == null) {
            return;
        }
        List<String> denied = check(false);
        if (denied.isEmpty()) {
            callback.onSucceed(requestCode, check(true));
        } else {
            callback.onFailed(requestCode, denied);
        }
    }

    private List<String> check(boolean granted) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            boolean isGranted = context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            if (isGranted == granted) {
                result.add(permission);
            }
        }
        return result;
    }
}
