/*
 * Runs a HandlerThread that starts itself in the constructor and binds a Handler to its looper, so
 * work can be posted at once; quitThread drops pending messages, then ends the looper.
 */
package face.image;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandlerThread extends HandlerThread {
    private Handler handler;

    public BackgroundHandlerThread(String name) {
        super(name);
        start();
        this.handler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public void quitThread() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            quitSafely();
        } else {
            quit();
        }
    }
}
