/*
 * Names the preference store that LoginManager keeps the saved sign-in in.
 */
package com.bradavel.live.club.love.auth.session;

/**
 * Names of the saved sign-in; keyLoginPref also salts the request signature (ApiClient.init).
 */
public class SessionConfig {
    public static final String keyLoginPref = "login_pref";
}
