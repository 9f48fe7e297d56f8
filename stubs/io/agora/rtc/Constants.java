// Stand-in for io.agora.rtc.Constants of the Agora RTC SDK 3.x: the constants the app passes.
package io.agora.rtc;

public class Constants {
    public static final int LOG_FILTER_DEBUG = 0x080f;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int USER_OFFLINE_QUIT = 0;
}
