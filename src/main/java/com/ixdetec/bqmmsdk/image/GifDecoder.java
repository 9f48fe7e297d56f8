/*
 * Decodes a GIF stream into full-canvas bitmaps and writes each composed frame as a PNG into a
 * per-key disk cache directory, recording the frame paths, delays and count in a FrameInfo that is
 * saved to SDK preferences only when decoding succeeds. decode resets state and reads the header,
 * logical screen and optional global color table. readFrames then walks the block markers:
 * graphics control extensions set disposal, transparency and delay for the next image, and each
 * image descriptor is LZW-decompressed, composited by renderFrame, saved, and handed to
 * saveFrameState. All parsing state lives in fields shared by these methods, so they must run in
 * this order within one decode call. Two work bitmaps alternate as the drawing target and are
 * recycled at the end of every decode.
 */
package com.ixdetec.bqmmsdk.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixdetec.baseframe.util.BitmapUtil;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.loader.NetworkUtil2;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder {
    /**
     * Stays 0 while decoding succeeds; readers set 1 on malformed or truncated data, and decode
     * sets 2 for a null stream or an escaped exception. Every loop stops on any nonzero value.
     */
    protected int status;

    protected InputStream inputStream;
    protected int width; // full image width
    protected int height; // full image height
    protected boolean hasGlobalColorTable; // global color table used
    protected int globalColorTableSize; // size of global color table
    protected int[] globalColorTable; // global color table
    protected int[] localColorTable; // local color table
    protected int[] activeColorTable; // Active color table
    protected int backgroundIndex; // background color index
    protected int backgroundColor; // background color
    /**
     * Copied from backgroundColor in saveFrameState; renderFrame fills a disposal-2 rectangle with
     * it only when the current frame has no transparency.
     */
    protected int frameBackgroundColor; // frame background color
    protected int pixelAspectRatio; // pixel aspect ratio
    protected boolean hasLocalColorTable; // true if local color table
    // flag
    protected boolean interlaced; // true if image is interlaced
    protected int localColorTableSize; // size of local color table
    protected int frameLeft;
    protected int frameTop;
    protected int frameWidth;
    protected int frameHeight; // current frame dimensions
    /**
     * lastLeft, lastTop, lastWidth and lastHeight hold the previous frame's rectangle, which
     * renderFrame clears when that frame's disposal method was 2.
     */
    protected int lastLeft;
    protected int lastTop;
    protected int lastWidth;
    protected int lastHeight; // last frame dimensions
    /**
     * After decode allocates the buffers, this always points at bufferA or bufferB; saveFrameState
     * switches it between them.
     */
    protected Bitmap frame; // current frame
    protected int frameCount;
    protected int loopCount = 1; // iterations; 0 = repeat forever
    /**
     * Both are ARGB_4444 canvases the size of the logical screen. Because frame always moves to
     * the one that previousFrame does not hold, the last composite survives as the base for the
     * next frame.
     */
    protected Bitmap bufferA = null;
    protected Bitmap bufferB = null;
    /**
     * One length byte allows at most 255 data bytes, so 256 bytes always holds a whole sub-block.
     */
    protected byte[] blockBuffer = new byte[256]; // current data block
    // sub-blocks
    protected int blockSize = 0; // block size
    /**
     * The LZW string table stores each code above the clear code as a prefix code plus one suffix
     * byte, and pixelStack collects a decoded string in reverse. All three are allocated once with
     * 4096 entries and reused for later frames.
     */
    protected short[] prefix;
    protected byte[] suffix;
    protected byte[] pixelStack;
    /**
     * Palette indexes of the current frame in stream row order, frameWidth per row; the array is
     * replaced only when a larger frame arrives.
     */
    protected byte[] pixels;
    /**
     * Starting image for the next frame when the last disposal method is nonzero; when it is null,
     * renderFrame keeps whatever framePixels already holds.
     */
    protected Bitmap previousFrame; // previous frame
    /**
     * Comes from the graphics control extension, where 0 is raised to 1, and is reset to 0 after
     * each frame. lastDisposalMethod keeps the previous frame's value for renderFrame.
     */
    protected int disposalMethod = 0;
    protected int lastDisposalMethod = 0;
    protected boolean hasTransparency = false;
    protected int transparentColorIndex;
    /**
     * Reset after each frame, so a frame that has no graphics control extension is recorded with a
     * delay of 0.
     */
    protected int delay = 0; // delay in milliseconds

    private FrameInfo frameInfo;
    /**
     * An ARGB canvas of width*height allocated in readLogicalScreen. It is reused for every frame,
     * so its contents carry over whenever no previous frame is reloaded.
     */
    private int[] framePixels;
    private String outputPath;
    private Context context;

    public GifDecoder(Context context) {
        this.context = context;
    }

    /**
     * Returns the final status, 0 on success. Frame files are named key + 1-based frame number +
     * ".png". The buffers are allocated only after a valid header, because width and height come
     * from it.
     */
    public int decode(InputStream is, String url, String key) {
        reset();
        frameInfo.setUrl(url);
        frameInfo.setKey(key);
        frameInfo.setFramePaths(new ArrayList<String>());
        frameInfo.setFrameDelays(new ArrayList<Integer>());
        // Directories differ per key, so frames decoded for different keys never share a folder;
        // decoding the same key again writes over the same file names.
        File outputDir = NetworkUtil2.getDiskCacheDir(BqmmManager.getInstance().getAppContext(), "bqmm_gif" + File.separator + key);
        outputPath = outputDir.getPath();
        try {
            if (is != null) {
                inputStream = is;
                readHeader();
                if (!hasError()) {
                    // The end of decode always clears bufferA, so on every call these are sized
                    // fresh from the current header.
                    if (bufferA == null) {
                        bufferA = Bitmap
                                .createBitmap(width, height, Bitmap.Config.ARGB_4444);

                        bufferB = Bitmap
                                .createBitmap(width, height, Bitmap.Config.ARGB_4444);
                        frame = bufferA;
                    }
                    readFrames();
                    if (frameCount < 0) {
                        status = 1;
                    }
                }
            } else {
                status = 2;
            }
        } catch (Exception e) {
            status = 2;
        }
        // The stream is closed whatever the outcome, and a close failure is only logged without
        // changing status.
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasError()) {
            frameInfo.setFrameCount(frameCount);
            SdkPreferences.getInstance().saveGifInfo(key, url, frameInfo);
        }

        // Both buffers are created together, so bufferB is non-null whenever bufferA is.
        // previousFrame is cleared below so it cannot keep a recycled bitmap into the next decode.
        if (bufferA != null && !bufferA.isRecycled()) {
            bufferA.recycle();
            bufferB.recycle();
        }
        bufferA = null;
        bufferB = null;
        previousFrame = null;

        return status;
    }

    /**
     * The starting image is previousFrame when the last disposal method is nonzero, and the last
     * rectangle is cleared for disposal 2. Decoded indexes are then mapped through
     * activeColorTable into the frame rectangle, and the full canvas is copied to frame.
     */
    protected void renderFrame() {
        // fill in starting image contents based on last image's dispose code
        if (lastDisposalMethod > 0 && previousFrame != null) {
            previousFrame.getPixels(framePixels, 0, width, 0, 0, width, height);
            if (lastDisposalMethod == 2) {
                // fill last image rect area with background color
                int c = 0;
                if (!hasTransparency) {
                    c = frameBackgroundColor;
                }
                for (int i = 0; i < lastHeight; i++) {
                    // Worked example: with width 10, lastTop 2 and lastLeft 3, row i=0 clears
                    // indexes 23 up to but not including 23+lastWidth.
                    int n1 = (lastTop + i) * width + lastLeft;
                    int n2 = n1 + lastWidth;
                    for (int k = n1; k < n2; k++) {
                        framePixels[k] = c;
                    }
                }
            }
        }

        // copy each source line to the appropriate place in the destination
        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < frameHeight; i++) {
            int line = i;
            if (interlaced) {
                if (iline >= frameHeight) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += frameTop;
            // readImageFrame already rejects frames that extend past the canvas; these bounds and
            // the right-edge clip below are extra guards.
            if (line < height) {
                int k = line * width;
                int dx = k + frameLeft; // start of line in dest
                int dlim = dx + frameWidth; // end of dest line
                if ((k + width) < dlim) {
                    dlim = k + width; // past dest edge
                }
                // The source offset follows the stream order i and not the destination line,
                // because pixels is stored in decode order.
                int sx = i * frameWidth; // start of line in source
                while (dx < dlim) {
                    // map color and insert in destination
                    int index = pixels[sx++] & 0xff;
                    int c = activeColorTable[index];
                    // readColorTable gives every real color an opaque alpha, so 0 appears only for
                    // the transparent index or for entries past the table's color count. Those
                    // pixels leave the composed background unchanged.
                    if (c != 0) {
                        framePixels[dx] = c;
                    }
                    dx++;
                }
            }
        }
        frame.setPixels(framePixels, 0, width, 0, 0, width, height);
    }

    /**
     * Reads 3 bytes per color in R,G,B order, looping because a single read may return fewer
     * bytes. For example, bytes FF 80 00 become 0xFFFF8000. The returned table always has 256
     * entries. On a short read, the IOException reaches decode, whose catch turns the status into
     * 2.
     */
    protected int[] readColorTable(int ncolors) throws IOException {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        int count;
        while (n < nbytes && (count = inputStream.read(c, n, nbytes - n)) > 0) {
            n += count;
        }
        if (n < nbytes) {
            status = 1;
            throw new IOException("Broken color table!");
        } else {
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = (c[j++] & 0xff);
                int g = (c[j++] & 0xff);
                int b = (c[j++] & 0xff);
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;

            }
        }
        return tab;
    }

    /**
     * Reads the minimum code size, then pulls variable-width codes from data sub-blocks
     * least-significant bit first. Output is always exactly npix indexes, and any that the data
     * does not supply are zero-filled.
     */
    protected void decompressLzw() {
        final int MAX_STACK_SIZE = 4096;
        final int NULL_CODE = -1;

        int npix = frameWidth * frameHeight;

        if (pixels == null || pixels.length < npix) {
            pixels = new byte[npix];
        }

        if (prefix == null) {
            prefix = new short[MAX_STACK_SIZE];
        }
        if (suffix == null) {
            suffix = new byte[MAX_STACK_SIZE];
        }
        if (pixelStack == null) {
            pixelStack = new byte[MAX_STACK_SIZE + 1];
        }

        // Initialize GIF data stream decoder.

        int dataSize = readByte();
        // A code size above 11 would make codes wider than 12 bits, beyond the 4096-entry table. A
        // readByte result of -1 at the end of the stream is rejected here as well.
        if (dataSize < 0 || dataSize > 11) {
            status = 1;
            return;
        }
        // Example: dataSize 8 gives clear 256, end-of-information 257, first free code 258,
        // codeSize 9 and codeMask 0x1FF.
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = NULL_CODE;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;

        // Codes below clear are roots that decode to their own byte value.
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        // Decode GIF pixel stream.

        int bits, code, count, first, top, pi, bi, datum, i;

        // xyz counts emitted pixels and pi is the write index; the two advance together.
        int xyz = 0;
        count = 0;
        datum = bits = 0;
        first = 0;
        top = 0;
        pi = 0;
        bi = 0;

        while (xyz < npix) {
            // A new code is read only when the stack is empty; otherwise the loop just pops the
            // next pending pixel.
            if (top == 0) {
                if (bits < codeSize) {
                    // Load bytes until there are enough bits for a code.
                    if (count == 0) {
                        // Read a new data block.
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    // Each new byte is placed above the bits already held. At most codeSize-1+8
                    // bits, up to 19, are ever held, so an int is enough.
                    datum += (blockBuffer[bi] & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }

                // Get the next code.

                code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;

                // Interpret the code

                if ((code > available) || (code == endOfInformation)) {
                    break;
                }
                if (code == clear) {
                    // Reset decoder.
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = NULL_CODE;
                    continue;
                }
                // The first code after a clear is emitted as is and adds no table entry.
                if (oldCode == NULL_CODE) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code equal to the next free entry is not in the table yet; its string is the
                // previous string plus that string's first byte, so that byte is pushed and
                // oldCode is expanded.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                // This walks the prefix chain and pushes suffixes in reverse until a root code
                // remains.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }

                first = ((int) suffix[code]) & 0xff;

                // Add a new string to the string table,

                if (available >= MAX_STACK_SIZE) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                // The code width grows when the next free entry reaches a power of two. For
                // example, at codeSize 9, available reaching 512 gives codeSize 10 and codeMask
                // 0x1FF+512 = 0x3FF. The size is capped at 12 bits by the 4096 limit.
                if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE)) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }

            // Pop a pixel off the pixel stack.

            top--;
            pixels[pi++] = pixelStack[top];
            xyz++;
        }

        for (i = pi; i < npix; i++) {
            pixels[i] = 0; // clear missing pixels
        }
    }

    protected boolean hasError() {
        return status != 0;
    }

    /**
     * Clears only the per-decode results; bitmaps, color state and loopCount are left as they are.
     */
    public void reset() {
        status = 0;
        frameCount = 0;
        globalColorTable = null;
        localColorTable = null;
        frameInfo = new FrameInfo();

    }

    /**
     * At the end of the stream read returns -1, which is passed on without setting status, so
     * callers must treat -1 themselves. For example, readFrames treats it as an unknown marker and
     * sets status 1.
     */
    protected int readByte() {
        int currByte = 0;
        try {
            currByte = inputStream.read();
        } catch (Exception e) {
            status = 1;
        }
        return currByte;
    }

    /**
     * Returns the number of bytes read into blockBuffer. A zero-length terminator and end of
     * stream both return 0. A short block sets status 1. blockSize keeps the length byte so that
     * the skip loops can detect the terminator.
     */
    protected int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = inputStream.read(blockBuffer, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (n < blockSize) {
                status = 1;
            }
        }
        return n;
    }

    /**
     * Stray zero bytes are ignored, and any other unknown byte, including -1 at the end of the
     * stream, sets status 1. A stream without the 0x3B terminator therefore ends in error.
     */
    protected void readFrames() throws IOException {
        boolean done = false;
        while (!done && !hasError()) {
            int code = readByte();
            switch (code) {
                case 0x2C: // image separator
                    readImageFrame();
                    break;
                case 0x21: // extension
                    code = readByte();
                    switch (code) {
                        case 0xf9: // graphics control extension
                            readGraphicControl();
                            break;
                        case 0xff: { // application extension
                            String app = "";
                            readBlock();
                            // Only an application block whose first 11 bytes match the loop
                            // identifier is parsed; all others are skipped whole.
                            for (int i = 0; i < 11; i++) {
                                app += (char) blockBuffer[i];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                readLoopExtension();
                            } else {
                                skipBlocks(); // don't care
                            }
                            break;
                        }
                        default: // uninteresting extension
                            skipBlocks();
                            break;
                    }
                    break;
                case 0x3b: // terminator
                    done = true;
                    break;
                case 0x00:
                    break;
                default:
                    status = 1;
                    break;
            }
        }
    }

    /**
     * Layout: size byte, packed byte, a 16-bit delay in hundredths of a second, transparent index
     * and terminator. For example, packed 0x09 gives disposal (0x08>>2)=2 with transparency on.
     */
    protected void readGraphicControl() {
        readByte(); // block size
        int packed = readByte(); // packed fields
        disposalMethod = (packed & 0x1c) >> 2; // disposal method
        if (disposalMethod == 0) {
            disposalMethod = 1; // elect to keep old image if discretionary
        }
        hasTransparency = (packed & 1) != 0;
        delay = readShort() * 10; // delay in milliseconds
        transparentColorIndex = readByte(); // transparent color index
        readByte(); // block terminator
    }

    /**
     * Only the first three of the six signature bytes are checked; the version is ignored.
     */
    protected void readHeader() throws IOException {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        if (!id.startsWith("GIF")) {
            status = 1;
            return;
        }

        readLogicalScreen();
        if (hasGlobalColorTable && !hasError()) {
            globalColorTable = readColorTable(globalColorTableSize);
            backgroundColor = globalColorTable[backgroundIndex];
        }
    }

    /**
     * Example: with width 100, frameLeft 90 and frameWidth 20, the frame extends to 110 and is
     * rejected. A local table size field of 3 means 2<<3 = 16 colors.
     */
    protected void readImageFrame() throws IOException {
        frameLeft = readShort(); // (sub)image position & size
        frameTop = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
                || frameLeft + frameWidth > width || frameTop + frameHeight > height) {
            status = 1;
            return;
        }

        int packed = readByte();
        hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table
        // flag
        interlaced = (packed & 0x40) != 0; // 2 - interlace flag
        // 3 - sort flag
        // 4-5 - reserved
        localColorTableSize = 2 << (packed & 7); // 6-8 - local color table
        int save = 0;
        if (hasLocalColorTable) { // read table
            activeColorTable = localColorTable = readColorTable(localColorTableSize);
        } else {
            // Without a local table the global table is shared across frames, which is why the
            // transparent entry must be restored after rendering.
            activeColorTable = globalColorTable; // make local desc active
            if (backgroundIndex == transparentColorIndex) {
                backgroundColor = 0;
            }
        }

        // The transparent entry is zeroed so that renderFrame skips those pixels, and it is
        // restored after the frame is saved. Otherwise a later frame without transparency would
        // still treat that index as transparent.
        if (hasTransparency) {
            save = activeColorTable[transparentColorIndex];
            activeColorTable[transparentColorIndex] = 0;
        }

        if (activeColorTable == null) {
            status = 1; // no color table defined
        }

        if (hasError()) {
            return;
        }

        decompressLzw(); // decode pixel data
        // Consumes any sub-blocks left after the LZW data, and the terminator, so that readFrames
        // resumes on a block marker.
        skipBlocks();

        if (hasError()) {
            return;
        }

        // The counter is incremented before naming, so the first frame is saved as key + "1.png",
        // and the recorded path below matches the saved file.
        frameCount++;

        renderFrame();
        BitmapUtil.saveBitmap(outputPath, frame, frameInfo.getKey() + frameCount + ".png");
        frameInfo.getFrameDelays().add(Integer.valueOf(delay));
        frameInfo.getFramePaths().add(outputPath + File.separator + frameInfo.getKey() + frameCount + ".png");

        if (hasTransparency) {
            activeColorTable[transparentColorIndex] = save;
        }

        // Must run after rendering, because it stores the rectangle and composite that the next
        // renderFrame starts from.
        saveFrameState();
    }

    /**
     * Zero or negative sizes, including those produced by -1 reads at the end of the stream, are
     * rejected, and so is a product past the int range, before framePixels is allocated. Example:
     * packed 0x91 means a global table of 2<<1 = 4 colors.
     */
    protected void readLogicalScreen() {
        width = readShort(); // logical screen size
        height = readShort();
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
            status = 1;
            return;
        }
        framePixels = new int[width * height];
        int packed = readByte();
        hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
        // 2-4 : color resolution
        // 5 : gct sort flag
        globalColorTableSize = 2 << (packed & 7); // 6-8 : gct size
        backgroundIndex = readByte(); // background color index
        pixelAspectRatio = readByte(); // pixel aspect ratio
    }

    /**
     * A sub-block whose first byte is 1 carries a little-endian 16-bit loop count; blocks are read
     * until the terminator.
     */
    protected void readLoopExtension() {

        do {
            readBlock();

            if (blockBuffer[0] == 1) {

                // setting of 0 means loop forever

                loopCount = (blockBuffer[1] & 0xFF) | ((blockBuffer[2] & 0xFF) << 8);
            }
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * Example: bytes 0x2C, 0x01 give 300. A -1 from the end of the stream makes the result
     * negative, which the range checks reject.
     */
    protected int readShort() {
        // read 16-bit value, LSB first
        return readByte() | (readByte() << 8);
    }

    /**
     * For disposal 3 the older composite stays as previousFrame, so the next frame starts from it;
     * before the second frame it becomes null. frame then moves to the buffer that previousFrame
     * does not hold, and the per-frame control values are reset.
     */
    protected void saveFrameState() {

        lastDisposalMethod = disposalMethod;
        lastLeft = frameLeft;
        lastTop = frameTop;
        lastWidth = frameWidth;
        lastHeight = frameHeight;
        Bitmap temp = previousFrame;
        previousFrame = frame;
        if (disposalMethod > 0 && disposalMethod == 3) {
            if (frameCount - 2 >= 0) {
                previousFrame = temp;
            } else {
                previousFrame = null;
            }
        }
        if (previousFrame == bufferA) {
            frame = bufferB;
        } else {
            frame = bufferA;
        }
        frameBackgroundColor = backgroundColor;
        disposalMethod = 0;
        hasTransparency = false;
        delay = 0;
        localColorTable = null;
    }

    /**
     * Reads blocks until a zero-length block, the end of the stream, or an error.
     */
    protected void skipBlocks() {
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }
}
