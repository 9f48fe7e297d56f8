/*
 * Signs and sends requests to the private API and supplies the open-ID token they carry. Every
 * request gets a common set of params (OS, SDK version, timestamp, app and device data, optional
 * open ID), then an upper-case MD5 signature over the path, the app secret and the sorted params.
 * authUser posts the optional profile set by setUser to the auth path, and OpiAuthCallback turns
 * the reply into an OpenIdToken, which buildParams later casts back to read the open ID.
 * trackEvent queues an EventReportTask through obtainMessage.
 */
package com.valnezo.service;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.valnezo.core.AppInfo;
import com.valnezo.core.UserProfile;
import com.valnezo.core.events.EventUploader;
import com.valnezo.core.service.http.ApiClient;
import com.valnezo.core.service.http.AuthCallback;
import com.valnezo.core.service.http.AuthToken;
import com.valnezo.core.service.http.HttpRequests;
import com.valnezo.core.service.http.RequestOptions;
import com.valnezo.core.thread.Threading;
import com.valnezo.core.user.Gender;
import com.valnezo.util.CodecUtils;
import com.valnezo.util.JsonObjectBuilder;

import org.json.JSONObject;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the private API: user auth, request signing and event tracking.
 */
public class PrivateApiClient extends ApiClient {

    final AppInfo appInfo;
    /**
     * Set by setUser and read once per authUser call; when null, no user fields are sent.
     */
    private UserProfile user;

    public PrivateApiClient(AppInfo appInfo) {
        this.appInfo = appInfo;
        // Gives this app's ID and secret to the shared uploader at construction, before any event
        // can be queued through this client.
        EventUploader.instance.setConfig(
                new EventUploader.AppOpenId(appInfo.getAppId(), this.appInfo.getAppSecret()));
    }

    private static Map<String, String> buildCommonParams(String appId, String openId) {
        return addCommonParams(new HashMap<String, String>(), appId, openId);
    }

    /**
     * Returns params signed for the event callback path.
     *
     * @param appId  The app ID.
     * @param secret The app secret.
     * @param openId The open ID.
     * @return Signed params, or null if signing fails.
     */
    public static Map<String, String> buildSignedCallbackParams(String appId, String secret, String openId) {
        // Same common params as a regular request, but signed for the fixed callback path with the
        // secret passed in rather than a client's own.
        Map<String, String> params = buildCommonParams(appId, openId);
        try {
            params.put("signature", computeSignature("/event/callback", secret, params));
        } catch (Exception e) {
            // Should NEVER happen.
            e.printStackTrace();
            Log.w("VendorSdk", "Wow...");
            // Callers get null rather than unsigned params when signing throws.
            return null;
        }
        return params;
    }

    /**
     * Mutates and returns the same map, so the caller's map gains the signature key.
     */
    private Map<String, String> sign(String urlPath, Map<String, String> params)
            throws NoSuchAlgorithmException {
        String sig = computeSignature(urlPath, appInfo.getAppSecret(), params);
        params.put("signature", sig);
        return params;
    }

    /**
     * Writes into the given map and overwrites any caller value under the same keys, so callers
     * cannot override os, timestamp, app_id and the rest.
     */
    private static Map<String, String> addCommonParams(
            Map<String, String> params, String appId, String openId) {
        params.put("os", "Android" + Build.VERSION.RELEASE);
        params.put("sdk_version", "3.2.5");
        // The timestamp is part of the signed string, so two calls with the same params still
        // produce different signatures.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("app_id", appId);
        params.put("ssl_res", "true");

        // Optional params.
        final String appLabel = AppInfo.getAppLabel();
        if (appLabel != null) params.put("app_name", appLabel);

        params.put("package_name", AppInfo.getPackageName());
        params.put("device_no", AppInfo.getIdentity());

        // A null open ID leaves the key out, which is how authUser signs its request before any
        // open ID exists.
        if (openId != null) params.put("openid", openId);

        // Remove signature in case of a faulty input.
        params.remove("signature");

        return params;
    }

    private void sendEvent(String eventTitle, String eventType, JSONObject params) {
        // The report body, including its timestamp, is built later when the queued EventReportTask
        // performs, not here.
        obtainMessage(0, new EventReportTask(
                this, null, eventTitle, eventType, params)).sendToTarget();
    }

