// Stand-in for the Facebook SDK's LoginManager (shortened names as the app calls them): opens the
// stand-in login screen (FacebookActivity) and hands its answer to the registered callback. Tests
// choose who logs in, or make the next login cancel or fail.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {

    static final int REQUEST_CODE = 64206;
    static final String CANCELLED = "";

    private static final LoginManager instance = new LoginManager();
    private static String user = "user";
    private static String standInOutcome;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Stand-in only: the account that logs in from now on.
     */
    public static synchronized void standInUser(String user) {
        LoginManager.user = user;
    }

    /**
     * Stand-in only: the next login is cancelled by the user.
     */
    public static synchronized void standInCancel() {
        standInOutcome = CANCELLED;
    }

    /**
     * Stand-in only: the next login fails.
     */
    public static synchronized void standInFail() {
        standInOutcome = "Login failed";
    }

    /**
     * The login screen's answer: logged in as the stand-in user, the token built from that user and
     * the requesting app; or cancelled, or failed, when a test asked for it.
     */
    public static synchronized Intent standInAnswer(String packageName) {
        Intent data = new Intent();
        if (standInOutcome == null) {
            String userId = UUID.nameUUIDFromBytes(("facebook|" + packageName + "|" + user).getBytes()).toString();
            data.putExtra("user_id", userId);
            data.putExtra("token", "fb-" + userId);
        } else {
            data.putExtra("error", standInOutcome);
            standInOutcome = null;
        }
        return data;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String error = data != null ? data.getStringExtra("error") : CANCELLED;
                if (resultCode == Activity.RESULT_OK && error == null) {
                    AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("user_id"),
                            new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else if (error == null || CANCELLED.equals(error)) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException(error));
                }
                return true;
            }
        });
    }

    /**
     * logInWithReadPermissions.
     */
    public void m(Activity activity, Collection<String> permissions) {
        // The permissions are ignored; the library asks for them and reports granted and declined
        // ones in the LoginResult, which here holds only the token.
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), REQUEST_CODE);
    }
}
