// Stand-in for the IntelliJ platform: the IDE log also takes java.util.logging records, and so the plugin's slf4j
// lines (slf4j-jdk14 binds slf4j to java.util.logging). Debug lines only when the system property standin.debug is set.
package standin;

import com.intellij.openapi.diagnostic.Logger;

import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public final class IdeLogHandler extends Handler {
  private IdeLogHandler() {
    setFormatter(new SimpleFormatter());
  }

  /** Makes this the only console handler of java.util.logging's root logger. */
  public static synchronized void install() {
    final java.util.logging.Logger root = java.util.logging.Logger.getLogger("");
    if (Arrays.stream(root.getHandlers()).noneMatch(IdeLogHandler.class::isInstance)) {
      Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
      root.addHandler(new IdeLogHandler());
      root.setLevel(Boolean.getBoolean("standin.debug") ? Level.ALL : Level.INFO);
    }
  }

  @Override
  public void publish(LogRecord record) {
    final int level = record.getLevel().intValue();
    final String name = level >= Level.SEVERE.intValue() ? "ERROR" : level >= Level.WARNING.intValue() ? "WARN"
        : level >= Level.INFO.intValue() ? "INFO" : level >= Level.FINE.intValue() ? "DEBUG" : "TRACE";
    Logger.log(name, "#" + record.getLoggerName(), getFormatter().formatMessage(record), record.getThrown());
  }

  @Override
  public void flush() {
  }

  @Override
  public void close() {
  }
}
