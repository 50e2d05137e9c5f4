/*
 * Extends SurveyForm with a survey's names, whether its dialog offers a do-not-show option, the
 * last-shown time to report, and the decision whether to show it for a given trigger.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import java.time.LocalDateTime;

public interface Survey extends SurveyForm {
  String getSurveyName();

  String getTelemetryName();

  boolean shouldAllowDoNotShow();

  LocalDateTime getLastShown(boolean doNotShowAgain, boolean markAsCancelled);

  boolean shouldShow(
      LocalDateTime lastShown,
      LocalDateTime now,
      SurveyTrigger trigger,
      boolean doNotShowAgain,
      boolean areAllDisabled);

  public enum SurveyTrigger {
    START_UP,
    UNINSTALL,
    WRITE_TESTS,
  }
}
