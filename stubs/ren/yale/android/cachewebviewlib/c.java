// Stand-in for CacheWebView's resource interceptor (ren.yale.android.cachewebviewlib, not served;
// shortened name as the app calls it): which requests the web cache may answer. The app's own one
// overrides nothing, so every request goes to the network.
package ren.yale.android.cachewebviewlib;

public interface c {
}
