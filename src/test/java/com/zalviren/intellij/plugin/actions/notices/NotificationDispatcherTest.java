/*
 * Builds the list of notices a run is checked against, using the licence from LicenseProvider, and
 * asks the dispatcher whether a class-scoped run may go ahead. With the licence available here the
 * check fails. notifyFirst then shows the licence-not-found warning and reports an analytics event
 * carrying code L001. The project, licence and application are all closed afterwards.
 */
package com.zalviren.intellij.plugin.actions.notices;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.intellij.plugin.license.LicenseProvider;
import com.zalviren.intellij.plugin.runconfigurations.CoverConfigurationFactory;
import com.zalviren.intellij.plugin.runconfigurations.CoverConfigurationType;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.Captured;
import standin.FreshConfig;

/** The notices that may stop a run, as WriteTestsTask builds them, with the licence the server refuses. */
@ExtendWith(FreshConfig.class)
class NotificationDispatcherTest {
  @TempDir
  Path folder;

  @Test
  void withTheRefusedLicenceTheRunStopsAndTheLicenceStateIsShownFirst() {
    final Project project = ProjectManager.getInstance().loadAndOpenProject(folder);
    // try-with-resources closes the PluginState when the try block ends, before finally closes the
    // project and the application.
    try (PluginState license = LicenseProvider.getLicense()) {
      final AnalyticsReporter analytics = ApplicationManager.getApplication().getService(TelemetryService.class)
          .getAnalytics();
      final CoverRunConfiguration configuration = ((CoverConfigurationFactory) CoverConfigurationType.getInstance()
          .getConfigurationFactories()[0]).createCoverRunConfiguration(project);
      configuration.setGuiScope("class");
      // The notices are passed in this order, with the licence ones ahead of those about methods
      // to test, failures and selected targets.
      final NotificationDispatcher dispatcher = new NotificationDispatcher(Arrays.asList(
          new TimeLimitedExpiryNotification(), new LicenseNotification(license, project),
          new LicenseStateHandler(license, project), new LicenseLimitHandler(license, project),
          new LicenseEmailHandler(project), new NoMethodsToTestNotification(List.of()), new NoMethodsToTestHandler(),
          new WriteTestsFailureNotification(), new TargetsSelectedNotification()));
      final String output = Captured.stdout(() -> {
        // false from filterAndCheck means the run is stopped; notifyFirst then shows the warning
        // asserted below.
        assertFalse(dispatcher.filterAndCheck(null, configuration));
        dispatcher.notifyFirst(analytics, null, configuration);
      });
      assertTrue(output.contains("[notification] WARNING License not found: No license file was found in "), output);
      // The same notice is also reported as an analytics event that carries its message code.
      assertTrue(output.contains("event com.zalviren.cover.message {Code=L001"), output);
    } finally {
      ProjectManager.getInstance().closeProject(project);
      ApplicationManager.getApplication().exit();
      ApplicationManager.reset();
    }
  }
}
