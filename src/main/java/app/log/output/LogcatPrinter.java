/*
 * Writes a message to logcat at the level given by Logger's constants. Long text is split into
 * pieces of at most MAX_LEN characters, and each piece is sent through printByLevel.
 */
package app.log.output;

import android.util.Log;

import static app.log.Logger.A;
import static app.log.Logger.D;
import static app.log.Logger.E;
import static app.log.Logger.I;
import static app.log.Logger.V;
import static app.log.Logger.W;

public class LogcatPrinter {
    /**
     * log maximum length
     */
    private static final int MAX_LEN = 4000;

    /**
     * Cuts by character index, not at line breaks. For example, 9000 characters give countOfSub 2,
     * so the pieces are 0–4000 and 4000–8000, then the last 1000. At exactly 8000 characters, the
     * final call logs an empty string.
     */
    public static void printLong(int type, String tag, String msg) {
        int len = msg.length();
        int countOfSub = len / MAX_LEN;
        if (countOfSub > 0) {
            int index = 0;
            for (int i = 0; i < countOfSub; i++) {
                String sub = msg.substring(index, index + MAX_LEN);
                printByLevel(type, tag, sub);
                index += MAX_LEN;
            }
            msg = msg.substring(index, len);
        }
        printByLevel(type, tag, msg);
    }

    /**
     * V through A map to Log.v, d, i, w, e and wtf. Any other value, such as Logger.JSON, logs
     * nothing.
     */
    private static void printByLevel(int type, String tag, String msg) {
        switch (type) {
            case V:
                Log.v(tag, msg);
                break;
            case D:
                Log.d(tag, msg);
                break;
            case I:
                Log.i(tag, msg);
                break;
            case W:
                Log.w(tag, msg);
                break;
            case E:
                Log.e(tag, msg);
                break;
            case A:
                Log.wtf(tag, msg);
                break;
        }
    }
}
