// Stand-in for the IM SDK's AuthService: logs an account in and out of the in-process IM service.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return ImServer.get().login(info);
    }

    public void logout() {
        ImServer.get().logout();
    }
}
