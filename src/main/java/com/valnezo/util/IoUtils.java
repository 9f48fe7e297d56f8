/*
 * Small stream helpers: single-byte and little-endian 16-bit reads that fail on a short read, a
 * matching little-endian write, line joining, and null-tolerant closing.
 */
package com.valnezo.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class IoUtils {
    public static int readUnsignedByte(InputStream inputStream, byte[] bArr) throws IOException {
        // The mask turns a signed byte such as -1 into 255, so results fall in the range 0..255.
        if (inputStream.read(bArr, 0, 1) == 1) {
            return bArr[0] & 255;
        }
        throw new IOException("Insufficient read!");
    }

    // Joins all lines without line separators.
    public static String readAll(InputStream inputStream) throws IOException {
        String line;
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        while (true) {
            line = br.readLine();
            if (line != null) {
                sb.append(line);
            } else {
                // Closing the reader also closes the stream that was passed in.
                br.close();
                return sb.toString();
            }
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Writes the value little-endian.
    public static void writeShort(OutputStream os, short s) throws IOException {
        // The low byte goes first: 0x1234 writes 0x34 and then 0x12, which is the order
        // readUnsignedShort expects.
        os.write((byte) s);
        os.write((byte) (s >> 8));
    }

    // Reads a little-endian unsigned 16-bit value.
    public static int readUnsignedShort(InputStream in, byte[] buffer) throws IOException {
        // Throws unless this single read call returns both bytes. For example, bytes 0x34 and 0x12
        // give 0x1234.
        if (in.read(buffer, 0, 2) == 2) {
            return (buffer[0] & 255) | ((buffer[1] & 255) << 8);
        }

        throw new IOException("Insufficient read!");
    }
}
