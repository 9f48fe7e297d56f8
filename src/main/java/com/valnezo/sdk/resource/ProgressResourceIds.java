/*
 * Looks up four drawable IDs by name in the host app's package once, in init, and shares them
 * through a static instance. getInstance returns null until init has run.
 */
package com.valnezo.sdk.resource;

import android.content.Context;
import android.content.res.Resources;

public class ProgressResourceIds {
    
    private static ProgressResourceIds instance;

    public final int progressDrawable;
    public final int backDrawable;
    public final int loadingDrawable;
    public final int loadFailureDrawable;

    private ProgressResourceIds(Context context) {
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no drawable of that name exists, so any of these fields may
        // be 0.
        progressDrawable = res.getIdentifier("dt_video_progress", "drawable", packageName);
        backDrawable = res.getIdentifier("dt_back", "drawable", packageName);
        loadingDrawable = res.getIdentifier("dt_loading", "drawable", packageName);
        loadFailureDrawable = res.getIdentifier("dt_load_failure", "drawable", packageName);
    }

    public static ProgressResourceIds getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new ProgressResourceIds(context);
    }
}
