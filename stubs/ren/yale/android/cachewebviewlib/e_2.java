// Stand-in for CacheWebView's interceptor holder (shortened names as the app calls them). No page
// cache is kept here: every web request goes to the network.
package ren.yale.android.cachewebviewlib;

import ren.yale.android.cachewebviewlib.d_2.b;

public class e_2 {

    private static final e_2 instance = new e_2();

    private b config;

    public static e_2 a() {
        return instance;
    }

    /**
     * Drops what the cache holds; it holds nothing here.
     */
    public void c() {
    }

    /**
     * Starts the cache with its settings.
     */
    public void b(b config) {
        // Only keeps the settings; no interceptor is built from them.
        this.config = config;
    }
}
