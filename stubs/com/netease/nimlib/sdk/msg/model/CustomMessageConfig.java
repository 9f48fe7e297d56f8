// Stand-in for the IM SDK's per-message switches (com.netease.nimlib.sdk.msg.model.CustomMessageConfig).
// The in-process IM service reads enablePersist (keep the message) and enableUnreadCount (count it
// as unread); the others only travel with the message.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enablePush = true;
    public boolean enablePersist = true;
    public boolean enableUnreadCount = true;
    public boolean enableRoute = true;
}
