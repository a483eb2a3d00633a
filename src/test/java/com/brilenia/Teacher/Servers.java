/*
 * Keeps one portal server and one marking server as static state that other classes share. start()
 * stops any pair already running before it binds the fixed ports again.
 */
package com.brilenia.Teacher;

import marking.MarkingServer;
import portal.PortalServer;

/**
 * Starts the stand-in servers of stubs/ on the ports the app's settings name: the portal on 18080
 * (R.string.app_host, the login's server setting) and the marking service on 18081 (the portal's
 * ipStr and the directory page). Each start loads fresh data.
 */
public class Servers {

  public static final String PORTAL = "127.0.0.1:18080";
  public static final String MARKING = "127.0.0.1:18081";
  public static PortalServer portal;
  public static MarkingServer marking;

  public static synchronized void start() throws Exception {
    stop();
    // These ports must match PORTAL and MARKING, because callers find the servers only through
    // those strings.
    portal = PortalServer.start(18080);
    marking = MarkingServer.start(18081);
  }

  public static synchronized void stop() {
    // portal stands for the pair: start() always sets both, so a non-null portal means marking was
    // started as well.
    if (portal != null) {
      portal.stop();
      marking.stop();
      portal = null;
    }
  }
}
