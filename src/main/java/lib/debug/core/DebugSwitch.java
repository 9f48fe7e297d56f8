/*
 * A static flag that stays false until setEnabled sets it.
 */
package lib.debug.core;

/**
 * Whether the app's debug tools are on (off in a release start).
 */
public class DebugSwitch {

    private static boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
