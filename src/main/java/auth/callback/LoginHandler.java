/*
 * Starts a login and takes activity results forwarded from the host activity.
 */
package auth.callback;

import android.content.Intent;

public interface LoginHandler {

    void startLogin();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
