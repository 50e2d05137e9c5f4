/*
 * Listens to the IDE's message pool. On each new entry it rescans the pool's fatal errors and
 * keeps those whose throwable, or any of its causes, has a stack frame in the plugin's package
 * prefix. It sends each such error silently, once, through the telemetry service's error reporter.
 */
package com.zalviren.intellij.plugin.telemetry.reporting;

import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.diagnostic.AbstractMessage;
import com.intellij.diagnostic.MessagePool;
import com.intellij.diagnostic.MessagePoolListener;
import com.intellij.openapi.application.ApplicationManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Silently reports the IDE's fatal errors that the plugin's code raised, each once. */
public final class FatalErrorReporter implements MessagePoolListener {
  private static final String PLUGIN_PACKAGE = "com.zalviren.";
  /**
   * Weak keys let messages the pool drops be garbage-collected. The synchronized wrapper lets
   * concurrent calls share the set.
   */
  private final Set<AbstractMessage> reported =
      Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  @Override
  public void newEntryAdded() {
    // Each call sees every fatal error, not only the new one, so the set is what stops repeat
    // reports.
    for (AbstractMessage error : MessagePool.getInstance().getFatalErrors(true, true)) {
      // add returns false for an error already reported, so this check both tests the error and
      // records it.
      if (isRaisedByPlugin(error.getThrowable()) && reported.add(error)) {
        ApplicationManager.getApplication().getService(TelemetryService.class).getErrorReporter()
            .reportSilently(error.getThrowable(), error.getMessage());
      }
    }
  }

  private static boolean isRaisedByPlugin(final Throwable throwable) {
    // Walks the whole cause chain, so a plugin frame inside a wrapped exception also counts.
    for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
      // A prefix match on the class name, so any class under the package or its subpackages
      // counts.
      if (Arrays.stream(cause.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(PLUGIN_PACKAGE))) {
        return true;
      }
    }
    return false;
  }
}
