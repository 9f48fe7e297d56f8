/*
 * Acts as the app-wide activity lifecycle listener, registered in the application's onCreate for
 * the main process only. It feeds ActivityStack on resume and destroy, forwards pause and resume
 * to Adjust, and reports page start and end to StatisticsUtil. Running counts of resumed versus
 * paused and started versus stopped callbacks show when the app leaves the foreground. Going to
 * the background records a timestamp, turns NIM notifications on and clears caches. Coming back
 * turns notifications off and may run the location update. All counters and flags are static, so
 * every instance shares them.
 */
package com.bradavel.live.club.love;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.cache2.MemoryTrimmer;
import com.bradavel.live.club.love.locale.LocaleManager;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Time in ms when the app was last seen going to the background, or 0 while it is in the
     * foreground; create, start and resume all reset it to 0.
     */
    static long backgroundTimestamp;
    private static int pausedCount;

    private static int startedCount;

    private static int resumedCount;

    private static int destroyedCount;

    private static int stoppedCount;

    /**
     * Caches the last value sent through setNotificationEnabled, so toggleNotification is only
     * called when the value changes; it starts as true.
     */
    private static boolean notificationEnabled = true;

    /**
     * Set by a pause or stop that leaves nothing resumed or started, and consumed by the next
     * resume.
     */
    private static boolean wentBackground;

    String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    public AppLifecycleCallbacks() {
        new HashMap();
    }

    private void setNotificationEnabled(boolean enabled) {
        if (enabled != notificationEnabled) {
            notificationEnabled = enabled;
            NIMClient.toggleNotification(enabled);
        }
    }

    /**
     * Returns true while the app is in the foreground (timestamp 0). Returns false if the remote
     * config has not loaded yet; otherwise the result depends on how long the app has been in the
     * background.
     */
    public static boolean isWithinBackgroundLimit() {
        if (backgroundTimestamp <= 0) {
            return true;
        }
        if (ClubConfigManager.getInstance().getAppConfig() == null) {
            return false;
        }
        // Example: max_enter_backgroud_seconds 300 gives 300000 ms; once TimeUtil.checkIsTimeOut
        // reports that this has passed since backgroundTimestamp, the method returns false.
        Long timeoutMillis = Long.valueOf(ClubConfigManager.getInstance().getAppConfig().getApp_conf().max_enter_backgroud_seconds * 1000);
        if (TimeUtil.checkIsTimeOut(backgroundTimestamp, timeoutMillis.longValue())) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Scales the metrics so 375 design units span the screen width. This relies on
        // ScreenAdapter.setupScreenAdapt, which onCreate runs before registering this listener.
        ScreenAdapter.init(activity, 375.0f);
        backgroundTimestamp = 0;
        // On API 27 only, the value 8 is the platform's
        // IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS, set on the whole window's decor view.
        if (Build.VERSION.SDK_INT == 27) {
            activity.getWindow().getDecorView().setImportantForAutofill(8);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.finishActivity(new WeakReference(activity));
        destroyedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
        // The counters only grow. When resumedCount is no greater than pausedCount, every resumed
        // activity has since paused. Example: after 3 resumes, the 3rd pause records the
        // timestamp.
        int paused = pausedCount + 1;
        pausedCount = paused;
        if (resumedCount <= paused) {
            backgroundTimestamp = System.currentTimeMillis();
            wentBackground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
        backgroundTimestamp = 0;
        // Moves this activity's class to the top of ActivityStack and makes it the current
        // activity.
        ActivityStack.pushActivity(new WeakReference(activity));
        ActivityStack.setCurrentActivity(new WeakReference(activity));
        resumedCount++;
        // Notifications stay off while any activity is visible, and onActivityStopped turns them
        // back on.
        setNotificationEnabled(false);
        // Only the first resume after going to the background runs the location-update call, and
        // only when the call on locationPermissions returns true.
        if (wentBackground) {
            wentBackground = false;
            if (com.yanzhenjie.permission.a.c(activity, this.locationPermissions)) {
                UserLoginInfo.getInstance().getUpdateLocationHelper().i(false, activity);
            }
        }
        LocaleManager.getInstance().wrapContext(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        backgroundTimestamp = 0;
        StatisticsUtil.onPageStart(activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        StatisticsUtil.onPageEnd(activity.getClass().getSimpleName());
        // Uses the same count comparison as onActivityPaused, with started and stopped counts.
        // Once every started activity has stopped, notifications go back on and MemoryTrimmer
        // clears all caches.
        int stopped = stoppedCount + 1;
        stoppedCount = stopped;
        if (startedCount <= stopped) {
            wentBackground = true;
            setNotificationEnabled(true);
            MemoryTrimmer.clearAllCaches();
        }
    }
}
