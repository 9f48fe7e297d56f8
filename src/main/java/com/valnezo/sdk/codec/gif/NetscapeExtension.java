/*
 * Reads the loop count from a Netscape application extension, starting just after the identifier
 * that GifBlockIo.isNetscapeExtension consumed.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class NetscapeExtension {
    private int loopCount;

    public NetscapeExtension(InputStream inputStream, byte[] buffer) throws IOException {
        // Discards the sub-block length and id bytes before the two-byte count; skipSubBlocks then
        // consumes the rest up to the terminator.
        IoUtils.readUnsignedByte(inputStream, buffer);
        IoUtils.readUnsignedByte(inputStream, buffer);
        this.loopCount = IoUtils.readUnsignedShort(inputStream, buffer);
        GifBlockIo.skipSubBlocks(inputStream, buffer);
    }

    public int getLoopCount() {
        return this.loopCount;
    }
}
