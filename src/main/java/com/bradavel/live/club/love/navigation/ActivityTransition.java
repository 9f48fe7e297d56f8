/*
 * Wraps Activity.overridePendingTransition with named pairs of page animations; each call must
 * come right after startActivity or finish to take effect. Each slide method animates one side and
 * passes page_none for the other.
 */
package com.bradavel.live.club.love.navigation;

import android.app.Activity;

import com.bradavel.live.R;

public class ActivityTransition {

    public static void slideInFromRight(Activity activity) {
        activity.overridePendingTransition(R.anim.page_slide_in_from_right, R.anim.page_none);
    }

    public static void slideOutToLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.page_none, R.anim.page_slide_out_to_left);
    }

    public static void slideInFromLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.page_slide_in_from_left, R.anim.page_none);
    }

    public static void slideOutToRight(Activity activity) {
        activity.overridePendingTransition(R.anim.page_none, R.anim.page_slide_out_to_right);
    }

    public static void slideInFromBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.page_slide_in_from_bottom, R.anim.page_none);
    }

    public static void slideOutToBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.page_none, R.anim.page_slide_out_to_bottom);
    }

    /**
     * Only this helper sets an animation for both the entering and the leaving page.
     */
    public static void fadeIn(Activity activity) {
        activity.overridePendingTransition(R.anim.page_alpha_in, R.anim.page_alpha_out);
    }
}
