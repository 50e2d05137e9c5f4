/*
 * Writes a class and a JUnit 4 test of it with two test methods, then drives the gutter through
 * LauncherRun. Listing the marks gives a Delete test mark on each test method's line and none in
 * the production class. A run with a line number clicks the mark on that line, which deletes only
 * that method and reports an analytics event with method scope. The second test turns on the test
 * maintenance markers in a temporary config and expects no delete marks at all.
 */
package com.zalviren.intellij.plugin.deletetests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LauncherRun;

class DeleteTestMarkerProviderTest {
  private static final String CALC_TEST = "src/test/java/demo/CalcTest.java";

  @TempDir
  Path project;

  @BeforeEach
  void writeCalcAndItsTest() throws IOException {
    Files.writeString(Files.createDirectories(project.resolve("src/main/java/demo")).resolve("Calc.java"),
        "package demo;\n\npublic class Calc {\n  public int add(int a, int b) {\n    return a + b;\n  }\n}\n");
    Files.writeString(Files.createDirectories(project.resolve("src/test/java/demo")).resolve("CalcTest.java"),
        "package demo;\n\nimport org.junit.Test;\n\npublic class CalcTest {\n  @Test\n  public void adds() {\n"
            + "    new Calc().add(1, 2);\n  }\n\n  @Test\n  public void addsZero() {\n    new Calc().add(1, 0);\n"
            + "  }\n}\n");
  }

  @Test
  void marksEachTestMethodAndAClickDeletesIt() throws IOException {
    final LauncherRun marks = LauncherRun.run(project, "gutter", CALC_TEST);
    assertEquals(0, marks.status);
    assertTrue(marks.output.contains("[gutter] " + CALC_TEST + ":7 Delete test adds\n"
        + "[gutter] " + CALC_TEST + ":12 Delete test addsZero\n"), marks.output);
    assertFalse(LauncherRun.run(project, "gutter", "src/main/java/demo/Calc.java").output.contains("[gutter]"));

    // The extra argument 7 clicks the mark on adds.
    final LauncherRun click = LauncherRun.run(project, "gutter", CALC_TEST, "7");
    assertEquals(0, click.status);
    assertTrue(click.output.contains("event com.zalviren.cover.delete-test {Scope=Method, initiator=gutter}"),
        click.output);
    final String left = Files.readString(project.resolve(CALC_TEST));
    assertFalse(left.contains("adds()"), left);
    // addsZero is left unchanged with its annotation and body, followed by the closing brace of
    // the class.
    assertTrue(left.contains("  @Test\n  public void addsZero() {\n    new Calc().add(1, 0);\n  }\n}\n"), left);
  }

  @Test
  void testMaintenanceIconsSwitchedOnHideTheDeleteIcons(@TempDir Path config) throws IOException {
    // The LineMarkerSettings file turns the test maintenance provider on in this config folder.
    Files.writeString(Files.createDirectories(config.resolve("options")).resolve("gutter.xml"),
        "<application><component name=\"LineMarkerSettings\"><option name=\"providers\"><map><entry key=\""
            + "com.zalviren.intellij.plugin.testmaintenance.TestMaintenanceMarkerProvider\" value=\"true\"/>"
            + "</map></option></component></application>");
    // setProperty returns the previous value, which finally puts back.
    final String previousConfig = System.setProperty("idea.config.path", config.toString());
    try {
      final LauncherRun marks = LauncherRun.run(project, "gutter", CALC_TEST);
      assertEquals(0, marks.status);
      assertFalse(marks.output.contains("[gutter]"), marks.output);
    } finally {
      System.setProperty("idea.config.path", previousConfig);
    }
  }
}
