/*
 * Two static helpers: a null-or-empty test, where a blank " " counts as not empty, and a
 * whole-file reader that buffers every byte before decoding, so the file must fit in memory.
 */
package app.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The whole file as text in the given charset.
     */
    public static String readFile(File file, String charset) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all the bytes are in keeps a multibyte character intact when it
            // is split across two 4096-byte reads.
            return out.toString(charset);
        }
    }
}
