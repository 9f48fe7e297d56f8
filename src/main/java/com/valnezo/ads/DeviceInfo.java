/*
 * Immutable holder for two strings fixed at construction. No null check is made.
 */
package com.valnezo.ads;

/**
 * What ad providers are told about the device: a hash of its id and the installed apps.
 */
public class DeviceInfo {
    public final String imei;
    public final String apps;

    public DeviceInfo(String imei, String apps) {
        this.imei = imei;
        this.apps = apps;
    }
}
