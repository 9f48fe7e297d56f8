// Stand-in for Google Play services' OAuth scope.
package com.google.android.gms.common.api;

/**
 * Lacks the library's getScopeUri and equals.
 */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
