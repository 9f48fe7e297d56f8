// Stand-in for the IM UI kit's MsgRevokeFilter: which recalled messages leave no notice.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
