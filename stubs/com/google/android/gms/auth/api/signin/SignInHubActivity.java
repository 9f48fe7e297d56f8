// Stand-in for Google sign-in's screen: no Google account is asked; it answers at once, signed in
// as GoogleSignIn's stand-in user, the server auth code built from that user and the request's
// server client id; or cancelled or failed when a test asked for it (GoogleSignIn.standInCancel,
// standInFail).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SignInHubActivity extends Activity {

    public static Intent intentFor(Context context, GoogleSignInOptions options) {
        return new Intent().setClassName(context, SignInHubActivity.class.getName())
                .putExtra("server_client_id", options.serverClientId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int status = GoogleSignIn.takeStandInStatus();
        Intent data = new Intent().putExtra("status", status);
        String clientId = getIntent().getStringExtra("server_client_id");
        if (status == 0 && clientId != null) {
            // The same user and client id give the same code every time, whereas the library's
            // server auth codes are one-time codes.
            String account = UUID.nameUUIDFromBytes(("google|" + clientId + "|" + GoogleSignIn.user).getBytes()).toString();
            data.putExtra("server_auth_code", "gsa-" + account);
        }
        setResult(status == 0 ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
