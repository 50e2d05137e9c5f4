/*
 * Opens the feedback page in the browser: directly from the menu action, or after a confirmation
 * dialog for a survey. shouldShowSurvey checks install age and license eligibility, and when a
 * survey is due it opens that survey itself before returning.
 */
package com.zalviren.intellij.plugin.actions;

import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.intellij.plugin.license.LicenseErrorReporter;
import com.zalviren.intellij.plugin.license.LicenseProvider;
import com.zalviren.intellij.plugin.telemetry.survey.SurveyDisableCheck;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;

import java.time.Duration;
import java.time.LocalDateTime;

import org.slf4j.Logger;

public class BrowserFeedbackAction extends DumbAwareAction {
  private static final Logger LOG = LoggerFactory2.getLogger(BrowserFeedbackAction.class);

  @Override
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }
  private static final Duration surveyDelay = Duration.ofDays(7);

  @Override
  public void actionPerformed(AnActionEvent e) {
    openFeedbackPage(e.getProject(), false);
  }

  private static void openFeedbackPage(Project project, boolean isSurvey) {
    // Menu calls skip the dialog. A survey opens the page only when the dialog is confirmed.
    if (!isSurvey || new FeedbackConfirmationDialog(project).showAndGet()) {
      BrowserOpener.browse("https://links.vendor.example/6eLSo3vrnO", project);
    }
  }

  public final boolean shouldShowSurvey(
    Project project,
    LocalDateTime installTimestamp) {
    Duration timeSinceInstall = Duration.between(installTimestamp, LocalDateTime.now());
    // True once at least seven days have passed, so an install eight days old qualifies. A future
    // timestamp gives a negative duration and yields false.
    boolean installAgeSinceInstall = surveyDelay.compareTo(timeSinceInstall) <= 0;
    boolean shouldShow = installAgeSinceInstall && isSurveyEligible();
    if (shouldShow) {
      try {
        openFeedbackPage(project, true);
      } catch (NullPointerException ex) {
        LOG.debug("NullPointerException during showing survey", ex);
        return false;
      }
    }
    // Stays true even when the user declines the dialog, because it reports that the survey was
    // offered.
    return shouldShow;
  }

  private boolean isSurveyEligible() {
    try {
      // ensure we have a valid license before checking whether surveys are disabled
      try (PluginState license = LicenseProvider.getLicense()) {
        license.verify();
        return !SurveyDisableCheck.areSurveysDisabled(license);
      }
    } catch (Exception e) {
      // Any failure while loading, verifying or checking the license counts as ineligible, so no
      // survey is shown.
      new LicenseErrorReporter().reportThrowable(e);
      LOG.error("Could not determine license status. Avoiding survey conservatively", e);
      return false;
    }
  }
}
