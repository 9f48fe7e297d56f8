// Stand-in for CacheWebView's interceptor builder (shortened names as the app calls them): the
// settings the web cache starts with, kept as given.
package ren.yale.android.cachewebviewlib.d_2;

import android.content.Context;

import ren.yale.android.cachewebviewlib.c;

public class b {

    final Context context;
    String assetsDir;
    boolean debug;
    c interceptor;

    public b(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The assets folder whose files may answer page requests.
     */
    public b r(String dir) {
        this.assetsDir = dir;
        return this;
    }

    /**
     * Logging of the cache's work.
     */
    public b s(boolean debug) {
        this.debug = debug;
        return this;
    }

    public b t(c interceptor) {
        this.interceptor = interceptor;
        return this;
    }
}
