/*
 * Small I/O helpers: one copies an input stream into an output stream, and the other reads a whole
 * file into memory.
 */
package com.sensetime.sensearsourcemanager.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil2
{

    /**
     * Copies in 1024-byte chunks until end of stream and returns the total byte count. The caller
     * keeps ownership of both streams and must close them.
     */
    public static int copyStream(InputStream input, OutputStream output) throws IOException
    {
        byte buffer[] = new byte[1024];
        int i = 0;
        int j;
        while( (j = input.read(buffer)) != -1)
        {
            i += j;
            output.write(buffer, 0, j);
        }
        return i;
    }

    /**
     * Returns null instead of throwing on any failure, including a missing file. A 2500-byte file
     * is read in chunks of 1024, 1024 and 452 bytes.
     */
    public static byte[] readFileBytes(String path)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            int len;
            byte[] b = new byte[1024];
            while((len = fis.read(b)) != -1)
            {
                bos.write(b, 0, len);
            }

            fis.close();
            byte[] data = bos.toByteArray();
            bos.close();

            return data;
        } catch (Exception e) {
            e.printStackTrace();

            if(fis != null)
            {
                try {
                    fis.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        }
    }

}
