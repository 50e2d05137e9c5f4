/*
 * Listens to detection for the plugin and formats each message with the plugin message formatter.
 * Progress and info messages are only logged. Results, warnings and errors are passed on to the
 * DetectionSink given at construction, with their results formatted as text.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.detection.DetectionListener;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.detector.ProgressInfoMessage;
import com.zalviren.cover.service.DetectionSink;
import com.zalviren.cover.service.ProgressReporter;

import java.util.Optional;

import org.slf4j.Logger;

/**
 * Logs detection progress and forwards formatted detection results, warnings and errors to a
 * {@link DetectionSink}.
 */
class ProgressMessageListener implements DetectionListener {

  private static final Logger logger = LoggerFactory2.getLogger(ProgressMessageListener.class);

  private final MessageFormatter messageFormatter =
      FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
  private final DetectionSink delegate;

  /**
   * Any ProgressReporter is accepted and kept through its DetectionSink type.
   */
  public ProgressMessageListener(ProgressReporter delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void logProgress(Fact<?> key, ProgressInfoMessage message) {
    String messageText = messageFormatter.formatMessage(message);

    logger.info(messageText);
  }

  @Override
  public final void forwardResult(Fact<?> key, Optional<BaseMessage> result) {
    // Results for non-reportable facts are dropped, and an empty result stays empty after
    // formatting.
    if (key.isReportable()) {
      delegate.onResult(key, result.map(messageFormatter::formatMessage));
    }
  }

  @Override
  public final void logInfo(Fact<?> detection, ProgressInfoMessage message) {
    String messageText = messageFormatter.formatMessage(message);

    // Unlike logProgress, info messages are logged with the shared marker from LoggerFactory2.
    logger.info(LoggerFactory2.getMarker(), messageText);
  }

  @Override
  public final void logWarning(
      Fact<?> detection, Optional<BaseMessage> result, BaseMessage message) {
    // Each warning is logged in log format first. It is then forwarded with the result formatted
    // as display text and the original message left unformatted.
    logger.warn(messageFormatter.formatLogMessage(message));
    delegate.onWarning(detection, result.map(messageFormatter::formatMessage), message);
  }

  @Override
  public final void logError(Fact<?> detection, Optional<BaseMessage> result, BaseMessage message) {
    // Errors follow the same order as warnings: log first, then forward the formatted result and
    // the raw message.
    logger.error(messageFormatter.formatLogMessage(message));
    delegate.onError(detection, result.map(messageFormatter::formatMessage), message);
  }
}
