/*
 * Produces a survey's answers as named maps of properties for telemetry.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import java.util.Map;

public interface SurveyData {

  Map<String, Map<String, Object>> getResult(boolean doNotShowAgain);
}
