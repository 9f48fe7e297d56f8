// Stand-in for the LINE SDK's result codes.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    /**
     * Only three of LINE's codes.
     */
    SUCCESS, CANCEL, SERVER_ERROR
}
