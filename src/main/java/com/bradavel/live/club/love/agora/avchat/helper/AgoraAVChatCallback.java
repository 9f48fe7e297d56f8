/*
 * The manager holds one implementation at a time and swaps it, from call screen to floating window
 * and back, so a screen hears events only while it is the current one. The first nine methods must
 * be written, and the rest default to doing nothing.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import android.view.View;

/**
 * What AgoraAVChatManager tells the screen that shows the current call (the call activity, the
 * matching view or the floating window).
 */
public interface AgoraAVChatCallback {
    /**
     * The manager stores the new state before calling this.
     */
    void onCallStateChanged(AgoraAVChatState state);

    /**
     * event is the offline reason from onUserOffline, and a hang-up follows right after.
     */
    void onRemoteEvent(int event, int uid);

    /**
     * The first content check of a video call has passed.
     */
    void onCallStarted();

    /**
     * The manager passes type 1 with the low-balance tip.
     */
    void showRechargeResult(int type, String message);

    /**
     * result is always 0, since the manager calls this only from onJoinChannelSuccess.
     */
    void onJoinChannel(String channel, int result, AgoraAVChatState state);

    /**
     * true when the peer joins; false on hang-up, just before onDismissView.
     */
    void onAnswerStateChanged(boolean isAnswered);

    /**
     * isMuted is true only when the peer's stream is stopped.
     */
    void onRemoteVideoMuted(int uid, boolean isMuted);

    /**
     * Asks for the gift panel.
     */
    void onPauseView();

    /**
     * Asks for the beauty panel.
     */
    void onResumeView();

    /**
     * Asks for a screenshot, handed back through AgoraAVChatManager.onBitmapCaptured.
     */
    default void onPrepare() {
    }

    /**
     * The manager passes 0 for width, height and elapsed.
     */
    default void onFirstVideoFrame(int uid, int width, int height, int elapsed) {
    }

    /**
     * duration is in milliseconds since the peer joined, and arrives on each heartbeat.
     */
    default void updateDuration(long duration) {
    }

    /**
     * The call is over: the screen closes.
     */
    default void onDismissView() {
    }

    /**
     * The local camera preview to show.
     */
    default void showRemoteView(View remoteView) {
    }

    /**
     * The call goes on in the floating window: the screen closes without ending it.
     */
    default void onRelease() {
    }
}
