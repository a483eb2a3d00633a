/*
 * Shared Robolectric base for the tests below. Before each test it installs the system context
 * that tab activities need and starts Servers, and after each test it stops them. waitUntil lets
 * tests wait for screens that load asynchronously.
 */
package com.brilenia.Teacher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: fresh stand-in servers and the tab-host fix for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  @Before
  public void startHost() throws Exception {
    HostShadows.setSystemContext();
    Servers.start();
  }

  @After
  public void stopServers() {
    Servers.stop();
  }

  /** Runs the main looper until the condition holds (requests finish on pool threads). */
  protected static void waitUntil(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      // Idling advances the simulated main-looper clock by 50 ms and runs the callbacks posted
      // meanwhile, including those posted from background threads.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (condition.call()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting");
      }
      // The real sleep gives background threads time to run; the 10-second deadline is measured in
      // wall-clock time, not looper time.
      Thread.sleep(20);
    }
  }
}
