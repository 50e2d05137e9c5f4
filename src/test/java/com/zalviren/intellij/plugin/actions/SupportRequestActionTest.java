/*
 * Starts a local HTTP server that answers every request with a 302 redirect and points the support
 * request address at it through a system property. It then builds a WriteTestsTask whose private
 * log session is set by reflection. Clicking the action on the event dispatch thread prints the
 * redirect target's address with a description naming the log file. After the server stops, the
 * same click falls back to a notification that gives the support address and the log file path.
 */
package com.zalviren.intellij.plugin.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.logging.LogSession;
import com.zalviren.intellij.plugin.runconfigurations.CoverConfigurationFactory;
import com.zalviren.intellij.plugin.runconfigurations.CoverConfigurationType;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.writetests.WriteTestsTask;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.Captured;
import standin.FreshConfig;
import standin.Launcher;

/** Support request of a run that has a log: the page the address redirects to, or a note naming the log file. */
@ExtendWith(FreshConfig.class)
class SupportRequestActionTest {
  @TempDir
  Path folder;

  @Test
  void opensWhereTheAddressRedirectsAndWithoutNetworkNamesTheLogFile() throws Exception {
    // Port 0 lets the system choose a free port, which is read back later through getAddress.
    final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      exchange.getResponseHeaders().add("Location", "http://127.0.0.1/form");
      // Length -1 sends the 302 with no body; the Location header points at the /form page the
      // browser line must show.
      exchange.sendResponseHeaders(302, -1);
      exchange.close();
    });
    server.start();
    // The address targets the server's /support path, though the server answers every path the
    // same way.
    System.setProperty(SupportRequestAction.SUPPORT_REQUEST_PROPERTY,
        "http://127.0.0.1:" + server.getAddress().getPort() + "/support");
    Files.createDirectories(folder.resolve("src/main/java"));
    final Project project = ProjectManager.getInstance().loadAndOpenProject(folder);
    try {
      final CoverRunConfiguration configuration = ((CoverConfigurationFactory) CoverConfigurationType.getInstance()
          .getConfigurationFactories()[0]).createCoverRunConfiguration(project);
      final WriteTestsTask task = new WriteTestsTask(configuration, null, null);
      // The task's logSession field is set by reflection to a newly started session, whose file
      // path the expected output embeds.
      final Field log = WriteTestsTask.class.getDeclaredField("logSession");
      log.setAccessible(true);
      log.set(task, LogSession.start());
      final SupportRequestAction action = new SupportRequestAction(task);
      // The click is a Runnable so it can run twice, once with the server up and once after it is
      // stopped.
      final Runnable click = () -> Launcher.onEdt(() -> {
        // The data context holds only the project.
        action.actionPerformed(AnActionEvent.createFromAnAction(action, null, "Diffblue",
            DataContext.of(Map.<DataKey<?>, Object>of(CommonDataKeys.PROJECT, project))));
        return null;
      });
      final String redirected = Captured.stdout(click);
      // The query is form-encoded: spaces become +, the colon %3A and the newline %0A, and the log
      // path is encoded the same way with URLEncoder.
      assertTrue(redirected.contains("[browser] http://127.0.0.1/form?description=Please+describe+the+problem."
          + "+The+log+of+the+run+is+at%3A%0A" + URLEncoder.encode(task.getLogSession().getLogFile().toString(),
          StandardCharsets.UTF_8) + "\n"), redirected);
      // With the server stopped the request fails, which leads to the fallback notification.
      server.stop(0);
      final String noNetwork = Captured.stdout(click);
      assertTrue(noNetwork.contains("[notification] INFORMATION Support request: The support page http://127.0.0.1:"
          + server.getAddress().getPort() + "/support could not be opened. Please attach the log file "
          + task.getLogSession().getLogFile() + " to your request."), noNetwork);
    } finally {
      // Clearing the property and closing the project and application leaves later tests a fresh
      // start.
      System.clearProperty(SupportRequestAction.SUPPORT_REQUEST_PROPERTY);
      ProjectManager.getInstance().closeProject(project);
      ApplicationManager.getApplication().exit();
      ApplicationManager.reset();
    }
  }
}
