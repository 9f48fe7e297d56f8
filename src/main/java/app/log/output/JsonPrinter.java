/*
 * Pretty-prints a JSON object or array with an indent of 4 and writes it to the debug log one line
 * at a time. Each line is prefixed with a box-drawing bar and framed by two LogUtils.printLine
 * calls.
 */
package app.log.output;

import android.util.Log;

import app.log.LogUtils;
import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPrinter {

    public static void printJson(String tag, String msg, String headString) {
        String message;
        try {
            // Only text starting with "{" or "[" is parsed. Anything else, and any text that fails
            // to parse, is logged unchanged.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);//返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        LogUtils.printLine(tag, true);
        message = headString + Logger.LINE_SEPARATOR + message;
        // Splitting after joining puts the header on its own first line, so each logged line
        // carries the bar prefix.
        String[] lines = message.split(Logger.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
        LogUtils.printLine(tag, false);
    }
}
