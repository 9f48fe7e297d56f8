/*
 * Supplies the token-based identity for signed store requests. requestIdentity hands a
 * TokenFetchTask to the private API client's handler to obtain an OAuth token, and
 * buildRequestParams later adds that token to each request's parameters before signing them.
 */
package com.valnezo.store.remote;

import com.valnezo.core.AppInfo;
import com.valnezo.service.PrivateApiClient;
import com.valnezo.service.request.Identity;
import com.valnezo.service.request.IdentityListener;
import com.valnezo.store.SignedApiRequest;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class AuthRequestHandler extends IdentityHandler {
    private final PrivateApiClient client;

    public AuthRequestHandler(PrivateApiClient client) {
        super();
        this.client = client;
    }

    @Override
    public String baseUrl() {
        return AppInfo.serverUrl("https://api.stickers.example:1443/api/v1");
    }

    @Override
    public Map<String, String> buildRequestParams(String path, Identity id,
            Map<String, String> params) throws NoSuchAlgorithmException {
        Map<String, String> forSign = SignedApiRequest.addCommonParams(params);
        // The cast expects the identity delivered by this handler's TokenFetchTask; any other
        // Identity type throws ClassCastException.
        SignedApiRequest.OAuthToken token = (SignedApiRequest.OAuthToken) id;
        forSign.put("openid", token.openId);
        // A token without an access token still sends its openid, only leaving access_token out.
        if (token.accessToken != null) {
            forSign.put("access_token", token.accessToken);
        }
        // Drops any signature key already in the map before addSignature runs, so an earlier value
        // is not among the parameters passed to it.
        forSign.remove("signature");
        return SignedApiRequest.addSignature(path, forSign);
    }

    @Override
    public void requestIdentity(IdentityListener listener) {
        client.obtainMessage(0, new TokenFetchTask(this, listener)).sendToTarget();
    }
}
