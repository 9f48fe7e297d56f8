// Stand-in for the Twitter SDK's TwitterAuthClient: opens the stand-in authorization screen
// (OAuthActivity) and hands its answer to the callback. Tests choose who signs in, or make the next
// sign-in cancel or fail.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {

    static final int REQUEST_CODE = 140;

    private static String user = "user";
    private static String standInError;

    private Callback<TwitterSession> pending;

    /**
     * Stand-in only: the account that signs in from now on.
     */
    public static synchronized void standInUser(String user) {
        TwitterAuthClient.user = user;
    }

    /**
     * Stand-in only: the next sign-in is cancelled by the user.
     */
    public static synchronized void standInCancel() {
        standInError = "sign-in canceled";
    }

    /**
     * Stand-in only: the next sign-in fails.
     */
    public static synchronized void standInFail() {
        standInError = "sign-in failed";
    }

    /**
     * The screen's answer: signed in as the stand-in user, the user id and token built from that
     * user and the requesting app; or the error a test asked for.
     */
    static synchronized Intent standInAnswer(String packageName) {
        Intent data = new Intent();
        if (standInError == null) {
            // The account comes from a name-based UUID of the app's package and the chosen user,
            // so the same user in the same app always gets the same id and token; the real SDK
            // gets both from Twitter instead.
            UUID account = UUID.nameUUIDFromBytes(("twitter|" + packageName + "|" + user).getBytes());
            data.putExtra("user_id", account.getMostSignificantBits() & Long.MAX_VALUE);
            data.putExtra("token", "tw-" + account);
        } else {
            data.putExtra("error", standInError);
            standInError = null;
        }
        return data;
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent(activity, OAuthActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("token")) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("token"));
            callback.success(new Result<>(new TwitterSession(token, data.getLongExtra("user_id", 0))));
        } else {
            String error = data != null ? data.getStringExtra("error") : null;
            callback.failure(new TwitterException(error != null ? error : "sign-in canceled"));
        }
    }
}
