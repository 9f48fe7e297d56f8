// Stand-in for the IM UI kit's SystemMessageConfig: the accounts the app's own services write from
// (system messages, customer service, feed notices); the backend stand-in sends from these.
package com.netease.nim.uikit.bean;

public class SystemMessageConfig {
    private static final String SYSTEM_MESSAGE_UID = "10000";
    private static final String CUSTOM_UID = "10001";
    private static final String DYNAMIC_MESSAGE_UID = "10011";

    public static String getSystemMessageUid() {
        return SYSTEM_MESSAGE_UID;
    }

    public static String getCustomUid() {
        return CUSTOM_UID;
    }

    public static boolean isOfficialId(String account) {
        return SYSTEM_MESSAGE_UID.equals(account) || CUSTOM_UID.equals(account) || DYNAMIC_MESSAGE_UID.equals(account);
    }
}
