// Stand-in for io.agora.rtc.mediaio.MediaIO of the Agora RTC SDK 3.x: the frame formats a custom
// renderer declares.
package io.agora.rtc.mediaio;

/**
 * Each enum holds one constant here, while the SDK's enums list more buffer types and pixel
 * formats.
 */
public class MediaIO {

    public enum BufferType {
        BYTE_ARRAY
    }

    public enum PixelFormat {
        I420
    }
}
