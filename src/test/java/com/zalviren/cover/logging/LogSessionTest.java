/*
 * Points user.home at a temporary folder, starts a log session and logs one line during a phase
 * and one after closing the session. Only the first line must reach the session's file under the
 * log folder in that home, tagged with the phase, level, logger name and formatted argument.
 */
package com.zalviren.cover.logging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogSessionTest {
  @TempDir
  Path home;

  @Test
  void runLogFileHoldsTheLinesOfTheSessionWithTheirPhase() throws Exception {
    final String userHome = System.getProperty("user.home");
    // The log file location follows user.home, so it is redirected here and restored in finally to
    // leave later tests unaffected.
    System.setProperty("user.home", home.toString());
    try {
      final LogSession session = LogSession.start();
      PhaseTracker.enter(Phase.PREPARING_PHASE);
      LoggerFactory2.getLogger(LogSessionTest.class).warn("module {} has no JDK", "demo");
      session.close();
      // Logged after close, so it must not reach the file; the {} placeholder of the earlier call
      // is filled with "demo".
      LoggerFactory2.getLogger(LogSessionTest.class).warn("after the session");
      final String log = Files.readString(session.getLogFile());
      assertTrue(session.getLogFile().startsWith(home.resolve(".zalviren/log")), session.getLogFile().toString());
      assertTrue(log.contains("[PREPARING_PHASE] WARNING com.zalviren.cover.logging.LogSessionTest - module demo has no JDK"), log);
      assertFalse(log.contains("after the session"), log);
    } finally {
      System.setProperty("user.home", userHome);
    }
  }
}
