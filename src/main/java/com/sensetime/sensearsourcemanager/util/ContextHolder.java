/*
 * Static holder that hands out one shared Android Context.
 */
package com.sensetime.sensearsourcemanager.util;

import android.content.Context;

public class ContextHolder {

    public static Context getContext() {
        return context;
    }

    private static Context context;
}
