// Stand-in for com.tencent.qgame.animplayer.inter.IAnimListener of the VAP player: what AnimView
// (the stand-in) reports while it plays a file.
package com.tencent.qgame.animplayer.inter;

import com.tencent.qgame.animplayer.AnimConfig;

public interface IAnimListener {

    void onFailed(int errorType, String errorMsg);

    boolean onVideoConfigReady(AnimConfig config);

    void onVideoStart();

    void onVideoRender(int frameIndex, AnimConfig config);

    void onVideoComplete();

    void onVideoDestroy();
}
