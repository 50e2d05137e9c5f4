/*
 * Turns any throwable into an error notification through an ErrorNotifier bound to one project and
 * one source label. A throwable that is not a BaseException is wrapped in an UnexpectedMessage
 * carrying the source and is also logged as a failure. The title and body are formatted with the
 * IntelliJ plugin formatter. Licensing messages also send an analytics event.
 */
package com.zalviren.intellij.plugin.errors;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.internalexception.UnexpectedMessage;
import com.zalviren.cover.message.licensing.LicenseMessage;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import javax.annotation.Nullable;

public final class ErrorReporter {
    private final ErrorNotifier errorNotifier;
    /**
     * Looked up when the reporter is constructed, so the application must exist by then.
     */
    private TelemetryService telemetryService = ApplicationManager.getApplication().getService(TelemetryService.class);
    private final String source;

    public ErrorReporter(@Nullable final Project project, final String source) {
        this.errorNotifier = new ErrorNotifier(project);
        this.source = source;
    }

    public void report(final Throwable throwable) {
        final BaseException baseException;
        if (throwable instanceof BaseException) {
            baseException = (BaseException) throwable;
        } else {
            baseException =
                    new BaseException(new UnexpectedMessage(source, throwable));
            // Logs the raw throwable without showing it; the notification below is built from the
            // wrapped message, so such throwables are logged twice.
            errorNotifier.reportFailure(throwable);
        }

        final MessageFormatter messageFormatter = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
        final String title = messageFormatter.formatTitle(baseException.getBaseMessage());
        final String message = messageFormatter.formatMessage(baseException.getBaseMessage(), null);

        errorNotifier.reportError(title, message);
        // Only original BaseExceptions qualify; a wrapped throwable carries an UnexpectedMessage
        // and is never tracked.
        if (throwable instanceof BaseException &&
                ((BaseException) throwable).getBaseMessage() instanceof LicenseMessage) {
            telemetryService.getAnalytics()
                    .track(AnalyticsMessages.forMessage("Licensing Error", ((BaseException) throwable).getBaseMessage(),
                            FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter()));
        }
    }

    public static void reportException(
            final Project project, final String source, final Throwable throwable) {
        // Builds a fresh reporter, and with it a fresh notifier and link listener, on each call.
        new ErrorReporter(project, source).report(throwable);
    }
}
