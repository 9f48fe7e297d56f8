/*
 * Pairs a thread pool with a priority queue. newTaskFor wraps each submitted job in a
 * PriorityFutureTask carrying the job's own priority if it implements Prioritized, and 0
 * otherwise. The queue's comparator then orders waiting tasks by that number.
 */
package com.ixdetec.bqmmsdk.image;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that runs queued work in priority order, highest priority first; up to 6 threads,
 * idle threads end after 60 seconds.
 */
public class PriorityExecutor extends ThreadPoolExecutor {

    public interface Prioritized {
        int getPriority();
    }

    /**
     * Casts both sides to PriorityFutureTask, so every queued Runnable must come from newTaskFor,
     * as submit produces it; a plain Runnable given to execute fails the cast once the queue
     * compares it.
     */
    private static class PriorityComparator implements Comparator<Runnable> {
        public int comparePriority(Runnable a, Runnable b) {
            return ((PriorityFutureTask<?>) a).comparePriority((PriorityFutureTask<?>) b);
        }

        @Override
        public int compare(Runnable a, Runnable b) {
            return comparePriority(a, b);
        }
    }

    private static final class PriorityFutureTask<T> extends FutureTask<T> implements Comparable<PriorityFutureTask<T>> {

        private final int priority;

        public PriorityFutureTask(int aPriority, Runnable aRunnable, T aResultValue) {
            super(aRunnable, aResultValue);
            this.priority = aPriority;
        }

        public PriorityFutureTask(int aPriority, Callable<T> aCallable) {
            super(aCallable);
            this.priority = aPriority;
        }

        public int comparePriority(PriorityFutureTask<?> anotherTask) {
            // Negative when this task's priority is higher, so the queue, which takes its smallest
            // element first, hands out higher priorities first. Example: this 5 and other 2 give p
            // = -3, hence -1, placing this ahead. Equal priorities compare as 0, with no further
            // ordering between them.
            long p = anotherTask.priority - this.priority;
            return 0 == p ? 0 : 0 > p ? -1 : 1;
        }

        @Override
        public int compareTo(PriorityFutureTask<T> anotherTask) {
            return comparePriority(anotherTask);
        }

    }

    public PriorityExecutor() {
        // An unbounded queue never makes ThreadPoolExecutor grow past its core size, so the core
        // holds all 6 threads and times out like the rest.
        super(6, 6, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()));
        allowCoreThreadTimeOut(true);
    }

    public PriorityExecutor(ThreadFactory factory) {
        super(6, 6, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()), factory);
        allowCoreThreadTimeOut(true);
    }

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		// A Prioritized runnable keeps its own priority, and anything else gets 0, so it is taken
		// after any positive-priority work waiting in the queue.
		if (runnable instanceof Prioritized)
			return new PriorityFutureTask<T>(((Prioritized) runnable).getPriority(), runnable, value);
		else
			return new PriorityFutureTask<T>(0, runnable, value);
	}

	@Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {

        if (callable instanceof Prioritized)
            return new PriorityFutureTask<T>( ((Prioritized) callable).getPriority(), callable);
        else
            return new PriorityFutureTask<T>( 0, callable);

    }
}
