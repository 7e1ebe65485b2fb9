package com.solnevia.libs.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统一管理线程池
 */
public class ThreadPoolManager {

	public ExecutorService executor;

	public static final ThreadPoolManager instance = new ThreadPoolManager();

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public ThreadPoolManager() {
		this.executor = Executors.newCachedThreadPool();
	}

	public void execute(final Runnable r) {
		// execute() passes any exception from r to the worker thread's uncaught exception
		// handler.
		executor.execute(r);
	}
}
