/*
 * Handles a tap on a push notification by starting the app's launcher activity in a new task, with
 * each payload pair copied in as a string extra.
 */
package com.bradavel.live.notice;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;

/**
 * Opens the app from a tapped push notification, its payload handed on as extras of the launch.
 */
public class PushMessageHandler implements MixPushMessageHandler {

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent nothing is started, and false reports the click as not handled.
        if (intent == null) {
            return false;
        }
        // The context need not be an Activity, so the start needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (payload != null) {
            for (Map.Entry<String, String> entry : payload.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
        return true;
    }
}
