// Stand-in for the IntelliJ platform: the IDE log, printed one line per entry as "[log] LEVEL category - message";
// debug and trace entries only when the system property standin.debug is set. An error logged with an exception also
// enters the IDE's error pool (MessagePool), as in the IDE.
package com.intellij.openapi.diagnostic;

import com.intellij.diagnostic.MessagePool;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
  private final String category;

  protected Logger(String category) {
    this.category = category;
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public static Logger getInstance(Class<?> type) {
    return new Logger("#" + type.getName());
  }

  public boolean isDebugEnabled() {
    return Boolean.getBoolean("standin.debug");
  }

  public void trace(String message) {
    if (isDebugEnabled()) {
      print("TRACE", message, null);
    }
  }

  public void debug(String message) {
    debug(message, null);
  }

  public void debug(String message, Throwable throwable) {
    if (isDebugEnabled()) {
      print("DEBUG", message, throwable);
    }
  }

  public void info(String message) {
    print("INFO", message, null);
  }

  public void info(Throwable throwable) {
    print("INFO", String.valueOf(throwable.getMessage()), throwable);
  }

  public void warn(String message) {
    print("WARN", message, null);
  }

  public void warn(String message, Throwable throwable) {
    print("WARN", message, throwable);
  }

  public void error(String message) {
    print("ERROR", message, null);
  }

  public void error(String message, Throwable throwable) {
    print("ERROR", message, throwable);
    MessagePool.getInstance().addIdeFatalMessage(message, throwable);
  }

  public void error(Throwable throwable) {
    error(String.valueOf(throwable.getMessage()), throwable);
  }

  /** Writes one entry of the IDE log. */
  public static void log(String level, String category, String message, Throwable throwable) {
    final StringBuilder line = new StringBuilder("[log] ").append(level).append(' ').append(category)
        .append(" - ").append(message);
    if (throwable != null) {
      final StringWriter trace = new StringWriter();
      throwable.printStackTrace(new PrintWriter(trace));
      line.append(System.lineSeparator()).append(trace.toString().trim());
    }
    System.out.println(line);
  }

  private void print(String level, String message, Throwable throwable) {
    log(level, category, message, throwable);
  }
}
