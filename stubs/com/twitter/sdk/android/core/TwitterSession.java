// Stand-in for the Twitter SDK's signed-in session (shortened names as the app calls them).
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken authToken;
    private final long userId;

    public TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    /**
     * The user id.
     */
    public long c() {
        return userId;
    }
}
