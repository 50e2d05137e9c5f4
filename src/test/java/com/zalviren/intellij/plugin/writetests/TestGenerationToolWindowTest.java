/*
 * Builds a Write Tests run on a temporary project whose build file is pom.xml or build.gradle.
 * WriteTestsTask.run makes the tool window and then fails at its licence check. The rest of the
 * run is then replayed through WriteTestsTaskTest.writeTests with an analytics listener, that tool
 * window and any extra listeners. The window's state is printed on the event dispatch thread and
 * compared as text, and its buttons are found by label or tooltip and clicked there.
 */
package com.zalviren.intellij.plugin.writetests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.generation.AnalyticsListener;
import com.zalviren.cover.generation.TestGenerationListener;
import com.zalviren.cover.run.GenerationResult;
import com.zalviren.intellij.plugin.actions.StopGenerationAction;
import com.zalviren.intellij.plugin.actions.SupportRequestAction;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.toolWindow.TestGenerationToolWindow;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.wm.ToolWindowManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.Captured;
import standin.Components;
import standin.FreshConfig;
import standin.Launcher;

/**
 * The tool window of a Write Tests run: the task makes it, with Stop and Support request as CoverRunState does,
 * before its licence checks (which the licence server refuses); what WriteTestsTask.run does after them tells it.
 */
@ExtendWith(FreshConfig.class)
class TestGenerationToolWindowTest {
  @TempDir
  Path folder;
  /**
   * Set by run; close reads it, so every test has to call run first.
   */
  private CoverRunConfiguration configuration;
  private WriteTestsTask task;
  /**
   * Started before task.run and shared with the replay, so Stop and onCancel act on the indicator
   * the run reports to.
   */
  private final EmptyProgressIndicator indicator = new EmptyProgressIndicator();
  /**
   * Set by the factory passed to WriteTestsTask when task.run makes the window, then placed among
   * the replayed listeners.
   */
  private TestGenerationListener toolWindow;

  @AfterEach
  void close() {
    ProjectManager.getInstance().closeProject(configuration.getProject());
    ApplicationManager.getApplication().exit();
    ApplicationManager.reset();
    // Only the framework test sets the local Maven repository; clearing it keeps that repository
    // out of later tests.
    System.clearProperty("maven.repo.local");
  }

  private String run(String buildFile, String text, TestGenerationListener... more) throws Exception {
    // openProject always writes pom.xml; moving it to the requested name gives a Gradle case a
    // build.gradle holding the text and no pom.xml.
    configuration = WriteTestsTaskTest.openProject(folder, text);
    Files.move(folder.resolve("pom.xml"), folder.resolve(buildFile), StandardCopyOption.REPLACE_EXISTING);
    // The task calls this factory to make its tool window with Stop and Support request actions;
    // keeping the window in toolWindow lets the replay report to it.
    task = new WriteTestsTask(configuration, (config, task) -> toolWindow = new TestGenerationToolWindow(config,
        task.getReportManager(), config.getSkeletonTestOnly(), new StopGenerationAction(task),
        new SupportRequestAction(task)), null);
    indicator.start();
    // task.run throws BaseException at the licence check; its printed output is dropped, and the
    // window it made stays open.
    Captured.stdout(() -> assertThrows(BaseException.class, () -> task.run(indicator)));
    // Analytics goes in slot 0 and the tool window in slot 1, then the extra listeners from index
    // 2; with one extra listener the array has 3 entries.
    final TestGenerationListener[] listeners = new TestGenerationListener[more.length + 2];
    listeners[0] = new AnalyticsListener(ApplicationManager.getApplication().getService(TelemetryService.class)
        .getAnalytics(), task.getReportManager(), FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter(), false);
    listeners[1] = toolWindow;
    System.arraycopy(more, 0, listeners, 2, more.length);
    return WriteTestsTaskTest.writeTests(configuration, indicator, listeners);
  }

  private JComponent content() {
    // The content component is the root in which buttons and the tree are looked up.
    return ToolWindowManager.getInstance(configuration.getProject()).getToolWindow("Diffblue Cover")
        .getContentManager().getComponent();
  }

  private String shown() {
    // printShown writes the window's state to stdout, so capturing it turns that state into the
    // text the tests compare.
    return Captured.stdout(() -> Launcher.onEdt(() -> {
      ToolWindowManager.getInstance(configuration.getProject()).printShown();
      return null;
    }));
  }

  private void click(String text) {
    Launcher.onEdt(() -> {
      // Matches by text or tooltip, so a button that shows only a tooltip can still be clicked by
      // that tooltip.
      Components.find(content(), JButton.class, button -> text.equals(button.getText())
          || text.equals(button.getToolTipText())).doClick();
      return null;
    });
  }

