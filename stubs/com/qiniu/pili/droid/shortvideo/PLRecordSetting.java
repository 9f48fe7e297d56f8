// Stand-in for com.qiniu.pili.droid.shortvideo.PLRecordSetting of the Qiniu short video SDK: how
// long a recording may be and where it would be saved.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {

    private long maxRecordDuration = 10000;
    private String videoFilepath;

    public PLRecordSetting setMaxRecordDuration(long durationMs) {
        maxRecordDuration = durationMs;
        return this;
    }

    /**
     * The directory is dropped here because this recorder writes no section files; the SDK keeps
     * each recorded section's file in it.
     */
    public PLRecordSetting setVideoCacheDir(String dir) {
        return this;
    }

    public PLRecordSetting setVideoFilepath(String path) {
        videoFilepath = path;
        return this;
    }

    public String getVideoFilepath() {
        return videoFilepath;
    }

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }
}
