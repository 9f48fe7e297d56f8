// Stand-in for the IM SDK's message direction (com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum):
// Out for what this account sent, In for what it received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
