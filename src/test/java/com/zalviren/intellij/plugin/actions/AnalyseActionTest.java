/*
 * Runs the Analyse action through LauncherRun on a small Maven project with one class. The plugin
 * settings are written into a temporary IDE config folder so that generated test classes get a
 * Check suffix. Each run prints bracketed lines for notifications, runs, highlights and action
 * availability, which the tests search. Runs at a public method's line, on the whole file, at a
 * private method and at a field show which methods get tests, how skipped private methods are
 * reported, and that a refused or hidden action writes nothing.
 */
package com.zalviren.intellij.plugin.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LauncherRun;

class AnalyseActionTest {
  private static final String CONFIG_PATH = "idea.config.path";
  private static final String CALC = "src/main/java/demo/Calc.java";
  /**
   * Read when the instance is created, before the BeforeEach method replaces the property, so
   * AfterEach can put it back.
   */
  private final String configPath = System.getProperty(CONFIG_PATH);

  @TempDir
  Path project;

  @TempDir
  Path config;

  @BeforeEach
  void writeProjectAndSettings() throws IOException {
    System.setProperty(CONFIG_PATH, config.toString());
    Files.createDirectories(config.resolve("options"));
    // The classNameTemplate option names the generated test for Calc as CalcCheck, which the tests
    // read back.
    Files.writeString(config.resolve("options/CoverSettingsConfig.xml"), "<application><component "
        + "name=\"CoverSettingsConfig\"><option name=\"classNameTemplate\" value=\"${CLASS_NAME}Check\"/>"
        + "</component></application>");
    // The pom lists the JUnit Jupiter API and opentest4j as the project's dependencies.
    Files.writeString(project.resolve("pom.xml"), "<project><dependencies>"
        + dependency("org.junit.jupiter", "junit-jupiter-api", "5.14.2")
        + dependency("org.opentest4j", "opentest4j", "1.3.0") + "</dependencies></project>");
    Files.createDirectories(project.resolve("src/main/java/demo"));
    Files.writeString(project.resolve(CALC), "package demo;\n\npublic class Calc {\n"
        + "  public int add(int a, int b) {\n    return a + b + 1;\n  }\n\n"
        + "  public static int half(String text) {\n    if (text.isEmpty()) {\n"
        + "      throw new IllegalArgumentException(\"empty\");\n    }\n    return text.length() / 2;\n  }\n\n"
        + "  private int secret() {\n    return 42;\n  }\n\n  private int total;\n}\n");
  }

  @AfterEach
  void restoreConfigPath() {
    System.setProperty(CONFIG_PATH, configPath);
  }

  private static String dependency(String group, String artifact, String version) {
    return "<dependency><groupId>" + group + "</groupId><artifactId>" + artifact + "</artifactId><version>" + version
        + "</version></dependency>";
  }

  @Test
  void methodAtTheCaretGetsAPassingTestThenItsCoveredLinesAreHighlighted() throws IOException {
    // The :5 suffix places the caret on add's return line, so only add gets a test.
    final String output = LauncherRun.run(project, "action", "com.zalviren.cover.Analyse", CALC + ":5").output;
    final String test = Files.readString(project.resolve("src/test/java/demo/CalcCheck.java"));
    // add returns a + b + 1, so the generated assertion expects 1 for add(0, 0), and half must not
    // appear.
    assertTrue(test.contains("{@link Calc#add(int, int)}") && test.contains("assertEquals(1, (new Calc()).add(0, 0));")
        && !test.contains("half"), test);
    assertTrue(output.contains("[notification] INFORMATION Test written"), output);
    assertTrue(output.contains("[run] cover-tests-run-" + project.getFileName() + " (JUnit)\n"), output);
    assertTrue(output.contains("1 tests successful") && output.contains("0 tests failed"), output);
    assertTrue(output.contains("[highlight] " + CALC + ":5 colour #7ed321"), output);
    assertTrue(output.contains("[highlight] " + CALC + ":12 colour #a5a5a5"), output);
  }

  @Test
  void wholeFileGetsATestForEachNonPrivateMethodAndNamesThePrivateOne() throws IOException {
    // Without a line number the whole file is analysed, giving tests for add and half.
    final String output = LauncherRun.run(project, "action", "com.zalviren.cover.Analyse", CALC).output;
    final String test = Files.readString(project.resolve("src/test/java/demo/CalcCheck.java"));
    assertTrue(test.contains("void testAdd()") && test.contains(
        "assertThrows(IllegalArgumentException.class, () -> Calc.half(\"\"));") && !test.contains("secret"), test);
    assertTrue(output.contains("[notification] WARNING 1 private methods skipped: "
        + "Tests are not written for these private methods: secret"), output);
    assertTrue(output.contains("2 tests successful"), output);
  }

  @Test
  void privateMethodAloneIsRefusedAndAFieldsLineHidesTheActionSoNothingIsWritten() {
    final String output = LauncherRun.run(project, "action", "com.zalviren.cover.Analyse", CALC + ":16").output;
    assertTrue(output.contains("[notification] WARNING Private method"), output);
    final String field = LauncherRun.run(project, "action", "com.zalviren.cover.Analyse", CALC + ":19").output;
    assertTrue(field.contains("[action] com.zalviren.cover.Analyse is not available here"), field);
    // Neither run creates the test source folder.
    assertFalse(Files.exists(project.resolve("src/test")), output + field);
  }
}
