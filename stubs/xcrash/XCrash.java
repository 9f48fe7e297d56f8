// Stand-in for xCrash (a native crash catcher on a phone): accepts its start-up; nothing is caught.
package xcrash;

import android.content.Context;

/**
 * init only keeps the given parameters and always returns 0, which xCrash returns on success after
 * installing its crash handlers.
 */
public class XCrash {

    private static InitParameters parameters;

    public static synchronized int init(Context context, InitParameters params) {
        parameters = params;
        return 0;
    }

    public static class InitParameters {

        String logDir;

        /**
         * The folder the crash logs go to.
         */
        public InitParameters a(String logDir) {
            this.logDir = logDir;
            return this;
        }
    }
}
