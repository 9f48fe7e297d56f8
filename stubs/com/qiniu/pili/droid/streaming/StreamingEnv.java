// Stand-in for com.qiniu.pili.droid.streaming.StreamingEnv of the Qiniu streaming SDK: its global
// set-up. Nothing native to load here; it keeps the context and the user id it was given.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {

    private static Context context;
    private static String userId;

    public static void init(Context appContext, String uid) {
        context = appContext;
        userId = uid;
    }
}
