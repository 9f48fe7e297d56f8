/*
 * Static logging facade. Each public method passes a level and objects to printLog. printLog
 * formats the objects, works out a tag and a header from the calling stack frame, and sends the
 * result to a printer chosen by type. Logcat levels go through LogcatPrinter, JSON goes through
 * JsonPrinter, and Box goes through BoxPrinter. The static flags are shared across all callers:
 * logEnabled turns every method off, and autoTag controls where the tag comes from.
 */
package app.log;

import android.text.TextUtils;

import app.log.output.BoxPrinter;
import app.log.output.JsonPrinter;
import app.log.output.LogcatPrinter;

/**
 * 日志工具类
 */
public final class Logger {

    /**
     * JsonPrinter splits its output on this separator, so messages must use the same line ending
     * to be broken into lines.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * When false, every log uses globalTag, ignoring both the tag passed in and the derived one.
     */
    private static boolean autoTag = true;
    private static String globalTag;
    private static boolean logEnabled = true;

    /**
     * The single argument is wrapped into a one-element array, so it prints bare. Because the tag
     * is null, the calling file name becomes the tag.
     */
    public static void debug(Object msg) {
        printLog(D, null, msg);
    }

    public static void debugWithTag(String tag, Object... objs) {
        printLog(D, tag, objs);
    }

    public static void errorWithTag(String tag, Object... objs) {
        printLog(E, tag, objs);
    }

    /**
     * With several objects each gets its own line, e.g. ("a", null) gives "\nParam[0] =
     * a\nParam[1] = null\n". A single object is printed bare. An empty array prints an empty string.
     */
    private static String formatParams(Object... objects) {
        if (objects.length > 1) {
            StringBuilder msg = new StringBuilder();
            msg.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                msg.append("Param").append("[").append(i).append("]").append(" = ");
                if (object == null) {
                    msg.append("null");
                } else {
                    msg.append(object.toString());
                }
                msg.append("\n");
            }

            return msg.toString();
        } else {
            Object object = objects.length > 0 ? objects[0] : "";
            return object == null ? "null" : object.toString();
        }
    }

    public static void infoWithTag(String tag, Object... objs) {
        printLog(I, tag, objs);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Silently does nothing when logging is disabled, before any stack or string work is done. A
     * type outside the listed constants prints nothing.
     */
    private static void printLog(int type, String tag, Object... objectMsg) {
        if (!logEnabled) return;
        // The fixed offset 5 counts stack frames up to the caller of the public method. Adding or
        // removing a call layer between that caller and buildLogInfo would report the wrong frame
        // in the header.
        String[] contents = buildLogInfo(5, tag, objectMsg);
        tag = contents[0];
        String msg = contents[1];
        String headString = contents[2];
        switch (type) {
            case V:
            case D:
            case I:
            case W:
            case E:
            case A:
                LogcatPrinter.printLong(type, tag, headString + msg);
                break;
            case JSON:
                JsonPrinter.printJson(tag, msg, headString);
                break;
            case Box:
                BoxPrinter.print(tag, msg, headString);
                break;
        }
    }

    public static void verboseWithTag(String tag, Object... objs) {
        printLog(V, tag, objs);
    }

    public static void warnWithTag(String tag, Object... objs) {
        printLog(W, tag, objs);
    }

    /**
     * Derives the file name from the caller's class. For example, com.x.Foo$Bar becomes
     * Foo$Bar.java after the dot split, then Foo.java after the dollar split. The result is the
     * header "[ (Foo.java:42)#onClick ] ". Negative line numbers (unknown) become 0.
     */
    private static String[] buildLogInfo(int stackOffset, String tagStr, Object... objectMsg) {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[stackOffset];
        String tag = caller.getClassName();
        String[] split = tag.split("\\.");
        if (split.length > 0) {
            tag = split[split.length - 1] + ".java";
        }
        if (tag.contains("$")) {
            tag = tag.split("\\$")[0] + ".java";
        }

        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();
        if (lineNumber < 0) {
            lineNumber = 0;
        }
        // A null tag falls back to the derived file name. An empty tag becomes "KLog" only while
        // autoTag is on.
        if (tagStr == null) {
            tagStr = tag;
        }
        if (autoTag && TextUtils.isEmpty(tagStr)) {
            tagStr = "KLog";
        } else if (!autoTag) {
            tagStr = globalTag;
        }
        // A null varargs array, as from debugWithTag(tag, (Object[]) null), logs a fixed
        // placeholder instead of failing in formatParams.
        String msg = objectMsg == null ? "Log with null object" : formatParams(objectMsg);

        String headString = "[ (" + tag + ":" + lineNumber + ")#" + methodName + " ] ";
        return new String[]{tagStr, msg, headString};
    }

    //android log level V := Verbose, D := Debug, I := Info, W := Warn, E := Error, A := Assert
    public final static int V = 0x1;
    public final static int D = 0x2;
    public final static int I = 0x3;
    public final static int W = 0x4;
    public final static int E = 0x5;
    public final static int A = 0x6;

    //json
    public final static int JSON = 0x7;
    //box
    public final static int Box = 0x8;

}
