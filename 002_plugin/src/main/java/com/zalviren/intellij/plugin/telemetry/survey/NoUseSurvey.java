/*
 * Decides whether to show a survey at IDE start-up to someone whose last recorded use is more than
 * two weeks old, and supplies that survey's form. The form panel, the collected data and the
 * submit-button wiring all delegate to one SurveyFormPanel built in the constructor. getLastShown
 * produces the stored timestamp that shouldShow later reads back, and LocalDateTime.MAX in that
 * timestamp makes shouldShow return false.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.strings.PluginStrings;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.slf4j.Logger;

/**
 * Survey shown at start-up to people who have not used the plugin for two weeks.
 * It is not shown again within two weeks of last being shown, nor once the user chose not to see it again.
 */
public class NoUseSurvey implements Survey {

  private static final Logger logger = LoggerFactory2.getLogger(NoUseSurvey.class);

  private final String telemetryName;

  private final SurveyFormPanel surveyGui;

  public NoUseSurvey() {
    this.telemetryName = "No Use";
    this.surveyGui = new SurveyFormPanel(
        PluginStrings.NO_USE_SURVEY_TEXT, "No Use");
  }

  @Override
  public String getSurveyName() {
    return "no-use-survey";
  }

  @Override
  public String getTelemetryName() {
    return "No Use Form";
  }

  @Override
  public JComponent createCenterPanel() {
    return this.surveyGui.createCenterPanel();
  }

  @Override
  public boolean shouldAllowDoNotShow() {
    return true;
  }

  @Override
  public void registerSubmitButton(JButton submitButton) {
    this.surveyGui.registerSubmitButton(submitButton);
  }

  @Override
  public SurveyData getData() {
    return this.surveyGui.getData();
  }

  /**
   * Returns now only when do-not-show is false and surveys are disabled; every other combination,
   * including do-not-show false with surveys enabled, yields MAX, which shouldShow then always
   * rejects.
   */
  @Override
  public LocalDateTime getLastShown(boolean doNotShow, boolean surveysDisabled) {
    final LocalDateTime lastShown;
    if (!doNotShow && surveysDisabled) {
      lastShown = LocalDateTime.now();
    } else {
      lastShown = LocalDateTime.MAX;
    }
    return lastShown;
  }

  @Override
  public boolean shouldShow(
      LocalDateTime lastUseDate,
      LocalDateTime lastShown,
      Survey.SurveyTrigger trigger,
      boolean doNotShow,
      boolean surveysDisabled) {
    // lastShown is dereferenced with no null check, so callers must pass a value; MAX is tested
    // first so a stored opt-out overrides every later rule.
    if (lastShown.isEqual(LocalDateTime.MAX)) {
      String message = getSurveyName() + " user selected do not show";
      return false;
    }
    final LocalDateTime now = LocalDateTime.now();
    // Both two-week rules compare against now minus 14 days: a survey shown 10 days ago is after
    // that cutoff and returns false, while one shown 20 days ago falls through.
    if (lastShown.isAfter(now.minus(2, ChronoUnit.WEEKS))) {
      String message = getSurveyName() + " was last shown {} - within the last two weeks";
      return false;
    }
    if (lastUseDate == null) {
      String message = getSurveyName() + " last use date unknown (null)";
      return false;
    }
    // MIN is treated as no recorded use, so someone who never used the plugin is not asked.
    if (lastUseDate.isEqual(LocalDateTime.MIN)) {
      String message = getSurveyName() + " no previous last use date";
      return false;
    }
    if (lastUseDate.isAfter(now.minus(2, ChronoUnit.WEEKS))) {
      String message = getSurveyName() + " {} is within the last two weeks";
      return false;
    }
    // Only the START_UP trigger can pass, and the disabled flag is checked only after all the date
    // rules.
    if (trigger != Survey.SurveyTrigger.START_UP) {
      String message = getSurveyName() + " plugin is not starting up";
      return false;
    }
    if (surveysDisabled) {
      String message = getSurveyName() + " all surveys are disabled";
      return false;
    }
    String message = getSurveyName() + " showing";
    return true;
  }

}