    /**
     * Computes the request signature from the path, the secret and the sorted params.
     *
     * @param urlPath The request path.
     * @param secret  The app secret.
     * @param params  The request parameters.
     * @return The digest in upper case, or an empty string if params is null.
     * @throws NoSuchAlgorithmException If the digest algorithm is unavailable.
     */
    private static String computeSignature(
            String urlPath,
            String secret,
            Map<String, String> params)
            throws NoSuchAlgorithmException {

        // Example: params {b=2, a=1} on path /p with secret S give the string /pSa=1&b=2, whose
        // MD5 hex is upper-cased. A null value is appended as the text null, and a null map yields
        // an empty signature.
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            // Sorting makes the signature independent of map iteration order, which a HashMap does
            // not fix.
            Collections.sort(keys);
            List<StringBuilder> paramStringBuilders = new ArrayList<>();

            for (String k : keys) {
                paramStringBuilders.add(new StringBuilder(k).append('=').append(params.get(k)));
            }
            String parameterString = TextUtils.join("&", paramStringBuilders);

            parameterString = urlPath + secret + parameterString;
            return CodecUtils.md5(parameterString).toUpperCase();
        } else {
            return "";
        }
    }

    @Override
    public String getBaseUrl() {
        return AppInfo.serverUrl("https://api.sticker-vendor.example/private/v2");
    }

    @Override
    public Map<String, String> buildParams(String urlPath, AuthToken token, Map<String, String> params)
            throws NoSuchAlgorithmException {
        String appId = appInfo.getAppId();
        // The cast requires the token to be an OpenIdToken, as produced by OpiAuthCallback.
        String openId = ((OpenIdToken) token).openId;

        if (params == null) {
            params = buildCommonParams(appId, openId);
        } else {
            params = addCommonParams(params, appId, openId);
        }

        params = sign(urlPath, params);
        return params;
    }

    @Override
    public void authUser(AuthCallback authCallback) {
        try {
            Map<String, String> params = new HashMap<>();

            // Read once into a local, so every field below comes from the same profile even if
            // setUser runs meanwhile.
            UserProfile user = this.user;
            if (user != null) {
                String thirdKey = user.getThirdKey();
                if (thirdKey != null) params.put("third_key", thirdKey);
                String name = user.getName();
                if (name != null) params.put("name", name);
                Gender gender = user.getGender();
                if (gender != null) params.put("gender", String.valueOf(gender.getValue()));

                // Starts from the profile's extra JSON and adds address, email and phone to it,
                // and the whole object is sent as one info string.
                JsonObjectBuilder jsonObjectBuilder = new JsonObjectBuilder(user.getExtra());
                jsonObjectBuilder.putValue("user_address", user.getAddress());
                jsonObjectBuilder.putValue("user_email", user.getEmail());
                jsonObjectBuilder.putValue("user_phone", user.getPhone());
                params.put("info", jsonObjectBuilder.json.toString());
            }

            // No open ID is passed, since this request is the one that obtains it.
            Map<String, String> signedParams = addCommonParams(params, appInfo.getAppId(), null);
            signedParams = sign("/user/auth", signedParams);

            // Posts through HttpRequests with the params signed here, and OpiAuthCallback handles
            // the reply on a background callback thread.
            HttpRequests.post(
                    AppInfo.serverUrl("https://api.sticker-vendor.example/private/v2") + "/user/auth",
                    signedParams,
                    new OpiAuthCallback(this, Threading.CallbackThread.Background, authCallback),
                    RequestOptions.DEFAULT
            );
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request becomes a 500 failure for the
            // caller.
            authCallback.onFailure(500, "See above exception.");
        }
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public void trackEvent(String eventTitle, String eventType, Map<String, Object> eventParams) {
        // Count events default to a count of 1; the caller's map is changed in place, so it must
        // be mutable and not null.
        if (TextUtils.equals(eventType, "count") && !eventParams.containsKey("count")) {
            eventParams.put("count", 1);
        }
        sendEvent(eventTitle, eventType, new JSONObject(eventParams));
    }

    /**
     * Auth token carrying the open ID returned by the user-auth call; it always reports that auth
     * is required.
     */
    public static class OpenIdToken implements AuthToken {

        public final String openId;

        OpenIdToken(String openId) {
            this.openId = openId;
        }

        @Override
        public boolean requiresAuth() {
            return true;
        }
    }
}
