/*
 * Keeps one process-wide list of listeners for the system unread count; setSystemUnread pushes
 * each new count to every registered listener in registration order.
 */
package com.bradavel.live.club.love.msg.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whoever shows the unread count of the messages (the messages tab's badge) when it
 * changes.
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(int systemUnread);
    }

    private static final ReminderManager instance = new ReminderManager();

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return instance;
    }

    public void setSystemUnread(int unread) {
        // Loops over a copy, so a callback may register or unregister during the loop without a
        // ConcurrentModificationException; such a change takes effect from the next call.
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(unread);
        }
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback, boolean register) {
        if (register) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        } else {
            callbacks.remove(callback);
        }
    }
}
