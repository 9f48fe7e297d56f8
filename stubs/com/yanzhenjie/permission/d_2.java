// Stand-in for AndPermission (com.yanzhenjie.permission), not served; its classes keep the
// shortened names the app calls. Told which permissions a request got or did not get.
package com.yanzhenjie.permission;

import java.util.List;

public interface d_2 {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
