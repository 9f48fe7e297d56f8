/*
 * Measurable entry that carries either an emoji package or three boolean flags, though measure
 * ignores both and always writes the same two fixed values.
 */
package com.valnezo.store.tab;

import com.valnezo.service.common.Measurable;
import com.valnezo.store.model.emoji.EmojiPackageModel;

public class EmojiSizeConfig implements Measurable {
    public final EmojiPackageModel pack;
    public final boolean width;
    public final boolean height;
    public final boolean square;

    public EmojiSizeConfig(EmojiPackageModel pack) {
        width = false;
        height = false;
        square = false;
        this.pack = pack;
    }
    public EmojiSizeConfig(boolean width, boolean height, boolean square) {
        this.width = width;
        this.height = height;
        this.square = square;
        pack = null;
    }

    @Override
    public void measure(int[] request) {
        request[0] = 50;
        request[1] = 34;
    }
}
