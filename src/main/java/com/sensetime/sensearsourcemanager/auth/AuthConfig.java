/*
 * Holds credentials in public static fields next to an eagerly created singleton. requestAuth
 * answers synchronously on the caller's thread.
 */
package com.sensetime.sensearsourcemanager.auth;

import org.json.JSONObject;

/**
 * The material service's credentials (app id and SDK key given to authorize, the key the server
 * sent back, the key its local cache is sealed with) and its authorization request. No licence
 * service can be reached from this app, so every request is answered as unreachable.
 */
public class AuthConfig {

    /**
     * Network failure, as the service's callers read it.
     */
    public static final int ERROR_NETWORK = -302;

    /**
     * Public, static and mutable: one copy for the whole process, read and written directly.
     */
    public static String appId;
    public static String sdkKey;
    public static String serverSdkKey;
    public static String encryptionKey;

    private static final AuthConfig instance = new AuthConfig();

    public interface AuthCallback {
        void onResponse(JSONObject responseData, int errorCode);
    }

    public static AuthConfig getInstance() {
        return instance;
    }

    public void requestAuth(AuthCallback callback) {
        // The callback runs before requestAuth returns, with null data, and must not be null.
        callback.onResponse(null, ERROR_NETWORK);
    }
}
