// Stand-in for the IM SDK's push client (com.netease.nimlib.sdk.mixpush.NIMPushClient). No push
// service is reached from here; the handler is kept for a test to hand a tapped notification to.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {
    private static MixPushMessageHandler handler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }

    public static MixPushMessageHandler getMixPushMessageHandler() {
        return handler;
    }
}
