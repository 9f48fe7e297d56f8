// Stand-in for the IM SDK's start options (com.netease.nimlib.sdk.SDKOptions).
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** Folder the IM client keeps its files in. */
    public String sdkStorageRootPath;
}
