// Stand-in for the LINE SDK's LineLoginApi: its login intent opens the stand-in sign-in screen
// (LineAuthenticationActivity), whose answer getLoginResultFromIntent reads. Tests choose who signs
// in, or make the next sign-in cancel or fail.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import java.util.UUID;

public class LineLoginApi {

    private static String user = "user";
    private static LineApiResponseCode standInError;

    /**
     * Stand-in only: the account that signs in from now on.
     */
    public static synchronized void standInUser(String user) {
        LineLoginApi.user = user;
    }

    /**
     * Stand-in only: the next sign-in is cancelled by the user.
     */
    public static synchronized void standInCancel() {
        standInError = LineApiResponseCode.CANCEL;
    }

    /**
     * Stand-in only: the next sign-in fails.
     */
    public static synchronized void standInFail() {
        standInError = LineApiResponseCode.SERVER_ERROR;
    }

    /**
     * The screen's answer: signed in as the stand-in user, the access token built from that user,
     * the requesting app and its channel; or the error a test asked for.
     */
    public static synchronized Intent standInAnswer(String packageName, String channelId) {
        Intent data = new Intent();
        if (standInError == null) {
            // The same user, app and channel always give the same token, as nameUUIDFromBytes is
            // deterministic; LINE issues a fresh one at each sign-in.
            UUID account = UUID.nameUUIDFromBytes(("line|" + packageName + "|" + channelId + "|" + user).getBytes());
            data.putExtra("token", "line-" + account);
        } else {
            data.putExtra("error", standInError.name());
            standInError = null;
        }
        return data;
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        // params is ignored, so no scopes are asked for; the LINE SDK requests the scopes it
        // lists.
        return new Intent(context, LineAuthenticationActivity.class).putExtra("channel_id", channelId);
    }

    /**
     * No answer (the screen was left with back) is a cancel.
     */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data != null && data.hasExtra("token")) {
            return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(data.getStringExtra("token"))));
        }
        String error = data != null ? data.getStringExtra("error") : null;
        return new LineLoginResult(error != null ? LineApiResponseCode.valueOf(error) : LineApiResponseCode.CANCEL, null);
    }
}
