// Stand-in for com.qiniu.pili.droid.streaming.common.Logger of the Qiniu streaming SDK: its log
// writer, here straight to android.util.Log.
package com.qiniu.pili.droid.streaming.common;

import android.util.Log;

public class Logger {

    public static final Logger DEFAULT = new Logger();

    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
