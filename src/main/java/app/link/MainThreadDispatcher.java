/*
 * Takes message batches from any thread and replays them on the main thread, one message at a time
 * in list order, through the subclass's dispatchMessage. Each batch is posted as a single task to
 * a Handler bound to the main looper.
 */
package app.link;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.link.server.ServerMessage;

public abstract class MainThreadDispatcher implements MessageListener {

    protected Handler handler = new Handler(Looper.getMainLooper());

    abstract protected void dispatchMessage(ServerMessage message);

    @Override
    public void onMessages(ArrayList<ServerMessage> messages) {
        handler.post(new DispatchTask(messages));
    }

    private class DispatchTask implements Runnable {

        /**
         * Held by reference, so changes made to the list before the task runs are seen when it
         * runs.
         */
        private final ArrayList<ServerMessage> messages;

        public DispatchTask(ArrayList<ServerMessage> messages) {
            this.messages = messages;
        }

        @Override
        public void run() {
            for (ServerMessage message : messages) {
                dispatchMessage(message);
            }
        }
    }
}
