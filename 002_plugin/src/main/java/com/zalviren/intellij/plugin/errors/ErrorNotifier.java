/*
 * Shows plugin errors, warnings and information as IDE notifications and writes each one to two
 * logs. The public report and log methods each fix a Level and pass it on. The report methods end
 * in the six-argument notifyUser, which logs first through logMessage. Then, unless the level is
 * FAILURE, it builds a Notification whose text has passed through truncateMessage. logMessage may
 * also hand the throwable to the telemetry error reporter before it writes to the IntelliJ logger
 * and the SLF4J fallback logger. The project given at construction decides whether notifications
 * go to that project or to the whole application.
 */
package com.zalviren.intellij.plugin.errors;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.message.internalexception.InternalMessage;
import com.zalviren.cover.message.limitation.ClassLoadingMessage;
import com.zalviren.cover.message.limitation.StaticInitializerMessage;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.telemetry.reporting.ErrorReporter;
import com.zalviren.intellij.plugin.ui.NavigatingHyperlinkListener;
import com.zalviren.intellij.plugin.ui.PluginContext;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.util.PsiUtilCore;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class ErrorNotifier {
    /**
     * Gets the multi-line text with the stack trace written out, while fallbackLogger gets only
     * "title - message" plus the throwable object.
     */
    private static final Logger logger = Logger.getInstance(ErrorNotifier.class);
    private static final org.slf4j.Logger fallbackLogger = LoggerFactory2.getLogger(ErrorNotifier.class);

    /**
     * Group id given to every Notification built in notifyUser.
     */
    private static final String notificationGroupId = StringDecryptor.NOTIFICATION_GROUP_ID;
    /**
     * When null, notifications go to the application-wide bus and the link listener gets no PSI
     * facade.
     */
    @Nullable
    private final Project project;

    /**
     * Severity used both for logging and for the notification type. FAILURE and ERROR share
     * NotificationType.ERROR, but FAILURE is never shown and is logged with logger.error, while
     * ERROR is logged as a warning.
     */
    private enum Level {

        ERROR(NotificationType.ERROR),
        FAILURE(NotificationType.ERROR),
        INFORMATION(NotificationType.INFORMATION),
        WARNING(NotificationType.WARNING);

        private final NotificationType notificationType;

        Level(final NotificationType notificationType) {
            this.notificationType = notificationType;
        }

        public NotificationType asNotificationType() {
            return notificationType;
        }

        ;
    }

    /**
     * Built once per notifier and attached to every notification it shows, so link clicks in the
     * message text go through it.
     */
    private final NavigatingHyperlinkListener notificationListener;

    public ErrorNotifier(@Nullable final Project project) {
        this.project = project;
        // Stays null without a project, since the facade is looked up per project.
        JavaPsiFacade psiFacade = null;
        if (project != null) {
            psiFacade = JavaPsiFacade.getInstance(project);
        }
        notificationListener = new NavigatingHyperlinkListener(
                false,
                project,
                psiFacade,
                PsiUtilCore::getVirtualFile,
                FileDocumentManager.getInstance(),
                new PluginContext());
    }

    /**
     * Only logged: notifyUser returns before any notification is built. The message part is empty,
     * so the IntelliJ log gets the title, the exception header, the exception's message and the
     * stack trace.
     */
    public final void reportFailure(final Throwable throwable) {
        notifyUser(Level.FAILURE, StringDecryptor.FAILURE_TITLE, "", throwable);
    }

    public final void reportError(final String title, final String message) {
        notifyUser(Level.ERROR, title, message);
    }

    public final void reportIoError(final String title, final IOException throwable) {
        notifyUser(Level.ERROR, title, StringDecryptor.IO_ERROR_MESSAGE, throwable);
    }

    public final void reportError(final String title, final String message, final Throwable throwable) {
        notifyUser(Level.ERROR, title, message, throwable);
    }

    /**
     * Logs without any notification, going straight to logMessage at ERROR level.
     */
    public final void logError(final String title, final String message, final Throwable throwable) {
        logMessage(Level.ERROR, title, message, throwable);
    }

    public final void reportWarning(final String title, final String message) {
        notifyUser(Level.WARNING, title, message);
    }

    public final void reportWarning(final String title, final String message, final Throwable throwable) {
        notifyUser(Level.WARNING, title, message, throwable);
    }

    public final void reportInformation(
            final String title, final String message, final NotificationAction... actions) {
        notifyUser(Level.INFORMATION, title, message, null, actions);
    }

    public final void reportInformation(
            final String title,
            final String message,
            final Throwable throwable,
            final NotificationAction... actions) {
        notifyUser(Level.INFORMATION, title, message, throwable, actions);
    }

    public final void reportInformation(
            final String title,
            final String message,
            final boolean expire,
            final NotificationAction... actions) {
        notifyUser(Level.INFORMATION, title, message, null, true, actions);
    }

    private void notifyUser(
            final Level level,
            final String title,
            final String message,
            final NotificationAction... actions) {
        notifyUser(level, title, message, null, false, actions);
    }

    private void notifyUser(
            final Level level,
            final String title,
            final String message,
            @Nullable final Throwable throwable,
            final NotificationAction... actions) {
        notifyUser(level, title, message, throwable, false, actions);
    }

    /**
     * Every public report method ends here. With expire true, the notification is shown and then
     * expired at once.
     */
    private void notifyUser(
            final Level level,
            final String title,
            final String message,
            @Nullable final Throwable throwable,
            final boolean expire,
            final NotificationAction... actions) {

        // Logging comes first, so a message is recorded even when the level suppresses the
        // notification or the bus throws.
        logMessage(level, title, message, throwable);

        if (level == Level.FAILURE) {
            // Failures are only logged, not shown as notifications.
            return;
        }

        // For messages of 1000 characters or more, a link may be shifted by truncateMessage; the
        // text is never cut.
        final Notification notification = new Notification(
                notificationGroupId, title, truncateMessage(message, 1000), level.asNotificationType());

        notification.setListener(notificationListener);
        notification.whenExpired(() -> {});
        // Actions are added in the order given; an empty varargs array adds none.
        Arrays.stream(actions).forEach(notification::addAction);
        try {
            if (project != null) {
                Notifications.Bus.notify(notification, project);
            } else {
                Notifications.Bus.notify(notification);
            }
            if (expire) {
                notification.expire();
            }
        } catch (Throwable notifyError) {
            // Any throwable from showing or expiring is caught here and logged only at debug
            // level, so it never reaches callers of the report methods.
            logger.debug(MessageFormat.format(StringDecryptor.NOTIFICATION_FAILED_FORMAT, notification), notifyError);
        }
    }

    /**
     * If a link starts within the maximum length and ends beyond it, the link is
     * left-padded with spaces so that it starts at the maximum position.
     * Otherwise the message is returned as it is.
     *
     * @param message the message to adjust
     * @param maximum the maximum number of chars desired
     * @return the message, possibly with the link moved to the maximum position
     */
    private static String truncateMessage(final String message, final int maximum) {
        if (message.length() < maximum) {
            // There is room for the full message in the status-bar notification.
            return message;
        }

        // Find the start index of the last link that begins within the max character limit:
        final int startOfLink = message.lastIndexOf("<a", maximum + 2 - 1);

        // Find the end index of that link:
        final int endOfLink = message.indexOf("</a>", startOfLink);

        // Number of spaces needed to move the link start to the limit:
        final int deficit = maximum - startOfLink;

        // Example with maximum 1000 on a 1200-character message: a link starting at 990 whose
        // "</a>" is at 1010 gives a deficit of 10 and passes all three checks. Ten spaces go in
        // before index 990, so the result is 1210 characters with the link at 1000. A link that
        // ends at or before 996, or starts at 1000 or later, is left alone.
        if (startOfLink < 0 || endOfLink <= maximum - 4 || deficit <= 0) {
            // No link crosses the limit, so the message is kept as it is.
            return message;
        }

        // Left-pad the section starting at the link so that the link begins at the limit:
        final String prefix = message.substring(0, startOfLink);
        final String postfixWithoutHref = message.substring(startOfLink);
        // Padding to the current length plus deficit adds exactly deficit spaces in front.
        final String padded = StringUtils.leftPad(postfixWithoutHref, postfixWithoutHref.length() + deficit);
        return prefix + padded;
    }

    private void logMessage(
            final Level level, final String title, final String message, @Nullable final Throwable throwable) {
        // The throwable goes to the telemetry error reporter when its message is internal, when it
        // is not a BaseException, or when its message is about class loading or a static
        // initializer. Other BaseExceptions are only logged.
        if (BaseException.messageInstanceOf(throwable, InternalMessage.class) ||
                !(throwable instanceof BaseException) ||
                ((BaseException) throwable).getBaseMessage() instanceof ClassLoadingMessage ||
                ((BaseException) throwable).getBaseMessage() instanceof StaticInitializerMessage) {
            getErrorReporter2().reportSilently(throwable, null);
        }

        // Joins the title, the message and any exception parts with the platform line separator,
        // dropping null or empty parts.
        final String formattedMessage = Stream.concat(Stream.of(title, message), describeException(throwable))
        .filter(StringUtils::isNotEmpty).collect(Collectors.joining(System.lineSeparator()));
        final String formattedMessage2 = String.format("%s - %s", title, message);

        switch (level) {
            case FAILURE:
                logger.error(formattedMessage);
                fallbackLogger.error(formattedMessage2, throwable);
                break;
            case ERROR:
            case WARNING:
                logger.warn(formattedMessage);
                fallbackLogger.warn(formattedMessage2, throwable);
                break;
            case INFORMATION:
                logger.info(formattedMessage);
                fallbackLogger.info(formattedMessage2, throwable);
                break;
            default:
                logger.trace(formattedMessage);
                break;
        }
    }

    /**
     * Returns the telemetry package's ErrorReporter, not the one in this package, taken from the
     * application-level TelemetryService.
     */
    private static ErrorReporter getErrorReporter2() {
        return ApplicationManager.getApplication().getService(TelemetryService.class).getErrorReporter();
    }

    private static Stream<String> describeException(final @Nullable Throwable throwable) {
        if (throwable == null) {
            return Stream.empty();
        }

        // Print the stack trace
        final StringWriter exceptionInformationWriter = new StringWriter();
        // printStackTrace also prints the cause chain, so the logged text covers nested
        // exceptions.
        throwable.printStackTrace(new PrintWriter(exceptionInformationWriter));

        // getMessage may be null; the isNotEmpty filter in logMessage drops it.
        return Stream.of(StringDecryptor.EXCEPTION_HEADER, throwable.getMessage(), exceptionInformationWriter.toString());
    }
}
