/*
 * Writes a JUnit 4 test class into a temporary project and asks LauncherRun for completions at two
 * places. Inside the @Test method the assert completion is offered; inside the private helper
 * nothing containing assert is.
 */
package com.zalviren.intellij.plugin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LauncherRun;

class AssertionsCompletionContributorTest {
  @TempDir
  Path project;

  @Test
  void offersAssertInAJUnit4TestMethodOnly() throws Exception {
    Files.createDirectories(project.resolve("src/main/java"));
    final Path test = Files.createDirectories(project.resolve("src/test/java/demo")).resolve("CalcTest.java");
    Files.writeString(test, "package demo;\n\nimport org.junit.Test;\n\npublic class CalcTest {\n  @Test\n"
        + "  public void adds() {\n    as\n  }\n\n  private void helper() {\n    as\n  }\n}\n");
    final LauncherRun inside = LauncherRun.run(project, "complete", "src/test/java/demo/CalcTest.java:8:7");
    assertEquals(0, inside.status);
    // Status 0 and this entry show the completion ran and offered assert inside the test method.
    assertTrue(inside.output.contains("[completion] assert(false) void"), inside.output);
    final LauncherRun outside = LauncherRun.run(project, "complete", "src/test/java/demo/CalcTest.java:12:7");
    assertEquals(0, outside.status);
    assertFalse(outside.output.contains("assert"), outside.output);
  }
}
