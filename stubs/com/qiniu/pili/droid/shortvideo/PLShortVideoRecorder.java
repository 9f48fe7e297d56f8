// Stand-in for com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder of the Qiniu short video SDK:
// records a video in sections. No camera or encoder here: sections are timed (begin/end, delete,
// the maximum duration) and reported to the state listener as they happen, but no frame is
// captured: concatSections saves the recording's file at the record setting's path with no frames
// in it (what it holds is the device's to say: a test gives its length through Robolectric's
// MediaMetadataRetriever), or reports ERROR_NO_VIDEO_TRACK when no section was recorded.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

public class PLShortVideoRecorder {

    public static final int ERROR_NO_VIDEO_TRACK = -4;

    private PLRecordStateListener listener;
    private PLRecordSetting recordSetting;
    /**
     * This listener and the preview listener are kept but never called, because no preview runs
     * here; the SDK calls them with each camera frame.
     */
    private PLVideoFilterListener filterListener;
    private PLCameraPreviewListener previewListener;
    private final Deque<Long> sections = new ArrayDeque<>();
    private long totalDuration;
    private long sectionStart = -1;
    private boolean prepared;
    private boolean resumed;
    private boolean frontCamera = true;

    public void setRecordStateListener(PLRecordStateListener listener) {
        this.listener = listener;
    }

    public void setVideoFilterListener(PLVideoFilterListener listener) {
        filterListener = listener;
    }

    public void setCameraPreviewListener(PLCameraPreviewListener listener) {
        previewListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        Object faceBeautySetting, PLRecordSetting recordSetting) {
        this.recordSetting = recordSetting;
        prepared = true;
    }

    /** Ready once prepared and resumed, as the camera and microphone would open then. */
    public void resume() {
        if (prepared && !resumed) {
            resumed = true;
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    public void pause() {
        endSection();
        resumed = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean beginSection() {
        if (!resumed || sectionStart >= 0 || totalDuration >= recordSetting.getMaxRecordDuration()) {
            return false;
        }
        sectionStart = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onRecordStarted();
        }
        return true;
    }

    /** The section is cut at the maximum duration, which then completes the recording. */
    public boolean endSection() {
        if (sectionStart < 0) {
            return false;
        }
        long max = recordSetting.getMaxRecordDuration();
        long length = Math.min(SystemClock.elapsedRealtime() - sectionStart, max - totalDuration);
        sectionStart = -1;
        sections.push(length);
        totalDuration += length;
        if (listener != null) {
            listener.onRecordStopped();
            listener.onSectionIncreased(length, totalDuration, sections.size());
            if (totalDuration >= max) {
                listener.onRecordCompleted();
            }
        }
        return true;
    }

    public boolean deleteLastSection() {
        if (sectionStart >= 0 || sections.isEmpty()) {
            return false;
        }
        long length = sections.pop();
        totalDuration -= length;
        if (listener != null) {
            listener.onSectionDecreased(length, totalDuration, sections.size());
        }
        return true;
    }

    public void concatSections(PLVideoSaveListener saveListener) {
        String path = recordSetting == null ? null : recordSetting.getVideoFilepath();
        if (sections.isEmpty() || path == null) {
            saveListener.onSaveVideoFailed(ERROR_NO_VIDEO_TRACK);
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            saveListener.onSaveVideoFailed(PLShortVideoTranscoder.ERROR_IO);
            return;
        }
        saveListener.onProgressUpdate(1.0f);
        saveListener.onSaveVideoSuccess(path);
    }

    public void destroy() {
        destroy(false);
    }

    public void destroy(boolean clearSections) {
        sectionStart = -1;
        resumed = false;
        prepared = false;
        if (clearSections) {
            sections.clear();
            totalDuration = 0;
        }
    }
}
