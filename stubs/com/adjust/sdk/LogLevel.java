// Stand-in for the Adjust attribution SDK's log levels.
package com.adjust.sdk;

public enum LogLevel {
    /**
     * The real enum also has VERBOSE, DEBUG, WARN, ERROR and ASSERT.
     */
    INFO, SUPRESS
}
