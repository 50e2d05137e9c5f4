package com.zalviren.intellij.plugin.errors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.licensing.LicenseNotActiveMessage;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Path;
import java.util.List;

import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.Captured;

class ErrorReporterTest {
  private static final String REPORT = "#io.sentry.Sentry - error report";

  @AfterAll
  static void exit() {
    ApplicationManager.getApplication().exit();
    ApplicationManager.reset();
  }

  @Test
  void anUnexpectedErrorIsNotifiedAndReportedSilently() {
    final String output = Captured.stdout(() -> ErrorReporter.reportException(null, "Testing", new IllegalStateException("boom")));
    assertEquals("Unexpected error", last().getTitle());
    assertTrue(output.contains(REPORT + ": java.lang.IllegalStateException: boom"), output);
  }

  @Test
  void aLicenceProblemIsOnlyNotified() {
    final String output = Captured.stdout(
        () -> ErrorReporter.reportException(null, "Testing", new BaseException(new LicenseNotActiveMessage())));
    assertEquals("License not activated", last().getTitle());
    assertFalse(output.contains(REPORT), output);
  }

  @Test
  void theIdeReportsFatalErrorsOfThePluginOnly() {
    ApplicationManager.getApplication().getService(TelemetryService.class);
    final RuntimeException foreign = new RuntimeException("foreign");
    foreign.setStackTrace(new StackTraceElement[] {new StackTraceElement("org.example.Tool", "run", "Tool.java", 1)});
    final String output = Captured.stdout(() -> {
      Logger.getInstance("test").error("plugin failed", new IllegalStateException("ours"));
      Logger.getInstance("test").error("tool failed", foreign);
    });
    assertTrue(output.contains(REPORT + ": plugin failed"), output);
    assertFalse(output.contains(REPORT + ": tool failed"), output);
  }

  @Test
  void linksInTheNotificationOpenTheClassOrMethodTheyName() {
    final Project project = ProjectManager.getInstance().loadAndOpenProject(Path.of("example"));
    new ErrorNotifier(project).reportError("Problem", "See <a href=\"diffblue-class-reference:demo.Shop\">Shop</a>");
    final Notification notification = last();
    final String output = Captured.stdout(() -> {
      for (String link : new String[] {
          "diffblue-class-reference:demo.Shop", "diffblue-method-reference:demo.Shop.sell:(I)I"}) {
        notification.getListener().hyperlinkUpdate(notification,
            new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, link));
      }
    }, text -> text.split("\\[editor]", -1).length == 3);
    final String shop = Path.of("example/src/main/java/demo/Shop.java").toAbsolutePath().toString();
    assertTrue(output.contains("[editor] " + shop + ":4"), output);
    assertTrue(output.contains("[editor] " + shop + ":11"), output);
    ProjectManager.getInstance().closeProject(project);
  }

  private static Notification last() {
    final List<Notification> shown = Notifications.Bus.shown();
    return shown.get(shown.size() - 1);
  }
}
