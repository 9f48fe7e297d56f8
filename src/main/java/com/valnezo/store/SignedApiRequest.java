/*
 * Signs requests to the store API and forwards auth requests. signParams adds the common device
 * and app parameters plus the OAuth openid and access token, removes any old signature, then
 * signs: computeSignature sorts the keys, joins the key=value pairs with "&", prefixes the base
 * URL with its scheme rewritten to http, and the path, then upper-cases the MD5. requestAuth hands
 * the callback to the PrivateApiClient handler as message 0. OAuthToken is the token type
 * signParams expects, and TokenStorageKey names the preference keys for storing it.
 */
package com.valnezo.store;

import android.os.Build;
import android.text.TextUtils;

import com.valnezo.core.AppInfo;
import com.valnezo.service.PrivateApiClient;
import com.valnezo.base.net.api.ApiProvider;
import com.valnezo.core.service.http.AuthCallback;
import com.valnezo.core.service.http.AuthToken;
import com.valnezo.util.CodecUtils;
import com.valnezo.util.PreferenceStore.PrefKey;
import com.valnezo.sdk.ValnezoCore;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignedApiRequest extends ApiProvider {
    private final PrivateApiClient handler;

    public SignedApiRequest(PrivateApiClient handler) {
        this.handler = handler;
    }

    /**
     * A null map is replaced by a new HashMap; otherwise the caller's map is changed and returned,
     * so existing entries with these keys are overwritten.
     */
    public static Map<String, String> addCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("ssl_res", "true");
        params.put("device_no", AppInfo.getIdentity());
        params.put("os", "Android" + Build.VERSION.RELEASE);
        params.put("app_id", ValnezoCore.appId);
        params.put("sdk_version", "3.2.5");
        // app_name is added only when a label exists, so only then is it part of the signed
        // string.
        String appName = AppInfo.getAppLabel();
        if (appName != null) {
            params.put("app_name", appName);
        }
        params.put("package_name", AppInfo.getPackageName());
        params.put("provider", "sdk");
        // The timestamp is put a second time; this later value is the one that gets signed and
        // sent.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }
    public static Map<String, String> addSignature(String path, Map<String, String> params) throws NoSuchAlgorithmException {
        final String signature = computeSignature(path, params);
        params.put("signature", signature);
        return params;
    }
    public static String computeSignature(String path, Map<String, String> params) throws NoSuchAlgorithmException {
        if (params != null) {
            // Sorting makes the signature independent of map order: {b=2, a=1} always joins as
            // "a=1&b=2". A null map returns an empty string.
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);
            List<String> concat = new ArrayList<String>();
            for (String key : keys) {
                concat.add(key + "=" + params.get(key));
            }
            // Base URL, path and joined pairs are concatenated with no separator, so a path "/x"
            // with those pairs ends in "/xa=1&b=2" before hashing.
            return CodecUtils.md5("https://api.stickers.example:1443/api/v1".replaceAll("^https:", "http:") + path + TextUtils.join("&", concat)).toUpperCase();
        } else {
            return "";
        }
    }

    @Override
    public String getBaseUrl() {
        return AppInfo.serverUrl("https://api.stickers.example:1443/api/v1");
    }

    @Override
    public Map<String, String> signParams(String path, AuthToken auth, Map<String, String> params) throws NoSuchAlgorithmException {
        params = addCommonParams(params);
        // The token has to be an OAuthToken; any other AuthToken makes this cast throw
        // ClassCastException.
        OAuthToken oauthToken = (OAuthToken)auth;
        params.put("openid", oauthToken.openId);
        if (oauthToken.accessToken != null) {
            params.put("access_token", oauthToken.accessToken);
        }
        // Drops a signature left by an earlier signing of the same map, so it is not hashed into
        // the new one.
        params.remove("signature");
        return addSignature(path, params);
    }

    @Override
    public void requestAuth(AuthCallback callback) {
        // Sends message 0 carrying a RequestCallback that pairs this provider with the caller's
        // callback.
        handler.obtainMessage(0, new RequestCallback(this, callback)).sendToTarget();
    }

    public static class OAuthToken implements AuthToken {
        public final String openId;
        public final String accessToken;
        public final long expireTime;

        public OAuthToken(String openId, String accessToken, long expireTime) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.expireTime = expireTime;
        }

        @Override
        public boolean isValid() {
            // Valid only while an access token exists and the expiry, in epoch milliseconds, is
            // still ahead of the current time.
            return accessToken != null && expireTime > System.currentTimeMillis();
        }
    }

    public enum TokenStorageKey implements PrefKey {
        TOKEN("token"),
        EXPIRE_TIME("expiretime");

        private final String key;
        TokenStorageKey(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }
}
