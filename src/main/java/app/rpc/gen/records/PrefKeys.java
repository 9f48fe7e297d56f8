/*
 * Key strings only; the code that writes each preference and the code that reads it share one
 * constant.
 */
package app.rpc.gen.records;

/**
 * Preference keys of ClubConfigManager.
 */
public class PrefKeys {
    public static final String KEY_APP_CONFIG = "app_config";
    public static final String KEY_CHECK_TIME = "app_config_check_time";
    public static final String KEY_LAST_SYNC_TIME = "last_sync_time";
}
