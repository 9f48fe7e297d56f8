/*
 * Opens the LINE login screen from the held activity and reads the answer in onActivityResult. The
 * answer becomes one of three outcomes: success with the access token string, cancel, or failure.
 * The activity must forward its results here, and only results carrying the request code 1001 that
 * startLogin used are handled.
 */
package auth.provider;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

import app.rpc.records.AppConstants2;
import auth.callback.LoginCallback;
import auth.callback.LoginHandler;

/**
 * LINE sign-in that reports the access token of the LINE account.
 */
public class LineLogin extends BaseLoginProvider implements LoginHandler {

    private static final int REQUEST_CODE = 1001;

    public LineLogin(Activity activity, LoginCallback callback) {
        super(callback, activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ( requestCode != REQUEST_CODE )
            return;
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        // Cancel is reported only when a callback is set. Without one, a cancel falls to
        // notifyFailure, as does every other response code.
        if ( result.getResponseCode() == LineApiResponseCode.SUCCESS )
            notifySuccess(result.getLineCredential().getAccessToken().getTokenString());
        else if ( result.getResponseCode() == LineApiResponseCode.CANCEL && callback != null )
            callback.onCancel();
        else
            notifyFailure();
    }

    @Override
    public void startLogin() {
        Activity activity = activityRef.get();
        // The held reference can come back null once the activity is gone. Failure is then
        // reported and no login screen opens.
        if ( activity == null ) {
            notifyFailure();
            return;
        }
        LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                .scopes(Arrays.asList(Scope.PROFILE))
                .build();
        activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, AppConstants2.LINE_CHANNEL_ID, params), REQUEST_CODE);
    }
}
