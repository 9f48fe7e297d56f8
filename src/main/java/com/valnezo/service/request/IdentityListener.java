/*
 * Callback for one identity request: either the identity, or a failure code with its message.
 */
package com.valnezo.service.request;

public interface IdentityListener {
    void onIdentity(Identity id);

    void onFailure(int code, String message);
}
