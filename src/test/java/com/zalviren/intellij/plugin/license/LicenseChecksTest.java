/*
 * Checks the licence checks when no licence has been activated. It covers which BaseMessage each
 * check throws, what the startup check notifies when a stored key is refused, which licence errors
 * are reported with connection facts, and which message LicenseStatusMessages picks for a status.
 * Failures are compared through assertMessage by the class of the message inside the thrown
 * BaseException.
 */
package com.zalviren.intellij.plugin.license;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;
import com.zalviren.cover.licensing.status.LicenseStatusMessages;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.licensing.ExpiredLicenseMessage;
import com.zalviren.cover.message.licensing.LicenseFileNotFoundMessage;
import com.zalviren.cover.message.licensing.LicenseNotActiveMessage;
import com.zalviren.cover.message.licensing.LicenseServerConnectionMessage;
import com.zalviren.cover.message.licensing.LicenseVerificationMessage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import standin.Captured;
import standin.LauncherRun;

class LicenseChecksTest {
  @TempDir
  Path home;

  @Test
  void theChecksBeforeWritingTestsRefuseALicenceTheServerDidNotActivate() {
    // try-with-resources closes the PluginState after both checks. verify refuses with
    // LicenseNotActiveMessage, and verifyActivation refuses with LicenseFileNotFoundMessage.
    try (PluginState license = LicenseProvider.getLicense()) {
      assertMessage(LicenseNotActiveMessage.class, license::verify);
      assertMessage(LicenseFileNotFoundMessage.class, license::verifyActivation);
    }
  }

  @Test
  void theStartupCheckTellsThatTheServerRefusedTheStoredLicence() throws IOException {
    // A key file is written under a temporary home, and user.home points there only for this run.
    // The finally block restores the old value, so later tests see the real home.
    Files.createDirectories(home.resolve(".zalviren"));
    Files.writeString(home.resolve(".zalviren/license.key"), "ABCD-1234");
    final String userHome = System.getProperty("user.home");
    System.setProperty("user.home", home.toString());
    try {
      final String output = LauncherRun.run(home).output;
      assertTrue(output.contains("[notification] ERROR License verification failed"), output);
    } finally {
      System.setProperty("user.home", userHome);
    }
  }

  @Test
  void onlyUnexpectedLicenceErrorsAreReportedWithTheConnectionFacts() {
    final String output = Captured.stdout(() -> {
      // A verification failure is expected and produces no report. A connection failure is
      // reported together with the proxy chosen for the licence server address and how that host
      // resolves.
      new LicenseErrorReporter().reportLicenseError(new BaseException(new LicenseVerificationMessage()));
      new LicenseErrorReporter().reportLicenseError(new BaseException(new LicenseServerConnectionMessage(null)));
    });
    assertFalse(output.contains("LicenseVerificationMessage"), output);
    assertTrue(output.contains("LicenseServerConnectionMessage: The license server could not be reached. Check the"
        + " network and proxy settings. Additional Connection Information: Proxy for http://localhost:8097: DIRECT"
        + " Host localhost resolves to"), output);
  }

  @Test
  void eachStatusThatIsNotValidGivesItsMessage() {
    final Path directory = Path.of("licence");
    // For ABSENT the third argument picks the message: false gives licence file not found and true
    // gives not active. EXPIRED with true gives the expired message.
    assertInstanceOf(LicenseFileNotFoundMessage.class,
        LicenseStatusMessages.messageFor(ValidityStatus.ABSENT, directory, false));
    assertInstanceOf(LicenseNotActiveMessage.class,
        LicenseStatusMessages.messageFor(ValidityStatus.ABSENT, directory, true));
    assertInstanceOf(ExpiredLicenseMessage.class,
        LicenseStatusMessages.messageFor(ValidityStatus.EXPIRED, directory, true));
  }

  /**
   * Runs the check, requires it to throw a BaseException, and checks that the exception's message
   * is of the given class.
   */
  private static void assertMessage(Class<? extends BaseMessage> type, Executable check) {
    assertInstanceOf(type, assertThrows(BaseException.class, check).getBaseMessage());
  }
}
