/*
 * Checks the environment checks that EnvironmentDetector builds for small Maven and Gradle
 * projects in a temporary folder, and how VmOptionsParser reads -D options. The check helper opens
 * the folder as a project, finds the module named after the module folder, runs the detected
 * EnvironmentChecks and closes the project before returning. Tests therefore only read the
 * recorded warnings, configuration and environment data afterwards. FreshConfig is registered as
 * an extension for every test.
 */
package com.zalviren.intellij.plugin.detection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.configuration.Configuration;
import com.zalviren.cover.commons.configuration.Feature;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.EnvironmentChecks;
import com.zalviren.cover.generation.TestGenerationListeners;
import com.zalviren.intellij.plugin.core.ModuleTestRunner;
import com.zalviren.intellij.plugin.core.ProjectModuleLocator;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshConfig;

/** The rules the environment checks follow. */
@ExtendWith(FreshConfig.class)
class EnvironmentDetectorTest {
  @TempDir
  Path folder;

  /**
   * moduleFolder is either the project folder itself or a subfolder, and the module is looked up
   * by the last name in that path. For example, the folder shop.core is looked up as the module
   * shop.core.
   */
  private EnvironmentChecks check(Path moduleFolder, Map<String, String> environment) throws Exception {
    Files.createDirectories(moduleFolder.resolve("src/main/java"));
    final Project project = ProjectManager.getInstance().loadAndOpenProject(folder);
    try {
      final Module module = ModuleManager.getInstance(project).findModuleByName(moduleFolder.getFileName().toString());
      final EnvironmentChecks checks = EnvironmentDetector.detect(new TestGenerationListeners(),
          new ModuleTestRunner(project, module), new ProjectActionRunner(project), project, module, null, "",
          environment, true, false, ProjectModuleLocator.describeModule(project, module));
      // run() is called before the project is closed, so the results already exist when the caller
      // reads them.
      checks.run();
      return checks;
    } finally {
      ProjectManager.getInstance().closeProject(project);
      ApplicationManager.getApplication().exit();
      ApplicationManager.reset();
    }
  }

  @Test
  void vmOptionsGiveTheSystemPropertiesOfTheirDOptions() {
    final FactStore facts = new FactStore();
    // Only -D options become properties and -Xmx1g is skipped. Surrounding double or single quotes
    // are removed, so -Db="x y" gives b = x y and -Dc='z' gives c = z.
    new VmOptionsParser("-Xmx1g -Da=1 -Db=\"x y\" -Dc='z'").run(facts, null);
    assertEquals(Map.of("a", "1", "b", "x y", "c", "z"), CommonsFacts.SPECIFIED_SYSTEM_PROPERTIES.value(facts));
  }

  @Test
  void aLanguageLevelOtherThan8Or11Or17Or21IsAWarningThatLetsTheRunGoOn() throws Exception {
    // A Maven pom with compiler release 9 and a JUnit Jupiter API dependency.
    Files.writeString(folder.resolve("pom.xml"), "<project><properties><maven.compiler.release>9"
        + "</maven.compiler.release></properties><dependencies><dependency><groupId>org.junit.jupiter</groupId>"
        + "<artifactId>junit-jupiter-api</artifactId><version>5.14.2</version></dependency></dependencies></project>");
    final EnvironmentChecks checks = check(folder, Map.of());
    // The codes of all warnings are joined with no separator, so any extra or missing warning
    // fails the assertion; exactly one warning, E005, is expected.
    assertEquals("E005", checks.getWarnings().stream().map(message -> message.getCode())
        .collect(Collectors.joining()));
    // A configuration is still produced, so this warning does not stop the run.
    assertTrue(checks.getConfiguration().isPresent());
    assertEquals("Maven", checks.getEnvironmentData().get("Build tool"));
    assertEquals("true", checks.getEnvironmentData().get("64-bit JVM"));
  }

  @Test
  void aGradleSubmoduleReportsToTheProjectsReportsFolderUnderItsNameWithTheWrappersVersion() throws Exception {
    // settings.gradle includes the subproject core. The wrapper properties name a distribution
    // file carrying 8.5, which the checks later report as the build tool version.
    Files.writeString(folder.resolve("settings.gradle"), "include 'core'\n");
    Files.createDirectories(folder.resolve("gradle/wrapper"));
    Files.writeString(folder.resolve("gradle/wrapper/gradle-wrapper.properties"),
        "distributionUrl=https\\://services.gradle.org/distributions/gradle-8.5-bin.zip\n");
    // The module folder is shop.core but the report is core_report.json under the root folder's
    // reports directory, so the file name follows the included Gradle name, not the module name.
    // Setting the report-file variable to true also turns on the REPORT feature.
    final EnvironmentChecks checks = check(folder.resolve("shop.core"), Map.of("DIFFBLUE_REPORT_FILE", "true"));
    final Configuration configuration = checks.getConfiguration().orElseThrow();
    assertEquals(folder.resolve(".diffblue/reports/core_report.json"), configuration.getReportFile());
    assertTrue(configuration.isEnabled(Feature.REPORT));
    assertEquals("8.5", checks.getEnvironmentData().get("Build tool version"));
  }
}
