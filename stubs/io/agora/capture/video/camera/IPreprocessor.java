// Stand-in for the preprocessor type of Agora's video capture kit: what a frame preprocessor given
// to CameraVideoManager implements. The stand-in captures no frames, so it calls nothing on it.
package io.agora.capture.video.camera;

/**
 * Declares no methods, unlike the library's.
 */
public interface IPreprocessor {
}
