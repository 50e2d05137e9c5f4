/*
 * Maps a licence validity status to the user message explaining why tests are not written.
 */
package com.zalviren.cover.licensing.status;

import com.zalviren.cover.licensing.client.ValidityStatus;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.licensing.ExpiredLicenseMessage;
import com.zalviren.cover.message.licensing.LicenseDisabledMessage;
import com.zalviren.cover.message.licensing.LicenseFileNotFoundMessage;
import com.zalviren.cover.message.licensing.LicenseInactiveMessage;
import com.zalviren.cover.message.licensing.LicenseNotActiveMessage;
import com.zalviren.cover.message.licensing.LicenseVerificationMessage;

import java.nio.file.Path;

/** The message telling the user why a licence that is not valid stops test writing. */
public final class LicenseStatusMessages {
  private LicenseStatusMessages() {
  }

  /**
   * ABSENT splits on whether a licence file exists: a file that is there but not active gives the
   * not-active message, and no file gives file-not-found naming the licence directory. VALID has
   * no case of its own, so it falls to the default and also gets the not-active message.
   */
  public static BaseMessage messageFor(
      final ValidityStatus status, final Path licenseDirectory, final boolean licenseFileExists) {
    switch (status) {
      case ABSENT:
        return licenseFileExists ? new LicenseNotActiveMessage() : new LicenseFileNotFoundMessage(licenseDirectory);
      case INVALID:
        return new LicenseVerificationMessage();
      case DISABLED:
        return new LicenseDisabledMessage();
      case INACTIVE:
        return new LicenseInactiveMessage();
      case EXPIRED:
        return new ExpiredLicenseMessage();
      default:
        return new LicenseNotActiveMessage();
    }
  }

  /**
   * The same mapping under another name; with the same arguments it returns the same kind of
   * message as messageFor.
   */
  public static BaseMessage forStatus(
      final ValidityStatus status, final Path licenseDirectory, final boolean licenseFileExists) {
    return messageFor(status, licenseDirectory, licenseFileExists);
  }
}
