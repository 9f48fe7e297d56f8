// Stand-in for the IM UI kit's UserInfoHelper: the name shown for an account.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {
    /** The account's profile name, else the account itself. */
    public static String getUserDisplayName(String account) {
        // No friend alias is consulted in this stub; the kit's helper shows an alias set for the
        // account before the profile name.
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info != null && info.getName() != null && !info.getName().isEmpty() ? info.getName() : account;
    }
}
