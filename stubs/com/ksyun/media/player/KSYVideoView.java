// Stand-in for com.ksyun.media.player.KSYVideoView of the KSYun player SDK: the same player as the
// KSYTextureView stand-in, under the name the trim screen's layout uses.
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;

public class KSYVideoView extends KSYTextureView {

    public KSYVideoView(Context context) {
        super(context);
    }

    public KSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
