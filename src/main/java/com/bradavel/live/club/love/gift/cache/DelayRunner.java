/*
 * Gives the app one shared background pool and a main-thread Handler. execute hands tasks to a
 * TaskExecutor that lazily builds a fixed 15-thread ThreadPoolExecutor, while runOnMainThread,
 * postMainDelayed and removeMainCallbacks go through the Handler. Both are created together in
 * getExecutor, which the static initializer calls when the class loads, so the Handler is set
 * before any of the main-thread methods can run.
 */
package com.bradavel.live.club.love.gift.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayRunner {

	// created when the class is loaded, together with the main thread handler
	private static TaskExecutor executor = getExecutor();
	/**
	 * This field has no initializer of its own, so the value stored here during executor's
	 * initialization is not overwritten afterwards.
	 */
	private static Handler mainHandler;

	private DelayRunner() {
	}

	/**
	 * Double-checked creation under the class lock. Core and max sizes are both 15 with a zero
	 * keep-alive, so the pool never grows past 15 threads and any further tasks wait in the queue.
	 */
	public static TaskExecutor getExecutor() {
		if (executor == null) {
			synchronized (DelayRunner.class) {
				if (executor == null) {
					int processors = Runtime.getRuntime().availableProcessors();
					System.out.println("cpu个数:" + processors);
					executor = new TaskExecutor(15, 15, 0);
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
		}
		return executor;
	}

	/**
	 * Compares thread ids, so this is true only on the thread that owns the main Looper.
	 */
	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread().getId() ==
				Thread.currentThread().getId();
	}

	public static void removeMainCallbacks(Runnable runnable) {
		mainHandler.removeCallbacks(runnable);
	}

	public static void execute(Runnable runnable) {
		getExecutor().execute(runnable);
	}

	public static void postMainDelayed(Runnable runnable, long delay) {
		mainHandler.postDelayed(runnable, delay);
	}

	/**
	 * On the main thread the runnable finishes before this returns; from any other thread it is
	 * only queued and runs later.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (isMainThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	public static class TaskExecutor {

		private int corePoolSize;
		private int maxPoolSize;
		private long keepAliveSeconds;

		private ThreadPoolExecutor executor;

		private TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveSeconds) {
			this.corePoolSize = corePoolSize;
			this.maxPoolSize = maxPoolSize;
			this.keepAliveSeconds = keepAliveSeconds;
		}

		/**
		 * The pool is built on the first call, not in the constructor. Its LinkedBlockingDeque has
		 * no bound, so the queue never fills, and AbortPolicy rejects a task only once the pool is
		 * shut down.
		 */
		public void execute(Runnable runnable) {
			if (executor == null) {
				executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingDeque<>(),
						Executors.defaultThreadFactory(),
						new ThreadPoolExecutor.AbortPolicy());
			}
			executor.execute(runnable);
		}
	}
}
