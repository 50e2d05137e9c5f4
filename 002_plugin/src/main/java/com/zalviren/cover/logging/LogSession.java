package com.zalviren.cover.logging;

import com.zalviren.cover.utils.CoverPaths;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.slf4j.MDC;

/**
 * The log file of one run: while the session is open, every log line of the product (slf4j, bound to
 * java.util.logging) is also written to a new file in {@link CoverPaths#logDirectory()}, with the phase it was in.
 */
public final class LogSession implements LogFileProvider, AutoCloseable {
  private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS");

  private final Path logFile;
  private final FileHandler handler;

  private LogSession(final Path logFile, final FileHandler handler) {
    this.logFile = logFile;
    this.handler = handler;
  }

  /** Opens a new log file and starts copying the log into it. */
  public static LogSession start() {
    final Path file = CoverPaths.logDirectory().resolve("cover-" + FILE_TIME.format(LocalDateTime.now()) + ".log");
    try {
      Files.createDirectories(file.getParent());
      final FileHandler handler = new FileHandler(file.toString(), true);
      handler.setEncoding("UTF-8");
      handler.setFormatter(new Formatter() {
        @Override
        public String format(final LogRecord record) {
          final StringWriter line = new StringWriter();
          line.write(String.format("%tF %<tT.%<tL [%s] %s %s - %s%n", record.getMillis(), MDC.get(PhaseTracker.KEY),
              record.getLevel(), record.getLoggerName(), formatMessage(record)));
          if (record.getThrown() != null) {
            record.getThrown().printStackTrace(new PrintWriter(line));
          }
          return line.toString();
        }
      });
      Logger.getLogger("").addHandler(handler);
      return new LogSession(file, handler);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public Path getLogFile() {
    return logFile;
  }

  /** Stops copying the log; the file stays. */
  @Override
  public void close() {
    Logger.getLogger("").removeHandler(handler);
    handler.close();
  }
}
