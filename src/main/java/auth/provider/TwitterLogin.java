/*
 * Runs a Twitter login through TwitterAuthClient and reports a JSON string that holds the token
 * and the user id. startLogin calls authorize with sessionCallback. The SDK answers through an
 * activity result, which the host must forward to onActivityResult. On success, sessionCallback
 * stores the token and the id and then calls deliverToken.
 */
package auth.provider;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONException;
import org.json.JSONObject;

import auth.callback.LoginCallback;
import auth.callback.LoginHandler;

public class TwitterLogin extends BaseLoginProvider implements LoginHandler {

    /**
     * Created lazily by getAuthClient. It is volatile so that the double-checked lock there
     * publishes a fully built client.
     */
    volatile TwitterAuthClient authClient;
    TwitterAuthToken authToken;
    String userId;
    Callback<TwitterSession> sessionCallback = new Callback<TwitterSession>() {
        @Override
        public void failure(TwitterException error) {
            notifyFailure();
        }

        @Override
        public void success(Result<TwitterSession> result) {
            authToken = result.data.getAuthToken();
            // Stored as text so it goes into the JSON uid value as a string.
            userId = result.data.c()+"";
            deliverToken();
        }
    };

    public TwitterLogin(Activity activity, LoginCallback callback) {
        super(callback, activity);
    }

    private TwitterAuthClient getAuthClient() {
        if ( authClient == null ) {
            // Locks on the class, so all instances share one lock even though each keeps its own
            // client.
            synchronized (TwitterLogin.class) {
                if ( authClient == null )
                    authClient = new TwitterAuthClient();
            }
        }
        return authClient;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ( requestCode == getAuthClient().getRequestCode() ) {
            getAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startLogin() {
        Activity activity = activityRef.get();
        if ( activity == null )
            notifyFailure();
        else
            getAuthClient().authorize(activity, sessionCallback);
    }

    /**
     * Builds the payload only when authToken is non-null and a() is false. Example: for user id
     * 12345 the output is {"token":"...","uid":"12345"}. A JSONException reports failure instead.
     */
    public void deliverToken() {
        if ( authToken!=null && !authToken.a() ){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", authToken.c);
                jsonObject.put("uid", userId);
                notifySuccess(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                notifyFailure();
            }
        }else
            notifyFailure();
    }
}
