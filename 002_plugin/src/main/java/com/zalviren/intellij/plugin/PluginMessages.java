/*
 * Holds MessageFormat patterns and plain titles for notifications about inserting tests, and
 * callers pass arguments in placeholder index order.
 */
package com.zalviren.intellij.plugin;

/** Texts of the notifications about writing tests into files (MessageFormat patterns). */
public final class PluginMessages {
  public static final String INSERT_WARNING_TITLE = "Test not inserted";
  /**
   * Takes five arguments: the test class's package goes in {2} and the class under test's package
   * in {4}.
   */
  public static final String PACKAGE_MISMATCH_MESSAGE =
      "The test for {0} was not written to {1}: the test class is in package {2} but the class under test {3} is in package {4}.";
  public static final String CLASS_FILE_GENERATION_TITLE = "Class files not generated";
  /**
   * {2} is the link target and {3} its shown text, so the log's location and its label can differ.
   */
  public static final String CLASS_FILE_GENERATION_MESSAGE =
      "The test for {0} in {1} needs class files that could not be generated. See the log <a href=\"{2}\">{3}</a>.";
  public static final String NON_SPLITTABLE_MESSAGE =
      "The tests for {0} could not be written into {1} one by one. See <a href=\"{2}\">the documentation</a>.";
  public static final String TEST_MODULE_NOT_FOUND = "No test module was found for the module {0}.";
  public static final String CANNOT_CREATE_TEST_FILE = "Could not create the test file {0}.";
  public static final String LOAD_FAILURE_TITLE = "Test not written";
  /**
   * Wraps a failure text {0} with the classes under test {1}.
   */
  public static final String LOAD_FAILURE_MESSAGE = "{0} (classes under test: {1})";

  private PluginMessages() {
  }
}
