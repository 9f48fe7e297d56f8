/*
 * Static helpers for the HTTP client: checks that throw, stream closing that logs failures, and
 * consuming an entity wrapped in an HttpEntityWrapper via reflection, with failures logged under
 * the HttpClient tag.
 */
package com.loopj.android.http;

import app.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class Utils {
    public static final String LOG_TAG = "HttpClient";

    /**
     * AssertionError is thrown regardless of the JVM -ea flag, and as an Error it passes through
     * catch (Exception) blocks.
     */
    public static void asserts(boolean expression, String failMessage) {
        if (!expression) {
            throw new AssertionError(failMessage);
        }
    }

    public static void endEntityViaReflection(HttpEntity entity) {
        if (entity instanceof HttpEntityWrapper) {
            try {
                Field f = null;
                Field[] fields = HttpEntityWrapper.class.getDeclaredFields();
                // Matching by name in a loop leaves f null when the field is absent, instead of
                // getDeclaredField throwing NoSuchFieldException.
                for (Field field : fields) {
                    if (field.getName().equals("wrappedEntity")) {
                        f = field;
                        break;
                    }
                }

                if (f != null) {
                    f.setAccessible(true);
                    HttpEntity wrapped = (HttpEntity) f.get(entity);
                    if (wrapped != null) {
                        // Consumes the inner entity directly rather than going through the
                        // wrapper.
                        wrapped.consumeContent();
                    }
                }
            } catch (Throwable t) {
                // Any Throwable, including access or security errors, is logged and swallowed.
                Logger.errorWithTag(LOG_TAG, "wrappedEntity consume", t);
            }
        }
    }

    /**
     * Returns the argument so it can be used inline, e.g. notNull(null, "url") throws with the
     * message url should not be null!
     */
    public static <T> T notNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " should not be null!");
        }
        return argument;
    }

    /**
     * Null input is a no-op; an IOException from close is logged at warn level, not rethrown.
     */
    public static void silentCloseInputStream(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            Logger.warnWithTag(LOG_TAG, "Cannot close input stream", e);
        }
    }

    public static void silentCloseOutputStream(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (IOException e) {
            Logger.warnWithTag(LOG_TAG, "Cannot close output stream", e);
        }
    }
    private Utils() {

    }
}