  @Test
  void showsTheRunsStagesClassesAndMethodsWithTheLogAndStopCancelsIt() throws Exception {
    final String output = run("pom.xml", "<project><dependencies><dependency><groupId>org.junit.jupiter</groupId>"
        + "<artifactId>junit-jupiter-api</artifactId><version>5.14.2</version></dependency></dependencies></project>",
        new TestGenerationListener() {
          @Override
          public void onGenerationResult(GenerationResult result) {
            // Stop is clicked on the first result, and the 300 ms pause lets the cancel take
            // effect, so only add and its one test appear below; an interrupted sleep restores the
            // interrupt flag.
            click("Stop");
            try {
              Thread.sleep(300);
            } catch (InterruptedException e) {
              Thread.currentThread().interrupt();
            }
          }
        });
    // The indicator is stopped and onCancel is called on the event dispatch thread, after which
    // the printed window shows Stop disabled.
    indicator.stop();
    Launcher.onEdt(() -> {
      task.onCancel();
      return null;
    });
    assertTrue(output.contains("event Write Tests Cancel {Source=ToolWindow}"), output);
    assertEquals("[toolwindow] Diffblue Cover: Unnamed\n[toolwindow]   [Stop] (disabled)\n"
        + "[toolwindow]   [Open a Support Request]\n[toolwindow]   TestPassed Prepare\n"
        + "[toolwindow]   TestPassed Environment checks\n[toolwindow]   TestError Write tests\n"
        + "[toolwindow]     TestPassed demo.Calc\n[toolwindow]       TestPassed add(int, int)\n"
        + "[toolwindow]   Wrote the test demo.CalcTest.testAdd:()V\n", shown());
  }

  @ParameterizedTest
  @CsvSource(delimiter = '|', quoteCharacter = '"', value = {
      "pom.xml | \"<project>\n  <dependencies>\n  </dependencies>\n</project>\n\" | \"<dependencies>\n    <dependency>\n"
          + "      <groupId>org.junit.jupiter</groupId>\n      <artifactId>junit-jupiter</artifactId>\n"
          + "      <version>5.10.2</version>\n      <scope>test</scope>\n    </dependency>\n  </dependencies>\"",
      "build.gradle | \"plugins {\n  id 'java'\n}\n\" | \"\ndependencies {\n"
          + "    testImplementation 'org.junit.jupiter:junit-jupiter:5.10.2'\n}\n\""})
  void withoutATestFrameworkTheChecksOfferTheFixThatAddsItToTheBuildFileAndTheNextRunPasses(String buildFile,
      String text, String fixedText) throws Exception {
    // Builds a local Maven repository under m2 holding junit-jupiter, whose pom depends on
    // junit-jupiter-api, so that resolving the fix's dependency yields an API jar.
    final Path jupiter = Files.createDirectories(folder.resolve("m2/org/junit/jupiter/junit-jupiter/5.10.2"));
    Files.writeString(jupiter.resolve("junit-jupiter-5.10.2.pom"), "<project><dependencies><dependency><groupId>"
        + "org.junit.jupiter</groupId><artifactId>junit-jupiter-api</artifactId><version>5.10.2</version><scope>"
        + "compile</scope></dependency></dependencies></project>");
    // Replacing the last element with "../junit-jupiter-api/5.10.2" and normalizing gives
    // m2/org/junit/jupiter/junit-jupiter-api/5.10.2.
    final Path api = Files.createDirectories(jupiter.resolveSibling("../junit-jupiter-api/5.10.2").normalize());
    // The aggregate jar holds only a manifest; the API jar copied next is the jar the Test
    // annotation was loaded from.
    new JarOutputStream(Files.newOutputStream(jupiter.resolve("junit-jupiter-5.10.2.jar")), new Manifest()).close();
    Files.copy(Path.of(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
        api.resolve("junit-jupiter-api-5.10.2.jar"));
    // Points Maven resolution at the repository built above; close clears it.
    System.setProperty("maven.repo.local", folder.resolve("m2").toString());
    // Neither build file declares a test framework, so the environment checks warn about the class
    // path.
    run(buildFile, text);
    Launcher.onEdt(() -> {
      // Row 1 is the Environment checks stage after Prepare; selecting it shows its check rows
      // with the Apply Fix button.
      Components.find(content(), JTree.class, tree -> true).setSelectionRow(1);
      return null;
    });
    final String checks = shown();
    assertTrue(checks.contains("[toolwindow]   Warning Environment checks\n") && checks.contains(
        "[toolwindow]   Classpath  [Expand]  The class path holds no JUnit, which the tests written need."
        + "  healthCheckWarning  [Apply Fix]\n"), checks);
    // The fix adds the dependency and schedules a re-import: a dependency element inside
    // <dependencies> for Maven, and a dependencies block appended for Gradle.
    final String fixed = Captured.stdout(() -> click("Apply Fix"));
    assertTrue(fixed.contains("[notification] INFORMATION : Applied: Add the dependency "
        + "org.junit.jupiter:junit-jupiter:5.10.2\n") && fixed.contains("[build] re-import scheduled"), fixed);
    assertTrue(Files.readString(folder.resolve(buildFile)).contains(fixedText), Files.readString(folder.resolve(buildFile)));
    // A new run with a fresh indicator must now find the API jar on the class path and give no
    // warning.
    final String next = WriteTestsTaskTest.writeTests(configuration, new EmptyProgressIndicator());
    assertTrue(next.contains("junit-jupiter-api-5.10.2.jar") && !next.contains("holds no JUnit"), next);
  }
}
