/*
 * Survey for the uninstall trigger. It reuses a SurveyFormPanel and passes the panel,
 * submit-button and data calls through to it. It never offers a do-not-show option, always reports
 * LocalDateTime.MIN as the last-shown time, and shows only for an uninstall trigger while surveys
 * are not disabled.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;

import java.time.LocalDateTime;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.slf4j.Logger;

/** Survey shown when the plugin is being uninstalled. */
public class UninstallSurvey implements Survey {

  private static final Logger logger =
      LoggerFactory2.getLogger(UninstallSurvey.class);
  private final String formName = "Uninstall";
  /**
   * The panel is created together with this object, so its widgets exist before createCenterPanel
   * is called.
   */
  private final SurveyFormPanel formPanel =
      new SurveyFormPanel(StringDecryptor.encryptedString197, formName);

  @Override
  public String getSurveyName() {
    return "uninstall-survey";
  }

  @Override
  public String getTelemetryName() {
    return "Uninstall Form";
  }

  @Override
  public JComponent createCenterPanel() {
    return formPanel.createCenterPanel();
  }

  @Override
  public boolean shouldAllowDoNotShow() {
    return false;
  }

  @Override
  public void registerSubmitButton(JButton submitButton) {
    formPanel.registerSubmitButton(submitButton);
  }

  @Override
  public SurveyData getData() {
    return formPanel.getData();
  }

  @Override
  public LocalDateTime getLastShown(boolean doNotShowAgain, boolean markAsCancelled) {
    // Returned regardless of both flags.
    return LocalDateTime.MIN;
  }

  @Override
  public boolean shouldShow(
      LocalDateTime lastShown,
      LocalDateTime now,
      SurveyTrigger trigger,
      boolean doNotShowAgain,
      boolean areAllDisabled) {

    // lastShown, now and doNotShowAgain do not affect the decision. For example, an UNINSTALL
    // trigger with areAllDisabled false shows the survey, while START_UP or WRITE_TESTS never
    // does.
    if (trigger != SurveyTrigger.UNINSTALL) {
      logger.debug("{} plugin is not being uninstalled", getSurveyName());
      return false;
    }

    if (areAllDisabled) {
      logger.debug("{} all surveys are disabled by the feature flag", getSurveyName());
      return false;
    }

    logger.debug("{} showing", getSurveyName());
    return true;
  }
}
