/*
 * Starts the local BackendServer and saves its URL both as the app's custom domain (through
 * ApiUrls, after AppContext is given the context) and as the emoji SDK's server. It returns the
 * running server, which the caller must stop.
 */
package com.bradavel.live;

import android.content.Context;

import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.valnezo.core.AppInfo;

import java.io.IOException;

import server.BackendServer;

/**
 * Starts the backend stand-in and points the app at it through the app's own setting: the custom
 * domain that ChangeDomainDialog saves (environment 4, "自定义"); the emoji store's SDK through
 * its server setting (AppInfo.setServer).
 */
public final class Backend {

    private Backend() {
    }

    public static BackendServer start(Context context) throws IOException {
        BackendServer server = BackendServer.start();
        AppContext.init(context);
        ApiUrls.saveDomain(4, server.url());
        AppInfo.setServer(server.url());
        return server;
    }
}
