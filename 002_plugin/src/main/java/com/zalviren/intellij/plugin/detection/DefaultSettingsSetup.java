/*
 * Seeds fixed default values for the twelve service-setting facts it declares, and detect writes
 * every one of them. No input is read, so each run stores the same values.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.commons.reflect.MethodSpecification;
import com.zalviren.cover.detection.detectors.Detector;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Optional;

public final class DefaultSettingsSetup extends Detector {

  public DefaultSettingsSetup() {
    super(builder().withFacts(
        new Fact<?>[] {
          CommonsFacts.SPECIFIED_ANALYZER_SERVICE_IDLE_TIMEOUT,
          CommonsFacts.SPECIFIED_ENABLE_ANALYZER_SERVICE,
          CommonsFacts.SPECIFIED_JACOCO_COMMAND_DIFFBLUE,
          CommonsFacts.SPECIFIED_JACOCO_COMMAND_MANUAL,
          CommonsFacts.SPECIFIED_JACOCO_XML_TEST_REPORT,
          CommonsFacts.SPECIFIED_JACOCO_XML_TEST_REPORT_DIFFBLUE,
          CommonsFacts.SPECIFIED_JACOCO_XML_TEST_REPORT_MANUAL,
          CommonsFacts.SPECIFIED_REPORTS_URL,
          CommonsFacts.SPECIFIED_VALIDATION_COMMAND,
          CommonsFacts.SPECIFIED_VALIDATION_TIMEOUT,
          CommonsFacts.SPECIFIED_OBSERVER_METHOD_SPECIFICATION,
          CommonsFacts.SPECIFIED_ANALYZER_SERVICE_RESTART_FREQUENCY
        }));
  }

  /** Sets up the initial default values of the service arguments. */
  @Override
  protected final void detect(FactStore state, Object uncast) {
    Detector.Result result = (Detector.Result) uncast;

    // The idle timeout comes from TimeoutDefaults, which makes it thirty minutes.
    CommonsFacts.SPECIFIED_ANALYZER_SERVICE_IDLE_TIMEOUT.set(state, TimeoutDefaults.DEFAULT_TIMEOUT);
    CommonsFacts.SPECIFIED_ENABLE_ANALYZER_SERVICE.set(state, true);
    // The two report command facts and the combined report fact are passed to applyAlways with an
    // empty Optional instead of being set directly.
    applyAlways(state, CommonsFacts.SPECIFIED_JACOCO_COMMAND_DIFFBLUE, Optional.empty());
    applyAlways(state, CommonsFacts.SPECIFIED_JACOCO_COMMAND_MANUAL, Optional.empty());

    applyAlways(state, CommonsFacts.SPECIFIED_JACOCO_XML_TEST_REPORT, Optional.empty());
    // Both per-source report path facts get the same relative path not.used rather than being left
    // empty.
    CommonsFacts.SPECIFIED_JACOCO_XML_TEST_REPORT_DIFFBLUE.set(state, Paths.get("not.used"));
    CommonsFacts.SPECIFIED_JACOCO_XML_TEST_REPORT_MANUAL.set(state, Paths.get("not.used"));

    applyAlways(state, CommonsFacts.SPECIFIED_REPORTS_URL, Optional.empty());
    // The validation command is left empty and its timeout is zero, and the observer specification
    // is a newly constructed MethodSpecification.
    CommonsFacts.SPECIFIED_VALIDATION_COMMAND.setEmpty(state);
    CommonsFacts.SPECIFIED_VALIDATION_TIMEOUT.set(state, Duration.ZERO);
    CommonsFacts.SPECIFIED_OBSERVER_METHOD_SPECIFICATION.set(state, new MethodSpecification());
    CommonsFacts.SPECIFIED_ANALYZER_SERVICE_RESTART_FREQUENCY.set(state, 50);
  }
}
