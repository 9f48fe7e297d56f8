// Stand-in for AndPermission (com.yanzhenjie.permission), not served; its classes keep the
// shortened names the app calls. Asked to explain a request that was denied before.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
