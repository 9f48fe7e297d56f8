// Stand-in for the IM SDK's push handler type (com.netease.nimlib.sdk.mixpush.MixPushMessageHandler).
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    /** A tapped push notification with its payload; true when the app handled it. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);
}
