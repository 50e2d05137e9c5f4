/*
 * Opens a support request page in the browser. Without a log session it opens a fixed page. With
 * one, it asks the configured address for a redirect, then opens the target with a description
 * carrying the log file path. A failed redirect raises a notification naming the address and log
 * file instead. Community edition licenses hide the entry.
 */
package com.zalviren.intellij.plugin.actions;

import com.zalviren.cover.logging.LogSession;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.zalviren.intellij.plugin.license.LicenseLoader;
import com.zalviren.intellij.plugin.license.LicenseState;
import com.zalviren.intellij.plugin.writetests.WriteTestsTask;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import icons.CoverPluginIcons;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.text.MessageFormat;

import org.jetbrains.annotations.NotNull;

public class SupportRequestAction extends AnAction {
  /**
   * The setting (a system property) holding the address of the support request page, this machine's by default:
   * the vendor's address is never contacted from here.
   */
  public static final String SUPPORT_REQUEST_PROPERTY = "cover.support.request";
  private final WriteTestsTask writeTests;

  @Override
  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  /**
   * Loaded once per action instance, so update keeps using this state even if the license changes
   * later.
   */
  private final LicenseState licenseInfo = LicenseLoader.loadLicenseState();

  public SupportRequestAction(WriteTestsTask writeTests) {
    this.writeTests = writeTests;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    if (writeTests.getLogSession() == null) {
      BrowserOpener.browse("http://links.vendor.example/support-request", e.getProject());
    } else {
      Path logFile =
        ((LogSession) writeTests.getLogSession()).getLogFile();
      String baseUrl = System.getProperty(SUPPORT_REQUEST_PROPERTY, "http://localhost:8098/support-request");
      Throwable th = null;
      URL webLink = null;
      try {
        // Any failure, including a non-redirect answer, is kept in th so the notification can show
        // its cause instead of the action failing.
        webLink = resolveRedirect(new URL(baseUrl));
      } catch (Throwable throwable) {
        th = throwable;
      }
      if (webLink == null) {
        new ErrorNotifier(writeTests.getProject())
          .reportInformation(
            StringDecryptor.supportRequestErrorTitle,
            MessageFormat.format(
              StringDecryptor.supportRequestErrorMessage,
              baseUrl,
              logFile),
            th,
            new NotificationAction[0]);
        return;
      }
      String info =
        MessageFormat.format(
          "{0}\n{1}", StringDecryptor.supportRequestDescription, logFile);
      // Form-encodes the text so it fits in the query string; for example, a space becomes + and
      // the newline %0A.
      String encodedDirect = URLEncoder.encode(info);
      String directUrlString = MessageFormat.format(
        "{0}?description={1}", webLink, encodedDirect);
      BrowserOpener.browse(directUrlString, e.getProject());
    }
  }

  @Override
  public void update(@NotNull AnActionEvent event) {
    final Presentation presentation = event.getPresentation();
    presentation.setVisible(!licenseInfo.isCommunityEdition());
    presentation.setText(StringDecryptor.supportRequestActionText);
    presentation.setIcon(CoverPluginIcons.OPEN_SUPPORT_CASE);
  }

  // Returns the target of the redirect the given URL answers with.
  private static URL resolveRedirect(URL url) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) url.openConnection();
      connection.setInstanceFollowRedirects(false);
      connection.connect();
      // Integer division keeps the hundreds digit: 302 / 100 is 3 and passes, while 200 / 100 is 2
      // and throws.
      if ((connection.getResponseCode() / 100) != 3) {
        throw new RuntimeException(
          "The response code was: " + connection.getResponseCode());
      } else {
        // Without a Location header the value is null, and the URL constructor throws a checked
        // exception that is wrapped below.
        return new URL(connection.getHeaderField("Location"));
      }
    } catch (RuntimeException ex) {
      // Runtime exceptions pass through unchanged. Checked ones, such as IO failures, are wrapped
      // so the method needs no throws clause.
      throw ex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
