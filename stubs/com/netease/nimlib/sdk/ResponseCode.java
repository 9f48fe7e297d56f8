// Stand-in for the IM SDK's result codes (com.netease.nimlib.sdk.ResponseCode).
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** The request needs a logged-in account. */
    public static final int RES_UNLOGIN = 1001;
    /** Wrong account or token. */
    public static final int RES_PWD_ERROR = 302;
    public static final int RES_EXCEPTION = 1000;
}
