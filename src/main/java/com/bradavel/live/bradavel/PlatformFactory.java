/*
 * One static factory keyed by PlatFormType. Each enum value maps to its own provider class, and
 * every provider is built from the same activity and callback.
 */
package com.bradavel.live.bradavel;

import android.app.Activity;

import auth.callback.LoginCallback;
import auth.callback.LoginHandler;
import auth.provider.FacebookLogin;
import auth.provider.GoogleLogin;
import auth.provider.LineLogin;
import auth.provider.TwitterLogin;
import auth.provider.WeChatLogin;

/**
 * Makes the sign-in provider of each login button's platform.
 */
public class PlatformFactory {

    public enum PlatFormType {
        GOOGLE, FACEBOOK, LINE, TWITTER, WX
    }

    /**
     * Makes a new handler on every call and caches nothing. All five values have a case, so
     * default is reached only by a value added later without one. A null type throws
     * NullPointerException at the switch.
     */
    public static LoginHandler createPlatform(Activity activity, PlatFormType type, LoginCallback<String> callback) {
        switch (type) {
            case GOOGLE:
                return new GoogleLogin(activity, callback);
            case FACEBOOK:
                return new FacebookLogin(activity, callback);
            case LINE:
                return new LineLogin(activity, callback);
            case TWITTER:
                return new TwitterLogin(activity, callback);
            case WX:
                return new WeChatLogin(activity, callback);
            default:
                return null;
        }
    }
}
