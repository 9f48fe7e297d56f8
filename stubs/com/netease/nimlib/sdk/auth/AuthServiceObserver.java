// Stand-in for the IM SDK's AuthServiceObserver: tells observers of each change of online status.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        ImServer.get().observe(ImServer.get().statusObservers, observer, register);
    }
}
