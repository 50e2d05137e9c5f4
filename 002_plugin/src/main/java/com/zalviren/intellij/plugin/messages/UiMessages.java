/*
 * Holds constant texts for the Write Tests run configuration and its tool window; the
 * brace-numbered ones are filled in argument order by a formatter.
 */
package com.zalviren.intellij.plugin.messages;

/** Texts of the Write Tests run configuration and its tool window (MessageFormat patterns). */
public final class UiMessages {
  public static final String DEFAULT_CONFIGURATION_NAME = "Unnamed";
  /**
   * Under MessageFormat a single apostrophe starts quoted text, so any apostrophe added to these
   * patterns must be doubled.
   */
  public static final String RUN_CONFIGURATION_NAME = "Write Tests for {0} {1}";
  public static final String SKELETON_RUN_CONFIGURATION_NAME = "Write Skeleton Tests for {0} {1}";
  public static final String NO_ELEMENTS = "nothing";
  public static final String TWO_ELEMENTS = "{0} and {1}";
  /**
   * With arguments A, B and 3, this gives "A, B and 3 more"; NO_ELEMENTS and TWO_ELEMENTS cover
   * the smaller cases.
   */
  public static final String MORE_ELEMENTS = "{0}, {1} and {2} more";
  public static final String RUN_STATE_FAILED = "Could not start writing tests";
  public static final String EMPTY_SELECTION_TITLE = "Nothing selected";
  public static final String EMPTY_SELECTION_MESSAGE = "Choose a {0} to write tests for.";
  public static final String SELECTION_NOT_FOUND_TITLE = "The {0} was not found";
  public static final String SELECTION_NOT_FOUND_MESSAGE = "The {0} {1} was not found in the project.";
  public static final String RUN_STARTED = "Started {0}";
  public static final String PREPARE_COMPLETE = "Prepared.";
  public static final String PREPARE_FAILED = "Preparing failed.";
  public static final String CANCELLED_DURING_PREPARE = "Cancelled while preparing.";
  public static final String ENVIRONMENT_CHECKS_COMPLETE = "Environment checks complete.";
  public static final String CLASS_STARTED = "Writing tests for the class {0}";
  public static final String METHOD_STARTED = "Writing tests for {0}";
  public static final String ABSTRACT_OR_INTERFACE_CLASS =
      "The class is abstract or an interface: tests are written for its implementations.";
  public static final String RUN_ABORTED = "The run was stopped.";
  public static final String TEST_WRITTEN = "Wrote the test {0}";
  /**
   * The partial and missing-test texts take the test or method in {0} and the reason in {1}.
   */
  public static final String PARTIAL_TEST_WRITTEN = "Wrote the test {0} in part: {1}";
  public static final String NO_TEST_WRITTEN = "No test for {0}: {1}";

  private UiMessages() {
  }
}
