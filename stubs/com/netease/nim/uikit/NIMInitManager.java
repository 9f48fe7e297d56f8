// Stand-in for the IM UI kit's NIMInitManager: watches the IM online status and, when the server
// ends the session, tells the user on the screen in front and logs the IM account out.
package com.netease.nim.uikit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;

import com.bradavel.live.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import java.lang.ref.WeakReference;

public class NIMInitManager {
    private static final NIMInitManager INSTANCE = new NIMInitManager();

    private WeakReference<Activity> resumed = new WeakReference<>(null);

    private final Observer<StatusCode> statusObserver = code -> {
        if (code == StatusCode.KICKOUT) {
            showKickOutDialog(NimUIKit.getContext().getString(R.string.nim_kickout), resumed);
        }
    };

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static NIMInitManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
        if (NimUIKit.getContext() instanceof Application) {
            Application app = (Application) NimUIKit.getContext();
            if (register) {
                app.registerActivityLifecycleCallbacks(tracker);
            } else {
                app.unregisterActivityLifecycleCallbacks(tracker);
            }
        }
    }

    /** Shows why the session ended; its button logs the IM account out. */
    public void showKickOutDialog(String text, WeakReference<Activity> activityRef) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            NIMClient.getService(AuthService.class).logout();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    NIMClient.getService(AuthService.class).logout();
                })
                .show();
    }
}
