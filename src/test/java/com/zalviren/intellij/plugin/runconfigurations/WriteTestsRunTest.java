/*
 * Drives the plugin through LauncherRun against a project holding one class, Calc, and an empty
 * pom.xml in a temporary folder. Each test reads the run's printed output to check three things:
 * which Write Tests configuration a file, file-and-line or directory target yields, what its start
 * event reports, and that the run ends at the licence refusal without writing tests. Before each
 * test idea.config.path is pointed at the test's own temporary folder, and the previous value is
 * put back after it. Two tests first store a run configuration under .idea/runConfigurations to
 * check its reuse and renaming, and one opens the editor and cancels.
 */
package com.zalviren.intellij.plugin.runconfigurations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.LauncherRun;

/** The Write Tests run configuration made from a place in the project, run up to the licence check. */
class WriteTestsRunTest {
  static final String CALC = "package demo;\n\npublic class Calc {\n  public int add(int a, int b) {\n"
      + "    return a + b;\n  }\n\n  private int twice(int a) {\n    return a * 2;\n  }\n}\n";
  /**
   * Prefix of the start event line; the tests append the scope (Method, Class or Package) and, for
   * a method, the initiator and build tool too.
   */
  private static final String START = "event com.zalviren.cover.write-tests-start {Scope=";
  /**
   * Prefix of the notification printed when the licence check refuses the run; finding it shows
   * the run got as far as that check.
   */
  private static final String REFUSED = "[notification] ERROR License not activated:";

  @TempDir
  Path project;
  @TempDir
  Path config;
  private String previousConfig;

  @BeforeEach
  void writeTheProject() throws IOException {
    // System.setProperty returns the value it replaces, which restoreTheConfig puts back after the
    // test.
    previousConfig = System.setProperty("idea.config.path", config.toString());
    Files.createDirectories(project.resolve("src/main/java/demo"));
    Files.writeString(project.resolve("src/main/java/demo/Calc.java"), CALC);
    // The method test expects BuildTool=Maven in the start event for this project with its empty
    // pom.xml.
    Files.writeString(project.resolve("pom.xml"), "<project/>");
  }

  @AfterEach
  void restoreTheConfig() {
    System.setProperty("idea.config.path", previousConfig);
  }

  @Test
  void aMethodRunIsNamedAfterItAndStopsAtTheLicenceCheck() {
    final LauncherRun run = LauncherRun.run(project, "run", "src/main/java/demo/Calc.java:4");
    assertEquals(0, run.status, run.output);
    assertTrue(run.output.contains("[run] Write Tests for method Calc.add (Write Tests)"), run.output);
    assertTrue(run.output.contains(START + "Method, initiator=run configuration, BuildTool=Maven}"), run.output);
    assertTrue(run.output.contains(REFUSED), run.output);
    // No test directory appears, because the run stops at the licence check before anything is
    // written.
    assertFalse(Files.exists(project.resolve("src/test/java/demo")));
  }

  @Test
  void aClassOrAPackageRunTargetsIt() {
    final LauncherRun forClass = LauncherRun.run(project, "run", "src/main/java/demo/Calc.java");
    assertTrue(forClass.output.contains("[run] Write Tests for class Calc (Write Tests)"), forClass.output);
    assertTrue(forClass.output.contains(START + "Class"), forClass.output);
    // A directory path targets the package it holds, here demo.
    final LauncherRun forPackage = LauncherRun.run(project, "run", "src/main/java/demo");
    assertTrue(forPackage.output.contains("[run] Write Tests for package demo (Write Tests)"), forPackage.output);
    assertTrue(forPackage.output.contains(START + "Package"), forPackage.output);
  }

  @Test
  void aPrivateMethodAloneLeavesNothingToTest() {
    final LauncherRun run = LauncherRun.run(project, "run", "src/main/java/demo/Calc.java:8");
    assertTrue(run.output.contains("[notification] INFORMATION Nothing to test: The run configuration "
        + "Write Tests for method Calc.twice has no methods to write tests for."), run.output);
    assertFalse(run.output.contains(START), run.output);
  }

  @Test
  void writeTestsReusesTheStoredConfigurationOfTheSameTargets() throws IOException {
    Files.createDirectories(project.resolve(".idea/runConfigurations"));
    // This stored configuration has its own name, VM options and the key of add with descriptor
    // (II)I; the action on the same method must run it under that name rather than make a new one.
    Files.writeString(project.resolve(".idea/runConfigurations/Calc_add_tests.xml"),
        "<component name=\"ProjectRunConfigurationManager\"><configuration name=\"Calc add tests\""
            + " type=\"com.zalviren.cover.write-tests\" factoryName=\"com.zalviren.cover.write-tests-run-configuration\">"
            + "<settings run-config-name=\"Calc add tests\" include-system-env-vars=\"true\">"
            + "<jvm-args>-Xmx256m</jvm-args><selection-scope>method</selection-scope>"
            + "<selected-element key=\"demo.Calc.add:(II)I\"/></settings></configuration></component>");
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.WriteTests",
        "src/main/java/demo/Calc.java:4");
    assertEquals(0, run.status, run.output);
    assertTrue(run.output.contains("[run] Calc add tests (Write Tests)"), run.output);
    assertTrue(run.output.contains(REFUSED), run.output);
  }

  @Test
  void aStoredConfigurationRenamedOnReuseIsKeptUnderItsNewNameOnly() throws IOException {
    final Path stored = Files.createDirectories(project.resolve(".idea/runConfigurations"));
    // Stored with skeleton-tests-only on; the test expects it to be run as plain Write Tests,
    // under the plain name.
    Files.writeString(stored.resolve("Write_Skeleton_Tests_for_class_Calc.xml"),
        "<component name=\"ProjectRunConfigurationManager\"><configuration name=\"Write Skeleton Tests for class Calc\""
            + " type=\"com.zalviren.cover.write-tests\" factoryName=\"com.zalviren.cover.write-tests-run-configuration\">"
            + "<settings run-config-name=\"Write Skeleton Tests for class Calc\" skeleton-tests-only=\"true\">"
            + "<selection-scope>class</selection-scope><selected-element key=\"demo.Calc\"/></settings></configuration>"
            + "</component>");
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.WriteTests",
        "src/main/java/demo/Calc.java");
    assertTrue(run.output.contains("[run] Write Tests for class Calc (Write Tests)"), run.output);
    // Files.list holds the directory open until closed, hence the try; the listing must hold only
    // the file under the new name, so the old file does not remain beside it.
    try (var files = Files.list(stored)) {
      assertEquals(List.of(stored.resolve("Write_Tests_for_class_Calc.xml")), files.collect(Collectors.toList()));
    }
  }

  @Test
  void theEditorShowsTheFieldsAndCancelRunsNothing() {
    // With --edit the editor is shown first; its printed fields are the defaults made for the add
    // target, and answering Cancel means no run line follows.
    final LauncherRun run = LauncherRun.run(project, "run", "--edit", "src/main/java/demo/Calc.java:4");
    assertTrue(run.output.contains("[dialog] Edit Configuration: Write Tests for method Calc.add\n"
        + "[dialog]   VM options:\n[dialog]   []\n[dialog]   Environment variables:\n[dialog]   []\n"
        + "[dialog]   [x] Include system environment variables\n[dialog]   Scope:\n[dialog]   <method>\n"
        + "[dialog]   Targets:\n[dialog]   [demo.Calc.add:(II)I]\n[dialog]   [ ] Write skeleton tests only\n"
        + "[dialog] answered Cancel"), run.output);
    assertFalse(run.output.contains("[run]"), run.output);
  }
}
