/*
 * Robolectric tests of the app's logger and its framed printers, read back from ShadowLog entries
 * filtered by tag and level. They check the header with the caller's file, line and method, the
 * listing of error parameters, the splitting of long messages, the global on/off switch, and the
 * boxed line-by-line output of JSON and plain text.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import app.log.output.BoxPrinter;
import app.log.output.JsonPrinter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * Keeps only the messages logged under the tag at exactly the given priority, in logging
     * order.
     */
    private static List<String> logged(String tag, int level) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == level) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void messagesGoToLogcatAtTheirLevelWithTheCallersPlace() {
        Logger.infoWithTag("Discover", "Buffering Start.");
        Logger.errorWithTag("Http", "wrappedEntity consume", null);
        String info = logged("Discover", Log.INFO).get(0);
        assertTrue(info, info.matches("\\[ \\(\\w+\\.java:\\d+\\)#\\w+ \\] Buffering Start\\."));
        // Each parameter gets its own Param[i] line, and a null one is printed as null.
        assertTrue(logged("Http", Log.ERROR).get(0).endsWith("] \nParam[0] = wrappedEntity consume\nParam[1] = null\n"));

        // logcat cuts long entries: 4000 characters a piece
        Logger.debugWithTag("Long", "x".repeat(9000));
        List<String> pieces = logged("Long", Log.DEBUG);
        // The 9000 characters split as 4000 + 4000 + 1000, which makes three entries.
        assertEquals(3, pieces.size());
        assertEquals(4000, pieces.get(0).length());
        assertEquals(4000, pieces.get(1).length());

        Logger.setLogEnabled(false);
        Logger.warnWithTag("Off", "not shown");
        // Logging is switched back on before asserting, so a failed assertion cannot leave it off
        // for later tests.
        Logger.setLogEnabled(true);
        assertTrue(ShadowLog.getLogsForTag("Off").isEmpty());
    }

    @Test
    public void jsonAndBoxedMessagesAreFramedLineByLine() {
        JsonPrinter.printJson("Json", "{\"uid\":7,\"tags\":[1,2]}", "[ (A.java:1)#b ] ");
        // Top and bottom borders are 30 double bars. Between them come the header line and then
        // the JSON, re-indented by four spaces, with each line behind the side bar.
        assertEquals(List.of("\u2554" + "\u2550".repeat(30), "\u2551 [ (A.java:1)#b ] ", "\u2551 {",
                "\u2551     \"uid\": 7,", "\u2551     \"tags\": [", "\u2551         1,", "\u2551         2",
                "\u2551     ]", "\u2551 }", "\u255a" + "\u2550".repeat(30)), logged("Json", Log.DEBUG));

        JsonPrinter.printJson("Text", " {not json", "");
        // Text that is not JSON is printed as is, with its leading space kept. Index 2 skips the
        // top border and the header line, which holds only the bar for an empty header.
        assertEquals("\u2551  {not json", logged("Text", Log.DEBUG).get(2));

        BoxPrinter.print("Box", "one\ntwo", "[ head ] ");
        assertEquals(List.of("\u2554" + "\u2550".repeat(30), "\u2551 [ head ] ", "\u2551 one", "\u2551 two",
                "\u255a" + "\u2550".repeat(30)), logged("Box", Log.DEBUG));
    }
}
