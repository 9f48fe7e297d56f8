/*
 * Joins header and message with Logger.LINE_SEPARATOR, then splits them back on it. Trailing empty
 * pieces are dropped, so an empty message adds no body line.
 */
package app.log.output;

import android.util.Log;

import app.log.LogUtils;
import app.log.Logger;

/**
 * Prints the message framed, one framed line per line of the message, under its header.
 */
public class BoxPrinter {

    public static void print(String tag, String msg, String headString) {
        LogUtils.printLine(tag, true);
        String[] lines = (headString + Logger.LINE_SEPARATOR + msg).split(Logger.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
        LogUtils.printLine(tag, false);
    }
}
