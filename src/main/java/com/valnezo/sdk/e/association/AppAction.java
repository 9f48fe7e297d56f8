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
        Intent intent = null;
        if (app.deepLink != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.deepLink));
        } else if (app.packageName != null) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
        }
        if (intent == null && app.downloadUrl != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.downloadUrl));
        }
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (app.deepLink != null) {
                    Intent fallback = app.packageName != null
                            ? activity.getPackageManager().getLaunchIntentForPackage(app.packageName) : null;
                    if (fallback == null && app.downloadUrl != null) {
                        fallback = new Intent(Intent.ACTION_VIEW, Uri.parse(app.downloadUrl));
                    }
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
}
