/*
 * Central store of constants: license file names, JSON field keys, an HTTP header name used when
 * reading server configurations and tokens, and the length of an hour in milliseconds. The fields
 * are public static but not final, so any caller can reassign them and every reader then sees the
 * new value.
 */
package com.sensetime.sensearsourcemanager.constants;

public class Constants {

    public static String licenseFileName = "SenseME_Online.lic", licenseFileNameV1 = "_SenseME_Online.lic"
            , licenseFileNameV2 = "_SenseME_Online_2.lic";

    public static String uuidKey = "uuid"; // uuid key
    /**
     * 60 × 60 × 1000; TokenCache multiplies a token's expire hours by this to get milliseconds.
     */
    public static long millisPerHour = 3600000L;
    public static String appIdKey = "app_id", appVersionKey = "app_version"
            , sdkKeyKey = "sdk_key", sdkVersionKey = "sdk_version"
            , configurationKey = "configuration", featureConfigurationKey = "feature_configuration"
            , logEnableKey = "log_enable"
            , dcConfigurationKey = "dc_configuration", enableKey = "enable", frequencyKey = "frequency"
            , flowctrlConfigurationKey = "flowctrl_configuration", globalEnableKey = "global_enable"
            , adEnableKey = "ad_enable"
            , requestReportDataKey = "request_report_data", supportedClientsKey = "supported_clients"
            , nameKey = "name", timestampKey = "timestamp", statusKey = "status", dataKey = "data"
            , authorizationHeader = "Authorization", createTimeKey = "create_time"
            , expireKey = "expire"
            , licenseUrlKey = "license_url";

}
