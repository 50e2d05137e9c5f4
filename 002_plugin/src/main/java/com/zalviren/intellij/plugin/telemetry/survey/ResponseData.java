/*
 * Holds one user's answers to the no-use form and turns them into the nested map that getResult
 * returns for telemetry. While the maps are built, getReason reduces the checkbox flags to a
 * single reason code, and formatLabel prefixes answer keys with the survey name. All fields are
 * final and set once in the constructor, so repeated getResult calls with the same doNotShow give
 * maps with the same content.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import java.util.LinkedHashMap;
import java.util.Map;

final class ResponseData implements SurveyData {

  private final String surveyName;

  private final boolean noJavaCode;
  private final String primaryLanguage;

  private final boolean unitTestingNotPriority;

  private final boolean missingKeyFeature;
  private final String missingKeyFeatureDetail;

  private final boolean unhelpfulUnitTests;

  private final boolean coverDoesNotWork;
  private final String coverDoesNotWorkDetail;

  private final boolean otherIde;

  private final String details;

  /**
   * Parameter order differs from field order: primaryLanguage comes tenth, after otherIde, so
   * positional callers must follow this list rather than the field layout.
   */
  public ResponseData(
      String surveyName,
      boolean noJavaCode,
      boolean unitTestingNotPriority,
      boolean missingKeyFeature,
      String missingKeyFeatureDetail,
      boolean unhelpfulUnitTests,
      boolean coverDoesNotWork,
      String coverDoesNotWorkDetail,
      boolean otherIde,
      String primaryLanguage,
      String details) {
    this.noJavaCode = noJavaCode;
    this.unitTestingNotPriority = unitTestingNotPriority;
    this.missingKeyFeature = missingKeyFeature;
    this.missingKeyFeatureDetail = missingKeyFeatureDetail;
    this.unhelpfulUnitTests = unhelpfulUnitTests;
    this.coverDoesNotWork = coverDoesNotWork;
    this.coverDoesNotWorkDetail = coverDoesNotWorkDetail;
    this.otherIde = otherIde;
    this.primaryLanguage = primaryLanguage;
    this.details = details;
    this.surveyName = surveyName;
  }

  /**
   * Builds three LinkedHashMaps so keys keep insertion order: "people" with the do-not-show choice
   * and reason, "event" with those two plus any detail text, and "names" with the submit and
   * cancel labels.
   */
  @Override
  public final Map<
      String,
      Map<String,
      Object>> getResult(boolean doNotShow) {
    final Map<String, Object> survey = new LinkedHashMap<>();
    survey.put(formatLabel("Do not show"), doNotShow);
    survey.put(formatLabel("Reason"), getReason());

    final Map<String, Object> response = new LinkedHashMap<>();
    response.put(formatLabel("Do not show"), doNotShow);
    response.put(formatLabel("Reason"), getReason());
    // Each detail is added only when its flag is set and its text is non-empty; the &&
    // short-circuit reads the text only when the flag is true, whereas details is read on every
    // call and so must not be null.
    if (noJavaCode && !primaryLanguage.isEmpty()) {
      response.put(formatLabel("Primary Language"), primaryLanguage);
    }
    if (coverDoesNotWork && !coverDoesNotWorkDetail.isEmpty()) {
      response.put(formatLabel("CoverDoesNotWorkDetail"), coverDoesNotWorkDetail);
    }
    if (missingKeyFeature && !missingKeyFeatureDetail.isEmpty()) {
      response.put(formatLabel("MissingKeyFeatureDetail"), missingKeyFeatureDetail);
    }
    if (!details.isEmpty()) {
      response.put(formatLabel("Details"), details);
    }

    final Map<String, Object> names = new LinkedHashMap<>();
    // Here the values go through formatLabel but the keys do not, e.g. surveyName "No Use" maps
    // "submit" to "No Use - Submit".
    names.put("submit", formatLabel("Submit"));
    names.put("cancel", formatLabel("Cancel"));

    final Map<String, Map<String, Object>> result = new LinkedHashMap<>();
    result.put("people", survey);
    result.put("event", response);
    result.put("names", names);
    return result;
  }

  /**
   * Checks flags in a fixed priority and reports only the first one set, so noJavaCode and
   * otherIde both true gives "NoJavaCodeToTest"; with no flag set the result is "NoSelection".
   */
  private String getReason() {
    if (noJavaCode) {
      return "NoJavaCodeToTest";
    }
    if (unitTestingNotPriority) {
      return "UnitTestingNotAPriority";
    }
    if (missingKeyFeature) {
      return "MissingKeyFeature";
    }
    if (unhelpfulUnitTests) {
      return "UnhelpfulUnitTests";
    }
    if (coverDoesNotWork) {
      return "CoverDoesNotWork";
    }
    if (otherIde) {
      return "OtherIDE";
    }
    return "NoSelection";
  }

  private String formatLabel(String label) {
    return String.format("%s - %s", surveyName, label);
  }

}
