/*
 * Closes an arbitrary resource and never throws. Known types are closed directly; anything else is
 * closed by reflection.
 */
package app.sdk.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;

import org.apache.thrift.internal.protocol.protoConstants;

public final class IoUtil {

    public static void close2(Object o) {
        if (o == null) {
            return;
        }
        try {
            if (o instanceof Closeable) {
                ((Closeable) o).close();
            } else if (o instanceof Cursor) {
                ((Cursor) o).close();
            } else if (o instanceof SQLiteDatabase) {
                ((SQLiteDatabase) o).close();
            } else {
                // getDeclaredMethod finds only methods declared on the object's own class, not
                // inherited ones, and needs no arguments. When the lookup fails, the error is only
                // printed.
                o.getClass().getDeclaredMethod(protoConstants.close).invoke(o);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
