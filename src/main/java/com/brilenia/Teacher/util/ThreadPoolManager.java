/*
 * One process-wide pool of four threads, created eagerly; further tasks wait in its queue, and the
 * pool is never shut down.
 */
package com.brilenia.Teacher.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the network requests of the screens on a shared pool. */
public class ThreadPoolManager {
  private static final ThreadPoolManager instance = new ThreadPoolManager();
  private final ExecutorService pool = Executors.newFixedThreadPool(4);

  public static ThreadPoolManager getInstance() {
    return instance;
  }

  public void addTask(Runnable task) {
    pool.execute(task);
  }
}
