/*
 * Keeps the latest device location while the config switch allows it. update sets the switch, and
 * i starts a location request whose callbacks overwrite the stored location.
 */
package com.bradavel.live.club.love.navigation;

import android.app.Activity;
import android.location.Location;

import com.bradavel.live.club.love.location.LocationHelper;

/**
 * Follows the device location while the app config asks for it (cdlocation 1).
 */
public class UpdateLocationHelper {

    private boolean enabled;
    private Location location;

    public void update(int cdlocation) {
        // Any value other than 1 turns the switch off, including after an earlier 1.
        enabled = cdlocation == 1;
    }

    /**
     * Starts location updates when the config asks for them, or always when force is true.
     */
    public void i(boolean force, Activity activity) {
        // When neither holds, no request is made and the last location stays.
        if (!force && !enabled) {
            return;
        }
        LocationHelper.getInstance(activity.getApplicationContext()).requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationChanged(Location changed) {
                location = changed;
            }

            @Override
            public void onLocationFallback(Location fallback) {
                // A null fallback keeps the earlier location, while onLocationChanged stores
                // whatever it receives.
                if (fallback != null) {
                    location = fallback;
                }
            }
        });
    }
}
