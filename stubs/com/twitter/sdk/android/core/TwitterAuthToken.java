// Stand-in for the Twitter SDK's OAuth token (shortened names as the app calls them).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    /**
     * The token.
     */
    public final String c;

    public TwitterAuthToken(String token) {
        this.c = token;
    }

    /**
     * Whether it has expired: these tokens don't expire.
     */
    public boolean a() {
        return false;
    }
}
