/*
 * Builds NV21 frames whose 307200-byte luma plane is 200 inside the square and 10 outside, with
 * all 153600 chroma bytes at 128 so the frame has no colour.
 */
package com.bradavel.live;

import java.util.Arrays;

/** Front camera frames as the face check gets them (NV21, 640x480). */
public final class CameraFrames {

    private CameraFrames() {
    }

    /** A lit square face of half-side r around (x, y) in a dark room; r 0 shows nobody. */
    public static byte[] face(int x, int y, int r) {
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        for (int row = 0; row < 480; row++) {
            for (int col = 0; col < 640; col++) {
                // The strict < makes the square 2r−1 pixels wide: r 3 lights columns x−2 to x+2.
                frame[row * 640 + col] = (byte) (Math.abs(col - x) < r && Math.abs(row - y) < r ? 200 : 10);
            }
        }
        return frame;
    }
}
