// Stand-in for Google sign-in: reads SignInHubActivity's answer. Tests choose who signs in, or make
// the next sign-in cancel or fail.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    static final int SIGN_IN_CANCELLED = 12501;
    static final int SIGN_IN_FAILED = 12500;

    static String user = "user";
    private static int standInStatus;

    /**
     * Stand-in only: the account that signs in from now on.
     */
    public static synchronized void standInUser(String user) {
        GoogleSignIn.user = user;
    }

    /**
     * Stand-in only: the next sign-in is cancelled by the user.
     */
    public static synchronized void standInCancel() {
        standInStatus = SIGN_IN_CANCELLED;
    }

    /**
     * Stand-in only: the next sign-in fails.
     */
    public static synchronized void standInFail() {
        standInStatus = SIGN_IN_FAILED;
    }

    static synchronized int takeStandInStatus() {
        int status = standInStatus;
        standInStatus = 0;
        return status;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(SIGN_IN_FAILED));
        }
        int status = data.getIntExtra("status", SIGN_IN_FAILED);
        if (status != 0) {
            return Task.forException(new ApiException(status));
        }
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra("server_auth_code")));
    }
}
