/*
 * Runs a login through the Facebook SDK and reports the outcome through the shared callback. The
 * constructor registers a listener on the SDK's LoginManager singleton that handles cancel and
 * error. Success is reported by deliverToken instead, which runs after every forwarded activity
 * result, and also on startLogin when the current token already passes isLoggedIn. The host
 * activity must pass its results to onActivityResult so that the CallbackManager sees them.
 */
package auth.provider;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;

import auth.callback.LoginCallback;
import auth.callback.LoginHandler;

import java.util.Arrays;

public class FacebookLogin extends BaseLoginProvider implements LoginHandler {

    CallbackManager callbackManager;

    public FacebookLogin(Activity activity, LoginCallback callback) {
        super(callback, activity);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
                if ( FacebookLogin.this.callback !=null )
                    FacebookLogin.this.callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                if ( FacebookLogin.this.callback !=null )
                    FacebookLogin.this.callback.onError(error, error.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        deliverToken();
    }

    @Override
    public void startLogin() {
        if ( isLoggedIn() )
            deliverToken();
        else {
            Activity activity = activityRef.get();
            if (activity == null) {
                callback.onError(null, LoveClubUtils.getString3(R.string.authorized_fail));
                return;
            }
            LoginManager.getInstance().m(activity, Arrays.asList("email", "public_profile"));
        }
    }

    /**
     * True when AccessToken.g() gives a non-null object whose t() is false. deliverToken applies
     * the same test.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.g();
        return accessToken != null && !accessToken.t();
    }

    /**
     * Passes the string from q() to notifySuccess when that test holds, and reports failure
     * otherwise.
     */
    public void deliverToken() {
        AccessToken accessToken = AccessToken.g();
        if ( accessToken !=null && !accessToken.t())
            notifySuccess(accessToken.q());
        else
            notifyFailure();
    }
}
