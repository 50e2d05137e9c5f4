/*
 * Logs messages and shows IntelliJ balloon notifications for one project. Each public method picks
 * a Severity and funnels into show. show logs first, then, except for FAILURE, builds a
 * Notification under the product name and attaches the shared link listener. It then posts the
 * notification on the message bus. FAILURE is written to the log at error level and never
 * displayed.
 */
package com.zalviren.intellij.plugin.ui;

import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

public final class Notifier {
  private static final Logger logger = PluginManager.getLogger();

  private static final String productName = Messages.product_name;

  private final Project project;
  private final CoverUrlOpeningListener listener;

  /**
   * FAILURE and ERROR map to the same notification type but behave differently. FAILURE is
   * log-only at error level, while ERROR is shown and logged at warn.
   */
  enum Severity {
    ERROR(NotificationType.ERROR),
    FAILURE(NotificationType.ERROR),
    INFORMATION(NotificationType.INFORMATION),
    WARNING(NotificationType.WARNING);

    private final NotificationType notificationType;

    Severity(final NotificationType notificationType) {
      this.notificationType = notificationType;
    }

    public final NotificationType asNotificationType() {
      return this.notificationType;
    }
  }

  public Notifier(final Project project) {
    this.project = project;
    // One listener is shared by every notification this notifier creates, so method and class
    // links work in all of them.
    this.listener = new CoverUrlOpeningListener(false, project);
  }

  /**
   * The empty content is dropped when the log message is built, so the log holds only the title
   * and stack trace.
   */
  public final void notifyFailure(final Throwable throwable) {
    show(
        Severity.FAILURE,
        Messages.notification_title_unexpected_error,
        "",
        throwable,
        new NotificationAction[0]);
  }

  public final void notifyError(final String title, final String content) {
    show(Severity.ERROR, title, content);
  }

  /**
   * The content is a fixed request message, and the throwable's trace goes to the log only, not
   * into the balloon.
   */
  public final void reportError(final String title, final Throwable throwable) {
    show(
        Severity.ERROR,
        title,
        Messages.generic_sentry_report_request,
        throwable,
        new NotificationAction[0]);
  }

  public final void reportErrorDetails(
      final String title, final String content, final Throwable throwable) {
    show(Severity.ERROR, title, content, throwable, new NotificationAction[0]);
  }

  public final void notifyWarning(final String title, final String content) {
    show(Severity.WARNING, title, content);
  }

  public final void reportWarningDetails(
      final String title, final String content, final Throwable throwable) {
    show(Severity.WARNING, title, content, throwable, new NotificationAction[0]);
  }

  public final void notifyInformation(
      final String title, final String content, final NotificationAction... actions) {
    show(Severity.INFORMATION, title, content, actions);
  }

  private void show(
      final Severity severity, final String title, final String content, final NotificationAction... actions) {
    show(severity, title, content, null, actions);
  }

  private void show(
      final Severity severity,
      final String title,
      final String content,
      final Throwable throwable,
      final NotificationAction... actions) {
    // Logging comes before the FAILURE early return, so failures are still recorded.
    log(severity, title, content, throwable);
    if (severity == Severity.FAILURE) {
      return;
    }

    final Notification notification = new Notification(productName, title, content, severity.asNotificationType());
    notification.setListener(listener);
    notification.whenExpired(() -> {});

    // Actions are added in the order given; the empty arrays passed by the other methods add none.
    Arrays.stream(actions).forEach(notification::addAction);

    try {
      Notifications.Bus.notify(notification, project);
    } catch (final Throwable error) {
      logger.debug(MessageFormat.format(Messages.message_bus_unavailable, notification), error);
    }
  }

  private void log(final Severity severity, final String title, final String content, final Throwable throwable) {
    // Joins title, content and stack-trace parts with the platform line separator, skipping null
    // or empty parts. For example, title "T", content "" and no throwable give just "T".
    final String message =
        Stream
            .concat(
                Stream.of(title, content),
                stackTraceLines(throwable))
            .filter(StringUtils::isNotEmpty)
            .collect(Collectors.joining(System.lineSeparator()));

    switch (severity) {
      case FAILURE:
        logger.error(message);
        break;
      case WARNING:
      case ERROR:
        logger.warn(message);
        break;
      case INFORMATION:
        logger.info(message);
        break;
      default:
        logger.debug(message);
    }
  }

  /**
   * Returns three parts: a prefix, the throwable's message and the full printed trace. A null
   * message is removed later by the isNotEmpty filter.
   */
  private static Stream<String> stackTraceLines(final Throwable throwable) {
    if (throwable == null) {
      return Stream.empty();
    }

    final StringWriter stringWriter = new StringWriter();
    // printStackTrace writes the whole trace, including causes, into the in-memory writer.
    throwable.printStackTrace(new PrintWriter(stringWriter));
    return Stream.of(
        Messages.throwable_cause_prefix,
        throwable.getMessage(),
        stringWriter.toString());
  }
}
