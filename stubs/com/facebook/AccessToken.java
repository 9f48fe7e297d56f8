// Stand-in for the Facebook SDK's access token (shortened names as the app calls them); the current
// one is kept in this process only.
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    /**
     * The current token, or null.
     */
    public static synchronized AccessToken g() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * The token text.
     */
    public String q() {
        return token;
    }

    /**
     * Whether it has expired.
     */
    public boolean t() {
        return new Date().after(expires);
    }
}
