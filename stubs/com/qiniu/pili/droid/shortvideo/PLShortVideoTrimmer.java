// Stand-in for com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer of the Qiniu short video SDK:
// cuts a video to a span. No codec here: the span is checked and the source is copied to the
// destination whole, then reported to the listener on the calling thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTrimmer {

    public static final int ERROR_INVALID_ARG = -1;

    public enum TRIM_MODE {
        ACCURATE
    }

    private final String srcPath;
    private final String dstPath;

    public PLShortVideoTrimmer(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public void trim(long beginMs, long endMs, TRIM_MODE mode, PLVideoSaveListener listener) {
        if (beginMs < 0 || endMs <= beginMs) {
            listener.onSaveVideoFailed(ERROR_INVALID_ARG);
            return;
        }
        PLShortVideoTranscoder.copy(srcPath, dstPath, listener);
    }

    public void destroy() {
    }
}
