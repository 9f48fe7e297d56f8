// Stand-in for com.qiniu.pili.droid.streaming.StreamingProfile of the Qiniu streaming SDK: the
// encoding settings of a stream. The stand-in manager encodes nothing, so they are taken, not kept.
package com.qiniu.pili.droid.streaming;

public class StreamingProfile {

    public enum EncoderRCModes {
        QUALITY_PRIORITY
    }

    public enum YuvFilterMode {
        None
    }

    public enum BitrateAdjustMode {
        Manual
    }

    public enum H264Profile {
        BASELINE
    }

    public enum ENCODING_ORIENTATION {
        PORT
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
        }
    }

    public static class AudioProfile {
        public AudioProfile(int sampleRate, int bitrate) {
        }
    }

    public static class VideoProfile {
        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval, H264Profile profile) {
        }
    }

    public static class AVProfile {
        public AVProfile(VideoProfile video, AudioProfile audio) {
        }
    }

    public StreamingProfile setVideoQuality(int quality) {
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        return this;
    }

    public StreamingProfile setQuicEnable(boolean enable) {
        return this;
    }

    public StreamingProfile setYuvFilterMode(YuvFilterMode mode) {
        return this;
    }

    public StreamingProfile setPictureStreamingResourceId(int resId) {
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        return this;
    }

    public StreamingProfile setVideoAdaptiveBitrateRange(int minBitrate, int maxBitrate) {
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        return this;
    }

    public StreamingProfile setPictureStreamingFps(float fps) {
        return this;
    }
}
