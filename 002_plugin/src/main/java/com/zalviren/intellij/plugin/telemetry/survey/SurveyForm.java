/*
 * Contract for a survey's form: build its panel, accept the submit button, and read out the
 * answers.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import javax.swing.JButton;
import javax.swing.JComponent;

public interface SurveyForm {

  JComponent createCenterPanel();

  void registerSubmitButton(JButton submitButton);

  SurveyData getData();
}
