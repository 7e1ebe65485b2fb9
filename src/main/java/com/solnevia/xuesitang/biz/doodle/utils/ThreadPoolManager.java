/*
 * Runs tasks one at a time, in the order they are sent, on a single background thread reached
 * through the shared INSTANCE.
 */
package com.solnevia.xuesitang.biz.doodle.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

   public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

   public ExecutorService executor = Executors.newSingleThreadExecutor();

   public static ThreadPoolManager getInstance() {
      return INSTANCE;
   }

   public void execute(Runnable runnable) {
      executor.submit(runnable);
   }
}
