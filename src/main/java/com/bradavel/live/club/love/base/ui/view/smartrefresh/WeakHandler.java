/*
 * Posts Runnables to an Android Handler without letting the message queue hold them strongly. Each
 * post creates a TaskNode, linked under a lock into a list hanging off head, and queues the node's
 * WeakTask, which reaches the node and Runnable only through weak references. While this object is
 * reachable, the list keeps pending Runnables alive. When a WeakTask runs, it unlinks its node and
 * then runs the Runnable, and removeCallbacks finds the node by identity to cancel its queued
 * task.
 */
package com.bradavel.live.club.love.base.ui.view.smartrefresh;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 弱引用Handler
 */
public class WeakHandler {
    private final Handler.Callback callback;
    private final CallbackHandler handler;

    /**
     * One lock is shared by every node, so all list edits are serialized. It must be reentrant
     * because removeRunnable calls remove while already holding it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Head holds no Runnable and is never removed. New nodes go right after it, so the list runs
     * newest first: posting A then B leaves head, B, A.
     */
    final TaskNode head = new TaskNode(lock, null);

    public WeakHandler() {
        this.callback = null;
        // The no-argument Handler constructor binds to the calling thread's Looper. This object
        // must therefore be built on a thread with one, and every Runnable runs on that thread.
        this.handler = new CallbackHandler(this);
    }

    public void dispatchMessage(Message msg) {
        // do nothing
    }

    public final boolean post(Runnable r) {
        return handler.post(createTask(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(createTask(r), delayMillis);
    }

    private WeakTask createTask(Runnable r) {
        if (r == null) {
            // Rejecting null here means no node ever holds a null Runnable, and nothing is queued
            // for a bad call.
            throw new NullPointerException("Runnable can't be null");
        }
        TaskNode node = new TaskNode(lock, r);
        head.insertAfter(node);
        return node.weakTask;
    }

    public final void removeCallbacks(Runnable r) {
        // Only the newest pending post of r is cancelled per call, so if r was posted twice, one
        // queued task remains. Null or an unknown Runnable matches nothing, and nothing is
        // cancelled.
        WeakTask weakTask = head.removeRunnable(r);
        if (weakTask != null) {
            handler.removeCallbacks(weakTask);
        }
    }

    private static class CallbackHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the WeakHandler alive; once it is collected,
         * incoming messages are dropped.
         */
        private final WeakReference<WeakHandler> weakParent;

        CallbackHandler(WeakHandler parent) {
            this.weakParent = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            WeakHandler parent = weakParent.get();
            if (parent != null) {
                if (parent.callback != null) {
                    parent.callback.handleMessage(msg);
                } else {
                    parent.dispatchMessage(msg);
                }
            }
        }
    }

    private static final class WeakTask implements Runnable {
        private final WeakReference<TaskNode> nodeRef;
        private final WeakReference<Runnable> runnableRef;

        WeakTask(WeakReference<Runnable> runnableRef,
                 WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();
            // The node is unlinked before the Runnable runs, so the list holds only pending tasks
            // and a Runnable that reposts itself gets a fresh node. If either reference was
            // cleared, that step is skipped.
            if (node != null) {
                node.remove();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private static final class TaskNode {
        final Runnable runnable;
        final WeakTask weakTask;

        TaskNode next;
        TaskNode prev;

        Lock lock;

        public TaskNode(Lock lock, Runnable r) {
            this.runnable = r;
            this.lock = lock;
            // The WeakTask points back at this node only weakly, so the queued message cannot keep
            // the node reachable; only the list does.
            this.weakTask = new WeakTask(new WeakReference<>(r), new WeakReference<>(this));
        }

        public void insertAfter(TaskNode node) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        public WeakTask remove() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                // Clearing both links makes a second remove of the same node a no-op for its
                // former neighbours.
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            // The WeakTask is returned so the caller can cancel it in the Handler.
            return weakTask;
        }

        public WeakTask removeRunnable(Runnable r) {
            lock.lock();
            try {
                // The search starts after this node, so on head it never matches the head itself.
                // The first identical Runnable found wins.
                TaskNode iter = next;
                while (iter != null) {
                    if (iter.runnable == r) {
                        return iter.remove();
                    }
                    iter = iter.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }
}
