/*
 * Opens a promoted app as soon as the action is constructed. It tries the deep link when there is
 * one, otherwise the app's launcher intent, otherwise a view intent for its download URL. If
 * starting the deep link fails, it falls back once to the launcher-or-download intent. Any further
 * failure is only printed.
 */
package com.valnezo.sdk.e.association;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.valnezo.common.api.response.promotion.ActionData;
import com.valnezo.sdk.view.Action;

/**
 * Opens a promoted app by its deep link, or else its launcher screen, or else its download page.
 */
public class AppAction extends Action {
    public AppAction(Activity activity, String pageUrl, String resultId, ActionData.App app) {
        super(activity);
        // A deep link is tried first even when the app is not installed; the catch below handles
        // the case where nothing can open it.
        Intent intent = app.deepLink != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(app.deepLink)) : launchOrDownloadIntent(activity, app);
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // Only a failed deep link falls back. When the first intent was already the
                // launcher or download intent, there is nothing else to try.
                if (app.deepLink != null) {
                    Intent fallback = launchOrDownloadIntent(activity, app);
                    if (fallback != null) {
                        try {
                            activity.startActivity(fallback);
                        } catch (ActivityNotFoundException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /** The app's launcher screen, or else its download page; null when it has neither. */
    private static Intent launchOrDownloadIntent(Activity activity, ActionData.App app) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which lets the download URL take over.
        Intent intent = app.packageName != null
                ? activity.getPackageManager().getLaunchIntentForPackage(app.packageName) : null;
        if (intent == null && app.downloadUrl != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.downloadUrl));
        }
        return intent;
    }
}
