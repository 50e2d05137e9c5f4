/*
 * Packages a sign-up answer, made of an email and a marketing-consent flag, into the nested map
 * shape that SurveyData.getResult returns, with separate people, event and names sections.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import java.util.LinkedHashMap;
import java.util.Map;

final class SignUpSurveyResult implements SurveyData {

  private final String email;
  private final boolean marketingConsent;

  public SignUpSurveyResult(String email, boolean marketingConsent) {
    this.email = email;
    this.marketingConsent = marketingConsent;
  }

  @Override
  public final Map<String, Map<String, Object>> getResult(boolean doNotShowAgain) {
    // doNotShowAgain is ignored here. LinkedHashMap keeps keys in insertion order, so the sections
    // come out as people, event, names.
    Map<String, Object> people = new LinkedHashMap<>();
    people.put("$email", email);
    people.put("Sign Up - Marketing Consent", marketingConsent);

    Map<String, Object> event = new LinkedHashMap<>();
    event.put("Sign Up - Marketing Consent", marketingConsent);

    Map<String, Object> names = new LinkedHashMap<>();
    names.put("submit", "Sign Up - Submit");
    names.put("cancel", "Sign Up - Cancel");

    Map<String, Map<String, Object>> result = new LinkedHashMap<>();
    result.put("people", people);
    result.put("event", event);
    result.put("names", names);
    return result;
  }
}
