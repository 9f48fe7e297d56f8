/*
 * LinkClient calls this only on a successful first-launch answer that carries params.
 */
package app.sdk;

import org.json.JSONObject;

/**
 * Told the parameters of the link that led to this install (the deferred deep link), once, on the
 * first launch.
 */
public interface LinkCallback {

    void onInstallDeeplink(JSONObject params);
}
