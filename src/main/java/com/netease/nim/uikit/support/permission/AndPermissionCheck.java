/*
 * Runs permission checks and reports the outcome to an AndPermissionCheckListener through
 * onSucceed or onFailed, using the request code it was given. checkPermission handles ordinary
 * permissions. Below Android M it probes the camera and audio directly. From M on it goes through
 * the com.yanzhenjie.permission request chain and decides each outcome by calling a.c again. The
 * static checkOp and isFloatWindowOpAllowed read the overlay app-op, and the two overlay methods
 * use it or FloatWindowPermissionManager to decide. When an onFailed call throws, the exception is
 * caught and a toast is shown instead.
 */
package com.netease.nim.uikit.support.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.permission.AudioPermissionChecker;
import com.bradavel.live.club.love.permission.CameraPermissionChecker;
import com.bradavel.live.club.love.util.permission.floatwindow.FloatWindowPermissionManager;
import com.yanzhenjie.permission.a;
import com.yanzhenjie.permission.d_2;
import com.yanzhenjie.permission.k;
import com.yanzhenjie.permission.m;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AndPermissionCheck {

    /**
     * Receives every result. It is set once in the constructor and must be non-null, since no call
     * site checks it.
     */
    private AndPermissionCheckListener listener;
    /**
     * Replaced on each checkSystemAlertWindowPermission call and read straight back in that call.
     */
    private WeakReference<Context> context;

    public AndPermissionCheck(AndPermissionCheckListener listener) {
        this.listener = listener;
    }


    /**
     * Calls onSucceed with a one-item SYSTEM_ALERT_WINDOW list when FloatWindowPermissionManager
     * reports the overlay as granted. When it reports otherwise, this method calls neither
     * listener method.
     */
    public void checkSystemAlertWindowPermission(final Context context, final int what) {

        final List<String> permissions = new ArrayList<>();
        this.context = new WeakReference<Context>(context);
        permissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);

        FloatWindowPermissionManager floatWindowPermissionManager = FloatWindowPermissionManager.getInstance();
        boolean check = floatWindowPermissionManager.checkPermission(this.context.get());
        if (check) {
            listener.onSucceed(what, permissions);
        }
    }

    /**
     * Checks an app-op for the calling uid by invoking AppOpsManager.checkOp via reflection.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(Context context, int op) {
        // Returns true only when the reflective checkOp result equals MODE_ALLOWED. Below API 19,
        // or if the method lookup, invoke or unboxing throws, the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int property;
            try {
                Class c = Class.forName(manager.getClass().getName());
                Method m = c.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                property = (Integer) m.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                Log.e("399", " property: " + property);
                return property == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("399", "Below API 19 cannot invoke!");
        }
        return false;
    }

    /**
     * From API 19 on, this delegates to checkOp. On older versions it returns true only when bit
     * 27 of the ApplicationInfo flags is set: flags 0x08000000 give true and 0 gives false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isFloatWindowOpAllowed(Context context) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            // 24 is the app-op code of SYSTEM_ALERT_WINDOW
            return checkOp(context, 24);
        } else {
            if ((context.getApplicationInfo().flags & 1 << 27) == 1 << 27) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Calls onSucceed at once when a.c is true for SYSTEM_ALERT_WINDOW; otherwise it starts the
     * request chain with what as the request code. Both d_2 callbacks ignore the list passed in
     * and decide by isFloatWindowOpAllowed. The rationale callback does the same before falling
     * back to a.d(context, rationale).b().
     */
    private void toAndPermissionCheckSystemAlertWindow(final Context context, final int what) {
        try {
            final List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
            boolean hasPermission = a.c(context, Manifest.permission.SYSTEM_ALERT_WINDOW);
            if (hasPermission) {
                listener.onSucceed(what, permissions);
            } else {
                ((k) a.e(context)).a(what)
                        .d(Manifest.permission.SYSTEM_ALERT_WINDOW)
                        .g(new d_2() {
                            @Override
                            public void onFailed(int requestCode, List<String> grantedPermissions) {
                                if (isFloatWindowOpAllowed(context)) {
                                    listener.onSucceed(requestCode, permissions);
                                } else {
                                    try {
                                        listener.onFailed(requestCode, permissions);
                                    } catch (Exception e) {
                                        LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                                    }
                                }
                            }

                            @Override
                            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                if (isFloatWindowOpAllowed(context)) {
                                    listener.onSucceed(requestCode, permissions);
                                } else {
                                    try {
                                        listener.onFailed(requestCode, permissions);
                                    } catch (Exception e) {
                                        LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                                    }
                                }
                            }
                        })
                        .e((requestCode, rationale) -> {
                            if (isFloatWindowOpAllowed(context)) {
                                listener.onSucceed(what, permissions);
                            } else {
                                a.d(context, rationale).b();
                            }
                        })
                        .start();
            }
        } catch (Exception e) {
            // Any exception thrown while building or starting the request lands here. It shows a
            // dialog built from the friendly reminder, float window permission and go-to-setting
            // strings, and the listener is not called.
            m dialog = a.b(context);
            dialog.e(LoveClubUtils.getString3(R.string.friendly_reminder));
            dialog.b(LoveClubUtils.getString3(R.string.float_window_permission));
            dialog.d(LoveClubUtils.getString3(R.string.go_to_setting));
            dialog.f();
        }
    }

    /**
     * Copies the varargs into tempPermissions so the callbacks can report them as a List.
     */
    public void checkPermission(final Context context, final int what, final String... permissions) {
        final List<String> tempPermissions = new ArrayList<>();
        for (String permission : permissions) {
            tempPermissions.add(permission);
        }

        // Below Android M only CAMERA and RECORD_AUDIO are probed, and any other name counts as
        // granted. The first denied probe calls onFailed with a null list and stops the loop;
        // bChecked then keeps onSucceed from also firing. For example, {CAMERA, RECORD_AUDIO} with
        // the camera denied gives onFailed(what, null), and the audio probe never runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            boolean cameraPermission;
            boolean audioPermission;
            boolean bChecked = false;
            for (String permission : tempPermissions) {
                if (permission.equals(Manifest.permission.CAMERA)) {
                    cameraPermission = CameraPermissionChecker.hasCameraPermission(context);
                    if (!cameraPermission) {
                        try {
                            listener.onFailed(what, null);
                        } catch (Exception e) {
                            LoveClubUtils.showToastRes(R.string.permission_camera_open_by_hand);
                        }
                        bChecked = true;
                        break;
                    }
                    continue;
                }
                if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    audioPermission = AudioPermissionChecker.hasAudioPermission(context);
                    if (!audioPermission) {
                        try {
                            listener.onFailed(what, null);
                        } catch (Exception e) {
                            LoveClubUtils.showToastRes(R.string.permission_audio_open_by_hand);
                        }
                        bChecked = true;
                        break;
                    }
                    continue;
                }
            }
            if (!bChecked) {
                listener.onSucceed(what, tempPermissions);
            }
        } else {
            // From M on, both d_2 callbacks decide by calling a.c on the full permission array
            // again. The outcome therefore does not depend on which callback fires or on the list
            // it receives.
            boolean hasPermission = a.c(context, permissions);
            if (hasPermission) {
                listener.onSucceed(what, tempPermissions);

            } else {
                ((k) a.e(context)).a(what)
                        .d(permissions)
                        .g(new d_2() {
                            @Override
                            public void onFailed(int requestCode, List<String> grantedPermissions) {
                                if (a.c(context, permissions)) {
                                    listener.onSucceed(requestCode, tempPermissions);
                                } else {
                                    try {
                                        listener.onFailed(requestCode, tempPermissions);
                                    } catch (Exception e) {
                                        LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                                    }
                                }
                            }

                            @Override
                            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                if (a.c(context, permissions)) {
                                    listener.onSucceed(requestCode, tempPermissions);
                                } else {
                                    try {
                                        listener.onFailed(requestCode, tempPermissions);
                                    } catch (Exception e) {
                                        LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                                    }
                                }
                            }
                        })
                        .e((requestCode, rationale) -> a.d(context, rationale).b())
                        .start();
            }
        }
    }

    /**
     * onFailed may throw, and every call site catches that and shows a toast. onSucceed is called
     * without a guard.
     */
    public interface AndPermissionCheckListener {
        void onFailed(int requestCode, List<String> deniedPermissions) throws Exception;

        void onSucceed(int requestCode, List<String> grantPermissions);
    }

}
