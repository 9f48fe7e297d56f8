// Stand-in for AndPermission (com.yanzhenjie.permission), not served; its classes keep the
// shortened names the app calls. Lets a request go on after its rationale was shown, or stop.
package com.yanzhenjie.permission;

public interface Rationale {
    void resume();

    void cancel();
}
