/*
 * Gives requests the push registration token through getToken; nothing in this class assigns it,
 * so it returns null.
 */
package com.bradavel.live.club.love.msg.aurora.token;

/**
 * The push service's registration token, which requests carry once the push SDK has handed one
 * over. No push SDK runs in this build, so there is none and the requests go without it.
 */
public class AuroraTokenStore {
    private static String token;

    public static String getToken() {
        return token;
    }
}
