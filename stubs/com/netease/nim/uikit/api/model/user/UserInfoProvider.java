// Stand-in for the IM UI kit's user profile provider (NimUIKit.getUserInfoProvider()).
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
