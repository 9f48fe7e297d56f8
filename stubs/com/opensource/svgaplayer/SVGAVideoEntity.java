// Stand-in for com.opensource.svgaplayer.SVGAVideoEntity of SVGAPlayer: a parsed movie. The
// stand-in decodes no movie: it keeps the file's bytes, and every movie plays FRAMES frames at FPS
// (5 s), so the app's frame and finish callbacks run.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    public static final int FPS = 20;
    public static final int FRAMES = 100;

    private final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public int getFrames() {
        return FRAMES;
    }

    public int getFPS() {
        return FPS;
    }
}
