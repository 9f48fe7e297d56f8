/*
 * Stores the application context of whatever context it is given, so passing an activity does not
 * keep that activity in the static field.
 */
package lib.support.init;

import android.content.Context;

/**
 * Start-up of the support pieces: keeps the application context they work with.
 */
public class SupportInitializer {

    /**
     * Null until init runs; a later init replaces it.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
