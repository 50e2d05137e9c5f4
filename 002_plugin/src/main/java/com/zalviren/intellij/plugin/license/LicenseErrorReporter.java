/*
 * Filters license exceptions and sends selected ones to the telemetry error reporter. Only
 * exceptions whose message is a LicenseMessage are considered, and the kinds describing the user's
 * license itself (verification, limits, missing file, corruption, disabled, inactive) are skipped.
 * Remaining kinds, such as the unexpected, certificate and connection messages checked below, are
 * reported, the last three with proxy and host diagnostics appended. reportThrowable lets catch
 * blocks holding a Throwable use the same filter and ignores anything that is not a BaseException.
 */
package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.licensing.diagnostics.ApiUrls;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.licensing.CELicenseLimitExceededMessage;
import com.zalviren.cover.message.licensing.LicenseCorruptedMessage;
import com.zalviren.cover.message.licensing.LicenseDisabledMessage;
import com.zalviren.cover.message.licensing.LicenseFileNotFoundMessage;
import com.zalviren.cover.message.licensing.LicenseInactiveMessage;
import com.zalviren.cover.message.licensing.LicenseLimitExceededMessage;
import com.zalviren.cover.message.licensing.LicenseMessage;
import com.zalviren.cover.message.licensing.LicenseServerCertificateMessage;
import com.zalviren.cover.message.licensing.LicenseServerConnectionMessage;
import com.zalviren.cover.message.licensing.LicenseUnexpectedMessage;
import com.zalviren.cover.message.licensing.LicenseVerificationMessage;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.telemetry.reporting.ErrorReporter;
import com.intellij.openapi.application.ApplicationManager;

public final class LicenseErrorReporter {

  public final void reportLicenseError(BaseException e) {
    // Skipped messages leave this method without any effect; nothing is thrown.
    if (BaseException.messageInstanceOf(e, LicenseMessage.class)
        && !BaseException.messageInstanceOf(
            e,
            LicenseVerificationMessage.class,
            LicenseLimitExceededMessage.class,
            LicenseFileNotFoundMessage.class,
            LicenseCorruptedMessage.class,
            LicenseDisabledMessage.class,
            LicenseInactiveMessage.class,
            CELicenseLimitExceededMessage.class)) {
      ErrorReporter errorReporter =
          ApplicationManager.getApplication()
              .getService(TelemetryService.class)
              .getErrorReporter();
      BaseMessage baseMessage = e.getBaseMessage();
      String formattedMessage =
          FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter().formatCode(baseMessage);
      // The report reads as "[code] SimpleClassName: fallback text"; for example, code X on a
      // LicenseServerConnectionMessage gives "[X] LicenseServerConnectionMessage: " followed by
      // its fallback text.
      String errMessage =
          String.format(
              "[%s] %s: %s",
              formattedMessage,
              baseMessage.getClass().getSimpleName(),
              baseMessage.getFallbackMessage());
      if (baseMessage instanceof LicenseUnexpectedMessage
          || baseMessage instanceof LicenseServerCertificateMessage
          || baseMessage instanceof LicenseServerConnectionMessage) {
        // Diagnostics are gathered for the fixed licensing API address and appended on separate
        // lines below the message.
        String proxyInfo = ApiUrls.describeProxy("https://api.licensespring.com");
        String hostInfo = ApiUrls.describeHost("https://api.licensespring.com");
        errMessage +=
            String.format("%nAdditional Connection Information:%n%s%n%s", proxyInfo, hostInfo);
      }
      // Sent without a callback, so reporting does not wait on or trigger any follow-up action.
      errorReporter.reportWithoutCallback(e, errMessage);
    }
  }

  public final void reportThrowable(Throwable throwable) {
    if (throwable instanceof BaseException) {
      reportLicenseError((BaseException) throwable);
    }
  }
}
