/*
 * Covers the surveys in three ways. Uninstalling through LauncherRun prints the cancelled
 * uninstall survey event. A No Use survey built and shown directly on the event dispatch thread
 * sends its answers as analytics events and records its shown date. NoUseSurvey.shouldShow is
 * checked against last-use and last-shown times on either side of two weeks. FreshConfig gives
 * each test its own configuration, and after each test the application is exited and reset and the
 * standin.answer property is cleared.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.openapi.application.ApplicationManager;

import java.nio.file.Path;
import java.time.LocalDateTime;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.Captured;
import standin.Components;
import standin.FreshConfig;
import standin.Launcher;
import standin.LauncherRun;

@ExtendWith(FreshConfig.class)
class SurveyDialogTest {
  @TempDir
  Path project;

  @AfterEach
  void exit() {
    System.clearProperty("standin.answer");
    // Exit and reset after each test, so the next test does not reuse this application or its
    // services.
    ApplicationManager.getApplication().exit();
    ApplicationManager.reset();
  }

  @Test
  void uninstallingShowsTheUninstallSurvey() {
    // Uninstall mode shows the uninstall survey, which here ends as Cancel with no reason chosen.
    final LauncherRun run = LauncherRun.run(project, "uninstall");
    assertTrue(run.output.contains("event survey-data-event {Uninstall - Do not show=false, Uninstall - Reason="
        + "NoSelection, survey-name=Uninstall Form - Cancel}"), run.output);
  }

  /** Starts behind the licence check: the survey the check would let through is shown and answered. */
  @Test
  void answersReachTheAnalyticsLogAndTheShownDateIsKept() {
    final TelemetryService telemetry = ApplicationManager.getApplication().getService(TelemetryService.class);
    final NoUseSurvey survey = new NoUseSurvey();
    // Captured.stdout collects everything printed while the survey is built, filled in and shown
    // on the event dispatch thread, where Swing components are used.
    final String output = Captured.stdout(() -> Launcher.onEdt(() -> {
      final JComponent form = survey.createCenterPanel();
      // Picks the first radio button and types a reason, so the submitted event has answers to
      // carry.
      Components.find(form, JRadioButton.class, button -> true).doClick();
      Components.find(form, JTextArea.class, area -> true).setText("Too slow for me");
      // Set before showSurvey so the dialog is answered OK, giving the Submit outcome checked
      // below.
      System.setProperty("standin.answer", "ok");
      SurveyDialog.showSurvey(null, survey, telemetry, () -> System.out.println("submitted"));
      return null;
    }));
    assertTrue(output.contains("event survey-data-event {"), output);
    assertTrue(output.contains("Too slow for me"), output);
    assertTrue(output.contains("survey-name=No Use Form - Submit}"), output);
    assertTrue(output.contains("event survey-people-event {"), output);
    assertTrue(output.contains("submitted"), output);
    // A shown date of LocalDateTime.MAX keeps the survey from asking again, as the shouldShow
    // check with MAX below confirms.
    assertEquals(LocalDateTime.MAX, telemetry.getState().ShownForms.get("No Use Form"));
  }

  @Test
  void noUseSurveyAsksAfterTwoWeeksUnusedAndNotAgainForTwoWeeks() {
    final NoUseSurvey survey = new NoUseSurvey();
    final LocalDateTime now = LocalDateTime.now();
    final Survey.SurveyTrigger startUp = Survey.SurveyTrigger.START_UP;
    // First argument is the last use, second the last time shown: 15 days unused and never shown
    // asks, while 13 days unused does not.
    assertTrue(survey.shouldShow(now.minusDays(15), LocalDateTime.MIN, startUp, false, false));
    assertFalse(survey.shouldShow(now.minusDays(13), LocalDateTime.MIN, startUp, false, false));
    // Shown 13 days ago is too recent to ask again, even after 15 days unused.
    assertFalse(survey.shouldShow(now.minusDays(15), now.minusDays(13), startUp, false, false));
    assertFalse(survey.shouldShow(now.minusDays(15), LocalDateTime.MAX, startUp, false, false));
    // LocalDateTime.MIN as last use does not ask.
    assertFalse(survey.shouldShow(LocalDateTime.MIN, LocalDateTime.MIN, startUp, false, false));
    // The WRITE_TESTS trigger does not ask, and neither does the last flag set to true.
    assertFalse(survey.shouldShow(now.minusDays(15), LocalDateTime.MIN, Survey.SurveyTrigger.WRITE_TESTS, false, false));
    assertFalse(survey.shouldShow(now.minusDays(15), LocalDateTime.MIN, startUp, false, true));
  }
}
