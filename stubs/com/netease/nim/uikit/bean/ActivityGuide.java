// Stand-in for the IM UI kit's ActivityGuide: a banner of the message list (MsgUserCache keeps them).
package com.netease.nim.uikit.bean;

import java.io.Serializable;

public class ActivityGuide implements Serializable {
}
