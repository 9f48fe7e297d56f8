/*
 * Keeps events in a persistent queue spread over numbered files "<n>.dtlog" under
 * files/EventKit/events, with at most 200 lines per file. A write position (`writeHead` file,
 * `writePointer` line) and a read position (`readHead`, `readPointer`) are stored in preferences
 * and saved after each add and each commit. `add` appends an event at the write position. A cursor
 * from `newReader` reads ahead without moving the log, and its `removeUploaded` commits the read
 * position, deletes fully consumed files and re-adds events that were not part of the upload.
 */
package com.valnezo.core.events;

import android.content.Context;
import android.text.TextUtils;

import com.valnezo.util.CodecUtils;
import com.valnezo.util.PreferenceStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class EventLog {
    private Context appContext;
    private File dir;
    private long readHead;
    private long writeHead;
    private int readPointer;
    private int writePointer;

    EventLog(Context context) {
        this.appContext = context.getApplicationContext();
        this.dir = new File(this.appContext.getFilesDir(), "EventKit" + File.separator + "events");
        this.dir.mkdirs();

        PreferenceStore ps = new PreferenceStore(this.appContext);
        this.readHead = ps.getLong2(PreferenceStore.StoredKey.DT_LOG_READ_HEAD, 0L);
        this.writeHead = ps.getLong2(PreferenceStore.StoredKey.DT_LOG_WRITE_HEAD, 0L);
        this.readPointer = ps.getInt2(PreferenceStore.StoredKey.DT_LOG_READ_POINTER, 0);
        this.writePointer = ps.getInt2(PreferenceStore.StoredKey.DT_LOG_WRITE_POINTER, 0);
    }

    private File fileFor(long fileIndex) {
        return new File(this.dir, fileIndex + ".dtlog");
    }

    /**
     * Parses the number before the first '.'. A file not ending in ".dtlog" yields Long.MAX_VALUE,
     * so `deleteConsumed` never deletes it.
     */
    private static Long fileIndex(File logFile) {
        String filename = logFile.getName();
        if (filename.endsWith(".dtlog")) {
            return Long.valueOf(filename.substring(0, filename.indexOf('.')));
        }
        return Long.MAX_VALUE;
    }

    // Appends one line "appId,openId,payload" (each field encoded) to the current write file.
    private void append(EventMessage event) {
        File logFile = fileFor(writeHead);
        BufferedWriter bWriter = null;
        try {
            // Opened in append mode, so earlier lines stay. If any write throws, `writePointer` is
            // not advanced.
            bWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
            bWriter.write(CodecUtils.base64Encode(event.getAppId()));
            bWriter.write(",");
            bWriter.write(CodecUtils.base64Encode(event.getOpenId()));
            bWriter.write(",");
            bWriter.write(CodecUtils.base64Encode(event.getPayload()));
            bWriter.newLine();
            writePointer++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bWriter != null) {
                try {
                    bWriter.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void save() {
        PreferenceStore ps = new PreferenceStore(this.appContext);
        ps.putLong2(PreferenceStore.StoredKey.DT_LOG_READ_HEAD, readHead);
        ps.putLong2(PreferenceStore.StoredKey.DT_LOG_WRITE_HEAD, writeHead);
        ps.putInt2(PreferenceStore.StoredKey.DT_LOG_READ_POINTER, readPointer);
        ps.putInt2(PreferenceStore.StoredKey.DT_LOG_WRITE_POINTER, writePointer);
    }

    private File[] listFiles() {
        return this.dir.listFiles(new LogFileFilter(this));
    }

    // Each log file holds at most 200 events; start a new file once it is full.
    private void rollover() {
        if (this.writePointer >= 200) {
            this.writePointer = 0;
            this.writeHead++;
        }
    }

    /**
     * Only files below `readHead` are deleted; the current read file stays because its remaining
     * lines may be unread.
     */
    private void deleteConsumed() {
        for (File logFile : listFiles()) {
            if (fileIndex(logFile) < this.readHead) {
                logFile.delete();
            }
        }
    }

    int pendingCount() {
        // Counts whole files between the heads, minus lines already read, plus lines in the write
        // file. For example, writeHead 3, readHead 1, readPointer 50 and writePointer 20 give
        // 2*200-50+20 = 370. A negative result becomes -1.
        int diff = (((int) (this.writeHead - this.readHead)) * 200) - this.readPointer;
        int pending = diff + this.writePointer;
        return pending >= 0 ? pending : -1;
    }

    public void add(EventMessage event) {
        // Null events are ignored, and nothing is saved for them.
        if (event != null) {
            rollover();
            append(event);
            save();
        }
    }

    public EventCursor newReader() {
        return new EventCursor(this);
    }

    static class EventCursor {
        private final EventLog log;
        long fileIndex;
        int linePointer;

        private EventCursor(EventLog eventLog) {
            this.log = eventLog;
            // The cursor copies the log's read position and moves only its own copy while reading.
            this.linePointer = eventLog.readPointer;
            this.fileIndex = eventLog.readHead;
        }

        // Reads up to count events from the current read position, moving on to following files as needed.
        // The position is only kept in this cursor until removeUploaded commits it.
        List<EventMessage> readBatch(int count) {
            List<EventMessage> events = new ArrayList<>(count);
            BufferedReader reader = null;
            try {
                File logFile = log.fileFor(fileIndex);
                if (!logFile.exists()) {
                    linePointer = 0;
                    while (fileIndex < log.writeHead) {
                        logFile = log.fileFor(++fileIndex);
                        if (logFile.exists()) {
                            break;
                        }
                    }
                } else {
                    reader = new BufferedReader(new FileReader(log.fileFor(fileIndex)));
                    // skip lines that were already consumed
                    for (int skip = linePointer; skip > 0 && reader.readLine() != null; skip--) {
                    }
                }
                if (logFile.exists()) {
                    while (count > 0) {
                        String line = reader.readLine();
                        if (line != null) {
                            try {
                                String[] fields = line.split(",");
                                // The pointer and count advance before decoding, so a malformed
                                // line is passed over and still uses one slot of the batch.
                                linePointer++;
                                count--;
                                events.add(new EventMessage(CodecUtils.base64Decode(fields[0]),
                                        CodecUtils.base64Decode(fields[1]), CodecUtils.base64Decode(fields[2])));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        reader.close();
                        // At end of file, reading continues in the next file only if it exists;
                        // otherwise the batch ends with fewer than `count` events.
                        File nextFile = log.fileFor(fileIndex + 1L);
                        if (!nextFile.exists()) {
                            break;
                        }
                        linePointer = 0;
                        fileIndex += 1L;
                        reader = new BufferedReader(new FileReader(nextFile));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return events;
        }

        // Commits the cursor position to the log, drops consumed files and re-queues
        // the read events that belong to another app id / open id than the uploaded one.
        void removeUploaded(List<EventMessage> events, String appId, String openId) {
            // The position is saved before files are deleted, so only files behind the committed
            // position are removed. Events re-added afterwards go to the write end and are read
            // again in a later batch.
            log.readPointer = linePointer;
            log.readHead = fileIndex;
            log.save();
            log.deleteConsumed();
            for (EventMessage event : events) {
                if (TextUtils.equals(event.getOpenId(), openId) && TextUtils.equals(event.getAppId(), appId)) {
                    continue;
                }
                log.add(event);
            }
        }
    }
}
