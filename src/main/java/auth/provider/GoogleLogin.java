/*
 * Runs a Google sign-in that requests a server auth code and passes that code to the shared
 * callback. The first instance builds a single static GoogleApiClient, and later instances reuse
 * it. startLogin launches the sign-in intent with request code 100. The host activity must forward
 * the result to onActivityResult, which hands it to handleSignInResult. Once a result is handled,
 * auto-management is stopped and the client is disconnected.
 */
package auth.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config.AppConfig;

import auth.callback.LoginCallback;
import auth.callback.LoginHandler;

public class GoogleLogin extends BaseLoginProvider implements LoginHandler {
    /**
     * Static, so it outlives instances. The constructor builds it only while it is null, and
     * nothing here sets it back to null.
     */
    private static GoogleApiClient googleApiClient;

    public GoogleLogin(Activity activity, LoginCallback callback) {
        super(callback, activity);
        if ( googleApiClient == null ) {
            // The activity must be a FragmentActivity, or the cast for enableAutoManage throws
            // ClassCastException. Connection failures are only logged. The options request email,
            // an app-data scope and a server auth code, with AppConfig.CDN_HOST passed as the
            // server client id.
            googleApiClient = new GoogleApiClient.Builder(activityRef.get())
                    .enableAutoManage((FragmentActivity) activityRef.get(), new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            LoveClubLogger.getInstance().error("连接google失败-->code:" + connectionResult.getErrorCode() + ",msg:"
                                    + connectionResult.getErrorMessage() + ",resolution" + connectionResult.getResolution());
                        }
                    }).addApi(Auth.GOOGLE_SIGN_IN_API, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                            .requestServerAuthCode(AppConfig.CDN_HOST)
                            .requestEmail()
                            .build())
                    .build();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 must match the request code used in startLogin. Results with any other code are
        // ignored.
        if ( requestCode == 100)
            handleSignInResult(data, activityRef.get());
    }

    @Override
    public void startLogin() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activityRef.get().startActivityForResult(signInIntent, 100);
    }

    /**
     * getResult throws when sign-in failed, which lands in the outer catch and reports failure. A
     * null or empty server auth code also reports failure.
     */
    public void handleSignInResult(Intent data, Activity activity) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        GoogleSignInAccount acct;
        try {
            acct = task.getResult(ApiException.class);
            String authCode = acct.getServerAuthCode();
            if ( !TextUtils.isEmpty(authCode) )
                notifySuccess(authCode);
            else
                notifyFailure();
            // A failing stopAutoManage is logged and does not prevent the disconnect below.
            try {
                googleApiClient.stopAutoManage((FragmentActivity) activityRef.get());
            } catch (Exception e) {
                LoveClubLogger.getInstance().error("stopAutoManage failed: " + e.getMessage());
            }
            googleApiClient.disconnect();
        } catch (Exception e) {
            notifyFailure();
        }
    }
}
