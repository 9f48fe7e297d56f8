/*
 * Reads a GIF color table from the stream into packed ARGB ints and looks colors up by index,
 * returning 0 for any index outside the table.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class ColorTable {
    private final int bits;
    private final int[] colors;
    private int transparentIndex = -1;

    ColorTable(int i, InputStream inputStream, byte[] buffer) throws IOException {
        this.bits = i;
        // The table holds 2^(bits+1) entries of three bytes each; with bits 7 that is 256 entries
        // and 768 bytes read.
        i = (int) Math.pow(2.0d, (double) (this.bits + 1));
        this.colors = new int[i];
        int i2 = 0;
        while (i2 < i) {
            // Red, green and blue bytes are read in that order and packed with the top byte set,
            // so every color is opaque.
            this.colors[i2] = ((IoUtils.readUnsignedByte(inputStream, buffer) << 16) | -16777216) | ((IoUtils.readUnsignedByte(inputStream, buffer) << 8) | IoUtils.readUnsignedByte(inputStream, buffer));
            i2++;
        }
    }

    public int getBits() {
        return this.bits;
    }

    public int getColor(int i) {
        if (i == this.transparentIndex || i < 0 || i >= this.colors.length) {
            return 0;
        }
        return this.colors[i];
    }

    public int[] getColors() {
        return this.colors;
    }
}
