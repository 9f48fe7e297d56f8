/*
 * Source of the identity that requests are made as: it names the base URL, hands an identity to a
 * listener on request, and builds the parameters for a path and identity, a step that may throw
 * NoSuchAlgorithmException.
 */
package com.valnezo.service.request;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public interface IdentityProvider {
    String baseUrl();

    Map<String, String> buildRequestParams(String path, Identity id, Map<String, String> params) throws NoSuchAlgorithmException;

    void requestIdentity(IdentityListener listener);
}
