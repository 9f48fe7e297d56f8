// Stand-in for com.tencent.qgame.animplayer.AnimConfig of the VAP player: the size of the
// animation about to play, as AnimView (the stand-in) read it from the file.
package com.tencent.qgame.animplayer;

public class AnimConfig {

    private final int width;
    private final int height;

    AnimConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
