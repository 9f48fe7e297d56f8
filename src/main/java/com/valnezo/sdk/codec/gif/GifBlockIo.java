/*
 * Holds the low-level GIF block readers and the frame writer that GifBreaker drives. Each reader
 * consumes exactly one block or field group from a shared stream, using the caller's small scratch
 * buffer, so the readers must be called in stream order: the signature, then the screen
 * descriptor, then for each block an extension reader, or the image descriptor followed by
 * writeFrame. writeFrame copies one image's compressed data straight from that stream into a new
 * single-image GIF file. For that reason the stream must sit just after the image descriptor and
 * any local color table when writeFrame is called.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.util.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifBlockIo {
    /**
     * The new file's logical screen is sized to the frame rather than to the source screen, and
     * the frame's color table, local or global, becomes the file's global table.
     */
    public static void writeFrame(File file, ScreenDescriptor screenDescriptor, ColorTable colorTable, ImageDescriptor imageDescriptor, GraphicControl graphicControl, InputStream inputStream, byte[] buffer) throws IOException {
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        // Fixed six-byte signature that opens the output file.
        byte[] header = new byte[6];
        header[0] = (byte) 71;
        header[1] = (byte) 73;
        header[2] = (byte) 70;
        header[3] = (byte) 56;
        header[4] = (byte) 55;
        header[5] = (byte) 97;
        bufferedOutputStream.write(header);
        IoUtils.writeShort(bufferedOutputStream, (short) imageDescriptor.width);
        IoUtils.writeShort(bufferedOutputStream, (short) imageDescriptor.height);
        // Keeps bits 3 to 6 of the source packed field and replaces the global-table flag and size
        // with those of the frame's table; with no table, both are 0.
        bufferedOutputStream.write(((screenDescriptor.packedFields & 0x78) | (colorTable != null ? 128 : 0)) | (colorTable != null ? colorTable.getBits() : 0));
        bufferedOutputStream.write(screenDescriptor.backgroundIndex);
        bufferedOutputStream.write(screenDescriptor.aspectRatio);
        if (colorTable != null) {
            // write(int) keeps only the low eight bits, so the three shifts emit the red, green
            // and blue of each ARGB entry and drop the alpha.
            for (int i : colorTable.getColors()) {
                bufferedOutputStream.write(i >> 16);
                bufferedOutputStream.write(i >> 8);
                bufferedOutputStream.write(i);
            }
        }
        // The graphic control block is rewritten with only the transparency flag and index; the
        // delay is written as 0 and disposal is not copied, because GifBreaker reports both in its
        // own lists.
        if (graphicControl != null) {
            bufferedOutputStream.write(33);
            bufferedOutputStream.write(249);
            bufferedOutputStream.write(4);
            bufferedOutputStream.write(graphicControl.transparentIndex == -1 ? 0 : 1);
            IoUtils.writeShort(bufferedOutputStream, (short) 0);
            bufferedOutputStream.write(graphicControl.transparentIndex == -1 ? 0 : graphicControl.transparentIndex);
            bufferedOutputStream.write(0);
        }
        // The image is placed at 0,0 with no local table flag, since its colors now sit in the
        // global table; only the interlace bit is carried over.
        bufferedOutputStream.write(44);
        IoUtils.writeShort(bufferedOutputStream, (short) 0);
        IoUtils.writeShort(bufferedOutputStream, (short) 0);
        IoUtils.writeShort(bufferedOutputStream, (short) imageDescriptor.width);
        IoUtils.writeShort(bufferedOutputStream, (short) imageDescriptor.height);
        bufferedOutputStream.write(imageDescriptor.interlaced ? 64 : 0);
        // Copies the LZW minimum code size byte, then each data sub-block as a length byte
        // followed by that many bytes, until a zero length is read.
        bufferedOutputStream.write(IoUtils.readUnsignedByte(inputStream, buffer));
        int readUnsignedByte = IoUtils.readUnsignedByte(inputStream, buffer);
        while (readUnsignedByte > 0) {
            int i2;
            bufferedOutputStream.write(readUnsignedByte);
            for (i2 = 0; i2 < readUnsignedByte; i2++) {
                bufferedOutputStream.write(IoUtils.readUnsignedByte(inputStream, buffer));
            }
            readUnsignedByte = IoUtils.readUnsignedByte(inputStream, buffer);
        }
        // Writes the zero-length terminator that ended the copy loop, then the trailer byte.
        bufferedOutputStream.write(0);
        bufferedOutputStream.write(59);
        bufferedOutputStream.close();
    }

    public static boolean isGifSignature(InputStream inputStream, byte[] buffer) throws IOException {
        // Each check reads one byte and the chain stops at the first mismatch, so a failed stream
        // is left partway through the signature; a version byte that is not '9' stays in
        // buffer[0], so the fallback test examines that same byte.
        boolean matched = matchChar(inputStream, buffer, 'G') && matchChar(inputStream, buffer, 'I') && matchChar(inputStream, buffer, 'F') && matchChar(inputStream, buffer, '8');
        // the version digit may be '9' or '7'
        matched = (matched && matchChar(inputStream, buffer, '9')) || buffer[0] == (byte) 55;
        return matched && matchChar(inputStream, buffer, 'a');
    }

    /**
     * Reads one byte into buffer[0]; end of stream counts as a mismatch.
     */
    private static boolean matchChar(InputStream inputStream, byte[] buffer, char c) throws IOException {
        return inputStream.read(buffer, 0, 1) != -1 && buffer[0] == c;
    }

    /**
     * Reads the seven-byte logical screen descriptor: two unsigned shorts for the size, the packed
     * byte, the background index and the aspect ratio.
     */
    public static ScreenDescriptor readScreenDescriptor(InputStream inputStream, byte[] buffer) throws IOException {
        ScreenDescriptor screenDescriptor = new ScreenDescriptor();
        screenDescriptor.width = IoUtils.readUnsignedShort(inputStream, buffer);
        screenDescriptor.height = IoUtils.readUnsignedShort(inputStream, buffer);
        screenDescriptor.packedFields = IoUtils.readUnsignedByte(inputStream, buffer);
        if (screenDescriptor.packedFields < 0) {
            return null;
        }
        // The top bit flags a global color table, and the low three bits give the size exponent
        // that ColorTable expects.
        screenDescriptor.hasGlobalTable = (screenDescriptor.packedFields & 128) != 0;
        screenDescriptor.globalTableSize = screenDescriptor.packedFields & 7;
        screenDescriptor.backgroundIndex = IoUtils.readUnsignedByte(inputStream, buffer);
        screenDescriptor.aspectRatio = IoUtils.readUnsignedByte(inputStream, buffer);
        if (screenDescriptor.isValid()) {
            return screenDescriptor;
        }
        return null;
    }

    /**
     * Reads the nine bytes after the image separator: left, top, width, height and a packed byte
     * whose top bit flags a local table, next bit interlacing, and low three bits the table size.
     */
    public static ImageDescriptor readImageDescriptor(InputStream inputStream, byte[] buffer) throws IOException {
        ImageDescriptor imageDescriptor = new ImageDescriptor();
        imageDescriptor.left = IoUtils.readUnsignedShort(inputStream, buffer);
        imageDescriptor.top = IoUtils.readUnsignedShort(inputStream, buffer);
        imageDescriptor.width = IoUtils.readUnsignedShort(inputStream, buffer);
        imageDescriptor.height = IoUtils.readUnsignedShort(inputStream, buffer);
        int readUnsignedByte = IoUtils.readUnsignedByte(inputStream, buffer);
        imageDescriptor.hasLocalTable = (readUnsignedByte & 128) != 0;
        imageDescriptor.interlaced = (readUnsignedByte & 64) != 0;
        imageDescriptor.localTableSize = readUnsignedByte & 7;
        return imageDescriptor;
    }

    public static GraphicControl readGraphicControl(InputStream inputStream, byte[] buffer) throws IOException {
        // Discards the block size byte, then reads the packed fields, delay, transparent index and
        // terminator, which are the five bytes after it.
        IoUtils.readUnsignedByte(inputStream, buffer);
        GraphicControl graphicControl = new GraphicControl();
        int packedFields = IoUtils.readUnsignedByte(inputStream, buffer);
        // Mask 28 picks bits 2 to 4, so a packed byte of 0x09 gives disposal code 2 with the
        // transparency flag set.
        graphicControl.disposal = GraphicControl.DisposalMethod.fromCode((packedFields & 28) >> 2);
        graphicControl.userInput = (packedFields & 2) != 0;
        graphicControl.delay = IoUtils.readUnsignedShort(inputStream, buffer);
        int transparentIndex = IoUtils.readUnsignedByte(inputStream, buffer);
        // Without the transparency flag the index byte is still consumed, but it is recorded as
        // -1, which writeFrame and GifBreaker test for.
        graphicControl.transparentIndex = (packedFields & 1) == 0 ? -1 : transparentIndex;
        IoUtils.readUnsignedByte(inputStream, buffer);
        return graphicControl;
    }

    /**
     * Skips a chain of sub-blocks, each a length byte plus that many data bytes, up to and
     * including the zero-length terminator; for the bytes 3 a b c 0 it reads all five.
     */
    public static void skipSubBlocks(InputStream inputStream, byte[] buffer) throws IOException {
        int readUnsignedByte = IoUtils.readUnsignedByte(inputStream, buffer);
        while (readUnsignedByte > 0) {
            while (true) {
                int i = readUnsignedByte - 1;
                if (readUnsignedByte <= 0) {
                    break;
                }
                IoUtils.readUnsignedByte(inputStream, buffer);
                readUnsignedByte = i;
            }
            readUnsignedByte = IoUtils.readUnsignedByte(inputStream, buffer);
        }
    }

    /**
     * Checks an application extension for block size 11 and the identifier NETSCAPE2.0. Each
     * matchChar call runs before its && test, so all twelve bytes are consumed whether they match
     * or not, which leaves the stream at the extension's data sub-blocks either way.
     */
    public static boolean isNetscapeExtension(InputStream inputStream, byte[] buffer) throws IOException {
        int i;
        int i2 = 0;
        if (IoUtils.readUnsignedByte(inputStream, buffer) == 11) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, 'N') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, 'E') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, 'T') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, 'S') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, 'C') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, 'A') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, 'P') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, 'E') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, '2') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, '.') && i != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (matchChar(inputStream, buffer, '0') && i != 0) {
            i2 = 1;
        }
        return i2 != 0;
    }
}
