/*
 * Prepares the state for a cover run as a background task that cannot be cancelled and shows an
 * indeterminate progress indicator. If the configuration has no include goals, the task stops with
 * an informational notification. Otherwise it records a start event for analytics, verifies the
 * license, and only then builds a CoverRunState from the configuration.
 */
package com.zalviren.intellij.plugin.runconfigurations;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.intellij.plugin.core.BuildSystemResolver;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.license.LicenseErrorReporter;
import com.zalviren.intellij.plugin.license.LicenseProvider;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;

import java.text.MessageFormat;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class PrepareRunStateTask extends Task.WithResult<CoverRunState, RuntimeException> {
    private final CoverRunConfiguration configuration;

    public PrepareRunStateTask(CoverRunConfiguration configuration) {
        super(configuration.getProject(), StringDecryptor.PREPARE_TASK_TITLE, false);
        this.configuration = configuration;
    }

    private CoverRunState prepareRunState(ProgressIndicator progressIndicator) {
        progressIndicator.setText(StringDecryptor.PREPARE_PROGRESS_TEXT);
        progressIndicator.setIndeterminate(true);

        // With no include goals nothing runs: the user is told, and the task's result is null, so
        // callers must handle a null state.
        if (this.configuration.getIncludeGoals().isEmpty()) {
            final String message = MessageFormat.format(StringDecryptor.NO_GOALS_MESSAGE,
                    this.configuration.getName());
            this.configuration.notifier
                    .reportInformation(StringDecryptor.NO_GOALS_TITLE, message, new NotificationAction[0]);
            return null;
        }

        // Skeleton-only runs report a different start event. The scope is capitalized, so
        // "package" becomes "Package".
        final String payloadName = this.configuration.getSkeletonTestOnly()
                ? "com.zalviren.cover.write-skeleton-tests-start"
                : "com.zalviren.cover.write-tests-start";
        Optional<Module> module = Optional.ofNullable(this.configuration.getModule());
        ApplicationManager.getApplication().getService(TelemetryService.class).getAnalytics().report(
                AnalyticsMessages.create(payloadName, new String[]{
                        "Scope", StringUtils.capitalize(this.configuration.getGuiScope()),
                        "initiator", "run configuration",
                        "BuildTool", new BuildSystemResolver().resolve(module)}));

        // The event is sent before this check, so it is recorded even when verification fails. The
        // license state is closed when the block ends. A BaseException from getting, verifying or
        // closing it is reported to the user and rethrown, which ends the task without a run
        // state.
        try (PluginState pluginState = LicenseProvider.getLicense()) {
            pluginState.verify();
        } catch (BaseException be) {
            new LicenseErrorReporter().reportLicenseError(be);
            throw be;
        }

        return new CoverRunState(this.configuration);
    }

    /**
     * Task.WithResult calls compute to produce its result, and compute hands all the work to
     * prepareRunState.
     */
    @Override
    protected CoverRunState compute(ProgressIndicator progressIndicator) {
        return prepareRunState(progressIndicator);
    }
}
