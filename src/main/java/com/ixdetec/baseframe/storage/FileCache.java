/*
 * Stores and reads single values with Java serialization, one file per key under a subdirectory of
 * the app's private files directory. saveObject writes with ObjectOutputStream and readObject
 * reads with ObjectInputStream, so a value comes back as the class it was saved as. readString
 * narrows the result to text. Failures are printed and turned into false or null rather than
 * thrown.
 */
package com.ixdetec.baseframe.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small values kept as files of the app's files directory: files/&lt;dir&gt;/&lt;key&gt;. A value
 * that is missing or can't be read gives null.
 */
public class FileCache {

    private static File file(Context context, String dir, String key) {
        return new File(new File(context.getFilesDir(), dir), key);
    }

    public static Object readObject(Context context, String dir, String key) {
        File file = file(context, dir, key);
        // Also false for a directory at that path, so it gives null without trying to open
        // anything.
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveObject(Context context, String dir, String key, Serializable value) {
        File file = file(context, dir, key);
        // Makes files/<dir> on the first save; the result of mkdirs is ignored, and a failure to
        // open the file below is what reports the problem.
        file.getParentFile().mkdirs();
        // Replaces any earlier value for the key, since the output stream starts the file afresh.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readString(Context context, String dir, String key) {
        Object value = readObject(context, dir, key);
        // Null both when nothing is stored and when the stored value is not a String.
        return value instanceof String ? (String) value : null;
    }
}
