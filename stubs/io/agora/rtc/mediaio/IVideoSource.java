// Stand-in for io.agora.rtc.mediaio.IVideoSource of the Agora RTC SDK 3.x: what a custom video
// source given to RtcEngine.setVideoSource implements. The stand-in engine pulls no frames from it.
package io.agora.rtc.mediaio;

/**
 * Declares none of the SDK's source callbacks.
 */
public interface IVideoSource {
}
