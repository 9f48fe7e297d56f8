/*
 * Keeps one shared instance that gets the device location and reports it to a single stored
 * LocationCallback. It uses the GPS provider, or the network provider when GPS is not enabled.
 * requestLocation first reports the last known fix through onLocationFallback, then registers
 * locationListener, which forwards later fixes to onLocationChanged until stopLocationUpdates
 * removes it. With neither provider enabled it reports onLocationFallback(null) and, at most once
 * a day, schedules a prompt to open the system location settings. Each requestLocation call
 * replaces the stored callback, so updates from an earlier registration reach the newest caller.
 */
package com.bradavel.live.club.love.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.util.List;

public class LocationHelper {
    private static LocationHelper instance;
    private LocationManager locationManager;

    private Context context;

    private LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for the life of the instance, and later arguments
     * are ignored.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * The permission lint check is suppressed, so the caller must already hold location
     * permission. Without it the provider calls throw SecurityException.
     */
    @SuppressLint("MissingPermission")
    public String requestLocation(LocationCallback callback) {

        this.callback = callback;

        // 获取LocationManager 实例
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed. A missing LocationManager is treated the same as
        // having no providers.
        List<String> providers = locationManager != null ? locationManager.getProviders(true) : null;

        String provider;

        if (providers != null && providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers != null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            provider = null;

            // The last prompt time lives in file settings and defaults to 0, so the first call
            // with no provider always prompts. Example: a prompt 25 hours ago gives a difference
            // above 86,400,000 ms, so a new time is stamped and a prompt scheduled; a prompt 23
            // hours ago would not.
            long timestamp = ClubConfigManager.getInstance().getFileSettings().getLong("request_gps_service", 0L);
            long now = System.currentTimeMillis();
            if (now - timestamp > 1000 * 3600 * 24) {
                ClubConfigManager.getInstance().getFileSettings().putLong("request_gps_service", now);

                // Posted to the main looper and run 60 seconds later on whichever activity is
                // current then. The stamp is written first, so the daily limit holds even if the
                // dialog never shows.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DefaultDialog dialog = new DefaultDialog(ActivityStack.getCurrentActivity());
                        dialog.setMessage(LoveClubUtils.getString(R.string.request_location_tips));
                        dialog.setNegativeButton(LoveClubUtils.getString(R.string.open_not_yet), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton(LoveClubUtils.getString(R.string.open_now), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // The stored context may not be an Activity, and starting an
                                // activity from a non-Activity context needs
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                }, 60000);
            }

            // The caller hears about the missing provider at once, before any prompt appears.
            if (callback != null) {
                callback.onLocationFallback(null);
            }
        }

        // Asks for updates at least 3000 ms and 1 metre apart. This overload delivers them on the
        // calling thread's looper, so the caller must run on a looper thread such as the main
        // thread.
        if (!TextUtils.isEmpty(provider)) {
            // Null when the provider has no cached fix; in that case only the later updates
            // report.
            Location location = locationManager.getLastKnownLocation(provider); // 获取最后已知位置
            if (location != null && callback != null)
                callback.onLocationFallback(location);

            // 增加周期性的位置更新提供定时更新位
            locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
        }
        return null;
    }

    /**
     * Requires requestLocation to have run first, since that is where locationManager is set.
     */
    public void stopLocationUpdates() {
        locationManager.removeUpdates(locationListener);
    }

    private LocationCallback callback;

    /**
     * Shared by all requestLocation calls. Only location changes are forwarded; provider and
     * status events are ignored.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocationChanged(location);
            }
        }
    };

    public interface LocationCallback {
        void onLocationChanged(Location location);

        void onLocationFallback(Location location);
    }
}
