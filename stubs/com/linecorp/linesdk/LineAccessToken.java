// Stand-in for the LINE SDK's access token.
package com.linecorp.linesdk;

public class LineAccessToken {

    private final String tokenString;

    /**
     * Unlike LINE's, no expiry kept.
     */
    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
