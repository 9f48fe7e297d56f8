/*
 * Shared base for the login providers. It keeps the caller's callback and a weak reference to the
 * activity, and turns outcomes into callback calls, each skipped when the callback is null.
 */
package auth.provider;

import android.app.Activity;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;

import auth.callback.LoginCallback;

import java.lang.ref.WeakReference;

public class BaseLoginProvider {

    protected WeakReference<Activity> activityRef;
    protected LoginCallback callback;

    public BaseLoginProvider(LoginCallback callback, Activity activity){
        this.callback = callback;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Always reports newUser as false.
     */
    public void notifySuccess(String authString){
        if ( callback!=null)
            callback.onResult(false, authString);
    }

    public void notifyFailure() {
        if ( callback!=null)
            callback.onError(null, LoveClubUtils.getString3(R.string.authorized_fail));
    }
}
