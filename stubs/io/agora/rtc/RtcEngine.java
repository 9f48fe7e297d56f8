// Stand-in for io.agora.rtc.RtcEngine of the Agora RTC SDK 3.x. No media and no network: the
// engine keeps what the app sets (mute, enable, role, encoder, views) and an in-process directory
// of channels stands for the RTC service. The local join, and remote users joining and leaving
// (remoteJoin / remoteLeave, called by a test or another stand-in), reach the handler given to
// create() on the main thread, as the SDK's callbacks would.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;

import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RtcEngine {

    /** Error codes: a call refused in the engine's state, a join while in a channel. */
    public static final int ERR_REFUSED = -5;
    public static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    /** The remote users in each channel, as the RTC service would know them. */
    private static final Map<String, Set<Integer>> channels = new HashMap<>();
    private static RtcEngine current;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;

    private String channel;
    private int localUid;
    private long joinedAt;

    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean remoteAudioMuted;
    private boolean speakerphoneEnabled;
    private int clientRole;
    private VideoEncoderConfiguration encoderConfiguration;
    private final Map<Integer, View> remoteViews = new LinkedHashMap<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * There is no RTC service here to check the app id against, so any id is taken.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        current = new RtcEngine(handler);
        return current;
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    /**
     * A remote user joins channelId; the engine reports it if it is in that channel, or on its own
     * join later.
     */
    public static synchronized void remoteJoin(String channelId, int uid) {
        channels.computeIfAbsent(channelId, k -> new LinkedHashSet<>()).add(uid);
        RtcEngine engine = current;
        if (engine != null && channelId.equals(engine.channel)) {
            int elapsed = engine.elapsed();
            engine.post(h -> h.onUserJoined(uid, elapsed));
        }
    }

    /**
     * A remote user leaves channelId; reported as onUserOffline(uid, USER_OFFLINE_QUIT) if the
     * engine is in that channel.
     */
    public static synchronized void remoteLeave(String channelId, int uid) {
        Set<Integer> users = channels.get(channelId);
        if (users == null || !users.remove(uid)) {
            return;
        }
        RtcEngine engine = current;
        if (engine != null && channelId.equals(engine.channel)) {
            engine.remoteViews.remove(uid);
            engine.post(h -> h.onUserOffline(uid, Constants.USER_OFFLINE_QUIT));
        }
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            localUid = optionalUid;
            joinedAt = SystemClock.elapsedRealtime();
            // The uid is reported as it was passed, even 0, whereas the SDK assigns a uid for 0
            // and reports that one; elapsed is always 0 here.
            post(h -> h.onJoinChannelSuccess(channelName, optionalUid, 0));
            Set<Integer> users = channels.get(channelName);
            if (users != null) {
                for (int uid : users) {
                    post(h -> h.onUserJoined(uid, 0));
                }
            }
            return 0;
        }
    }

    /**
     * Moves to another channel without leaving first; only possible while in a channel.
     */
    public int switchChannel(String token, String channelName) {
        synchronized (RtcEngine.class) {
            // Only a call made outside a channel is refused; the role is not checked, though the
            // SDK lets only an audience member switch channels.
            if (channel == null) {
                return ERR_REFUSED;
            }
            channel = null;
            remoteViews.clear();
            return joinChannel(token, channelName, "", localUid);
        }
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            // No callback follows, whereas the SDK reports onLeaveChannel to the handler.
            channel = null;
            remoteViews.clear();
            return 0;
        }
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    /** Profile and logging only matter to a real engine. */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    /** Volume reports are not sent: no audio runs here. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    /** The engine sends no video, so it pulls no frames from the source. */
    public boolean setVideoSource(IVideoSource source) {
        return true;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteViews.put(canvas.uid, canvas.view);
        return 0;
    }

    public int setRemoteVideoRenderer(int uid, AgoraTextureView render) {
        remoteViews.put(uid, render);
        return 0;
    }

    public VideoEncoderConfiguration getVideoEncoderConfiguration() {
        return encoderConfiguration;
    }

    public String getChannel() {
        return channel;
    }

    public View getRemoteView(int uid) {
        return remoteViews.get(uid);
    }

    public boolean isLocalVideoEnabled() {
        return videoEnabled && localVideoEnabled;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public boolean isRemoteAudioMuted() {
        return remoteAudioMuted;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public int getClientRole() {
        return clientRole;
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private interface Callback {
        void on(IRtcEngineEventHandler handler);
    }

    private void post(Callback callback) {
        if (handler != null) {
            // Every callback runs on the main thread here, while the SDK delivers its callbacks on
            // its own worker thread.
            main.post(() -> callback.on(handler));
        }
    }
}
