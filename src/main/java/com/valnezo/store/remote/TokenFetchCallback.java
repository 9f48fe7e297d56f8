/*
 * Handles the token endpoint's reply for TokenFetchTask. A good reply is parsed into an
 * AccessToken, the token and its expiry time are saved to the PreferenceStore, and an OAuthToken
 * is passed to the IdentityListener. A nonzero status goes straight to the listener as a failure,
 * while empty or unreadable replies go to ErrorLogger along with the listener.
 */
package com.valnezo.store.remote;

import com.valnezo.service.request.IdentityListener;
import com.valnezo.store.SignedApiRequest;
import com.valnezo.store.model.AccessToken;
import com.valnezo.store.remote.error.ErrorLogger;
import com.valnezo.util.PreferenceStore;

class TokenFetchCallback implements Callback<String> {
    final IdentityListener callback;
    final String openId;
    final PreferenceStore tokenStore;
    final TokenFetchTask owner;
    TokenFetchCallback(TokenFetchTask owner, PreferenceStore tokenStore,
            IdentityListener callback, String openId) {
        this.owner = owner;
        this.tokenStore = tokenStore;
        this.callback = callback;
        this.openId = openId;
    }
    @Override
    public void onSuccess(String data) {
        JsonResponse2<AccessToken> token = JsonResponse2
                .parse(data, new JsonResponse2.DataExtractor<>(AccessToken.parser));
        if (token != null) {
            if (token.status == 0 && token.data != null) {
                // Lifetimes of a week or more fall back to one day; the token is renewed a minute early.
                long adaptiveExpireMs = token.data.expiresIn * 1000L < 86400000 * 7 ?
                        token.data.expiresIn * 1000L : 86400000 * 1;
                // For expiresIn 3600 s, expiresAt is now plus 3,540,000 ms. For 604800 s, a week,
                // the product is not below the cap, so expiresAt is now plus 86,400,000 minus
                // 60,000, which is 86,340,000 ms.
                long expiresAt = System.currentTimeMillis() + adaptiveExpireMs - 60000;
                // The token and expiry are saved before the listener is notified, so the next
                // TokenFetchTask run reads them back from storage.
                tokenStore.putString2(SignedApiRequest.TokenStorageKey.TOKEN, token.data.accessToken);
                tokenStore.putLong2(SignedApiRequest.TokenStorageKey.EXPIRE_TIME, expiresAt);
                callback.onIdentity(new SignedApiRequest.OAuthToken(openId, token.data.accessToken, expiresAt));
            } else if (token.status != 0) {
                callback.onFailure(token.status, token.message);
            } else {
                ErrorLogger.reportEmptyData("ACI", callback);
            }
        } else {
            ErrorLogger.reportUnparsable("ACI", callback);
        }
    }
    @Override
    public void onFailure(int status, String message) {
        callback.onFailure(status, message);
    }
}
