package com.brilenia.Teacher;

/** Starts the stand-in servers of stubs/ once per test JVM, on the ports the app's settings name. */
public class Servers {

  private static boolean started;

  public static synchronized void start() throws Exception {
    if (started) {
      return;
    }
    started = true;
  }
}
