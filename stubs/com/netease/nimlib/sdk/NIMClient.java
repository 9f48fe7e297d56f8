// Stand-in for the IM SDK's entry point (com.netease.nimlib.sdk.NIMClient). The services it hands
// out all work on the IM service kept in this process (com.netease.nimlib.ImServer).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(MsgService.class, new MsgService());
        services.put(MsgServiceObserve.class, new MsgServiceObserve());
        services.put(AuthService.class, new AuthService());
        services.put(AuthServiceObserver.class, new AuthServiceObserver());
    }

    /**
     * Starts the client; with saved credentials the account logs in at once.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        // The options are never read here, while the SDK's own init uses them, for example for its
        // storage folder.
        ImServer.get().setContext(context);
        if (loginInfo != null) {
            ImServer.get().login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public static StatusCode getStatus() {
        return ImServer.get().getStatus();
    }

    /**
     * Whether incoming messages may raise a notification; the stand-in raises none, it only keeps
     * the setting.
     */
    public static void toggleNotification(boolean on) {
        ImServer.get().setNotificationEnabled(on);
    }
}
