/*
 * Plain holder for the device values that ApiClient collects in fillDeviceInfo and sends as common
 * request parameters. It does no validation, so unset strings stay null and unset ints stay 0.
 */
package com.bradavel.live.club.love.device;

public class DeviceInfo {
    private String timezone; // 时区
    private String gaid; // 谷歌广告id
    private String osVersion; // android系统版本
    private int osSdk; // android SDK
    private int pixelHeight; // 屏幕高
    private int pixelWidth; // 屏幕宽
    /**
     * ApiClient treats an empty androidId as the sign that the stable fields still need filling.
     */
    private String androidId; // androidId

    public String getTimezone() {
        return timezone;
    }

    public String getGaid() {
        return gaid;
    }

    public int getOsSdk() {
        return osSdk;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * Setting a non-empty value here stops fillDeviceInfo from re-reading the OS, screen and
     * timezone values.
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setOsSdk(int osSdk) {
        this.osSdk = osSdk;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
