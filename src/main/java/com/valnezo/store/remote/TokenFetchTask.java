/*
 * Produces an OAuth token for AuthRequestHandler. While isValid holds, it reuses the token and
 * expiry saved in the accessToken preferences; otherwise it sends a signed refresh request to the
 * /token endpoint, and TokenFetchCallback handles the reply. The incoming identity must be a
 * PrivateApiClient.OpenIdToken, and its openId is carried into both the cached and the refreshed
 * token.
 */
package com.valnezo.store.remote;

import com.valnezo.core.AppInfo;
import com.valnezo.service.request.Identity;
import com.valnezo.service.request.IdentityListener;
import com.valnezo.service.request.PendingRequest;
import com.valnezo.service.PrivateApiClient;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.store.SignedApiRequest;
import com.valnezo.store.StoreManager;
import com.valnezo.util.PreferenceStore;

import java.util.HashMap;

class TokenFetchTask extends PendingRequest<IdentityListener> {
    final AuthRequestHandler store;
    TokenFetchTask(AuthRequestHandler store, IdentityListener listener) {
        super(listener);
        this.store = store;
    }

    @Override
    protected void execute(Identity id, final IdentityListener listener) {
        final String openId = ((PrivateApiClient.OpenIdToken) id).openId;
        final PreferenceStore tokenStore = new PreferenceStore("accessToken", StoreManager.getAppContext());
        // Missing stored values read as a null token and an expiry of -1.
        SignedApiRequest.OAuthToken token = new SignedApiRequest.OAuthToken(
                openId,
                tokenStore.getString2(SignedApiRequest.TokenStorageKey.TOKEN, null),
                tokenStore.getLong2(SignedApiRequest.TokenStorageKey.EXPIRE_TIME, -1)
        );

        if (token.isValid()) {
            listener.onIdentity(token);
        } else try {
            HashMap<String, String> payload = new HashMap<>();
            payload.put("op", "refresh");
            payload.put("appid", ValnezoCore.appId);
            payload.put("secret", ValnezoCore.appKey);
            SignedApiRequest.addCommonParams(payload);
            // openid is put after the common parameters, and addSignature is called only once
            // every other key is in the map.
            payload.put("openid", openId);
            SignedApiRequest.addSignature("/token", payload);
            HttpExecutor.getWithQuery(AppInfo.serverUrl("https://api.stickers.example:1443/api/v1") + "/token", payload,
                    new TokenFetchCallback(this, tokenStore, listener, openId)
            );
        } catch (Exception e) {
            // Any exception while building or submitting the request reaches the listener as
            // failure 500 instead of propagating.
            e.printStackTrace();
            listener.onFailure(500, "See above exception.");
        }
    }
}
