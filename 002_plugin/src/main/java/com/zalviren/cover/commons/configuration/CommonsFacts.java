/*
 * Declares the Fact constants that a run reads from a FactStore. Each is made once by the private
 * fact helper from an id, a display name, String.valueOf as formatter and a reportable flag, which
 * only the first four set to true. Fact does not override equals, so each static constant is
 * itself the key a FactStore keeps its state under. Another Fact with the same id would be a
 * separate key.
 */
package com.zalviren.cover.commons.configuration;

import com.zalviren.cover.commons.classloading.Classpath;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.reflect.MethodSpecification;
import com.zalviren.cover.commons.system.ComplianceLevel;

import java.nio.charset.Charset;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;

/** The facts of the environment and settings that every run of the product reads; the first four are shown. */
public final class CommonsFacts {
  /**
   * Configuration.getSourceFileEncoding reads this with value, which throws when no value is set
   * or rethrows the exception the fact failed with.
   */
  public static final Fact<Charset> DETECTED_CHARACTER_ENCODING =
      fact("DETECTED_CHARACTER_ENCODING", "Source file encoding", true);
  /**
   * Read by Configuration.getClasspath; describe gives the Classpath's toString, its entries
   * joined by the platform's path separator.
   */
  public static final Fact<Classpath> SELECTED_CLASSPATH =
      fact("SELECTED_CLASSPATH", "Classpath", true);
  public static final Fact<ComplianceLevel> SELECTED_COMPLIANCE_LEVEL =
      fact("SELECTED_COMPLIANCE_LEVEL", "Bytecode level", true);
  public static final Fact<Path> SPECIFIED_WORKING_DIRECTORY =
      fact("SPECIFIED_WORKING_DIRECTORY", "Working directory", true);
  /**
   * Duration facts are described through String.valueOf, so a 30-second timeout reads PT30S.
   */
  public static final Fact<Duration> SPECIFIED_ANALYZER_SERVICE_IDLE_TIMEOUT =
      fact("SPECIFIED_ANALYZER_SERVICE_IDLE_TIMEOUT", "Analyzer service idle timeout", false);
  public static final Fact<Boolean> SPECIFIED_ENABLE_ANALYZER_SERVICE =
      fact("SPECIFIED_ENABLE_ANALYZER_SERVICE", "Analyzer service enabled", false);
  public static final Fact<Integer> SPECIFIED_ANALYZER_SERVICE_RESTART_FREQUENCY =
      fact("SPECIFIED_ANALYZER_SERVICE_RESTART_FREQUENCY", "Analyzer service restart frequency", false);
  public static final Fact<String> SPECIFIED_JACOCO_COMMAND_DIFFBLUE =
      fact("SPECIFIED_JACOCO_COMMAND_DIFFBLUE", "JaCoCo command for written tests", false);
  public static final Fact<String> SPECIFIED_JACOCO_COMMAND_MANUAL =
      fact("SPECIFIED_JACOCO_COMMAND_MANUAL", "JaCoCo command for existing tests", false);
  public static final Fact<Path> SPECIFIED_JACOCO_XML_TEST_REPORT =
      fact("SPECIFIED_JACOCO_XML_TEST_REPORT", "JaCoCo XML report", false);
  public static final Fact<Path> SPECIFIED_JACOCO_XML_TEST_REPORT_DIFFBLUE =
      fact("SPECIFIED_JACOCO_XML_TEST_REPORT_DIFFBLUE", "JaCoCo XML report of written tests", false);
  public static final Fact<Path> SPECIFIED_JACOCO_XML_TEST_REPORT_MANUAL =
      fact("SPECIFIED_JACOCO_XML_TEST_REPORT_MANUAL", "JaCoCo XML report of existing tests", false);
  public static final Fact<String> SPECIFIED_REPORTS_URL =
      fact("SPECIFIED_REPORTS_URL", "Reports server", false);
  public static final Fact<String> SPECIFIED_VALIDATION_COMMAND =
      fact("SPECIFIED_VALIDATION_COMMAND", "Validation command", false);
  public static final Fact<Duration> SPECIFIED_VALIDATION_TIMEOUT =
      fact("SPECIFIED_VALIDATION_TIMEOUT", "Validation timeout", false);
  public static final Fact<MethodSpecification> SPECIFIED_OBSERVER_METHOD_SPECIFICATION =
      fact("SPECIFIED_OBSERVER_METHOD_SPECIFICATION", "Observer methods", false);
  /**
   * Map facts are described through String.valueOf, so a map holding A to 1 reads {A=1}.
   */
  public static final Fact<Map<String, String>> SPECIFIED_ENVIRONMENT_VARIABLES =
      fact("SPECIFIED_ENVIRONMENT_VARIABLES", "Environment variables", false);
  public static final Fact<Boolean> SPECIFIED_INCLUDE_SYSTEM_ENVIRONMENT_VARIABLES =
      fact("SPECIFIED_INCLUDE_SYSTEM_ENVIRONMENT_VARIABLES", "System environment variables included", false);
  public static final Fact<Map<String, String>> SPECIFIED_SYSTEM_PROPERTIES =
      fact("SPECIFIED_SYSTEM_PROPERTIES", "System properties", false);
  public static final Fact<Duration> SPECIFIED_PREFLIGHT_TEST_EXECUTION_TIMEOUT =
      fact("SPECIFIED_PREFLIGHT_TEST_EXECUTION_TIMEOUT", "Preflight test run timeout", false);
  public static final Fact<Boolean> SPECIFIED_ENABLE_PREFLIGHT_TEST_EXECUTION =
      fact("SPECIFIED_ENABLE_PREFLIGHT_TEST_EXECUTION", "Preflight test run enabled", false);
  public static final Fact<String> SPECIFIED_PREFLIGHT_TEST_EXECUTION_COMMAND =
      fact("SPECIFIED_PREFLIGHT_TEST_EXECUTION_COMMAND", "Preflight test run command", false);
  /**
   * This is the switch of Feature.REPORT; Configuration.isEnabled gives false unless the fact
   * holds true, so unset, empty or failed all mean off.
   */
  public static final Fact<Boolean> SPECIFIED_ENABLE_REPORT =
      fact("SPECIFIED_ENABLE_REPORT", "Report enabled", false);
  /**
   * Configuration.getReportFile reads this with value, so it throws NoSuchElementException when
   * the fact holds no value.
   */
  public static final Fact<Path> SPECIFIED_REPORT_FILE =
      fact("SPECIFIED_REPORT_FILE", "Report file", false);

  private CommonsFacts() {
  }

  /**
   * Fact.set stores null as EMPTY and find skips every status, so String.valueOf is never handed a
   * missing value and describe gives an empty Optional instead.
   */
  private static <T> Fact<T> fact(final String id, final String name, final boolean reportable) {
    return new Fact<>(id, name, String::valueOf, reportable);
  }
}
