/*
 * Rejects videos whose getDuration is below 5000 or above 360000, showing a toast and returning
 * false; media whose type does not start with video always pass.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMedia;

public class RuleUtils {
    public static boolean ruleCheck(Context context, LocalMedia localMedia) {
        // getPictureType must be non-null. Bounds are inclusive: 5000 and 360000 pass, 4999 and
        // 360001 fail.
        if (localMedia.getPictureType().startsWith("video")){
            if (localMedia.getDuration() < 5 * 1000) {
                ToastManage.s(context.getResources().getString(R.string.picture_video_select_tips));
                return false;
            } else if (localMedia.getDuration() > 6 * 60 * 1000) {
                ToastManage.s(context.getResources().getString(R.string.picture_video_select_tips));
                return false;
            }
        }
        return true;
    }
}
