// Stand-in for com.qiniu.pili.droid.shortvideo.PLVideoSaveListener of the Qiniu short video SDK:
// the outcome of saving a recording, a trim or a transcode.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {

    void onSaveVideoSuccess(String path);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
