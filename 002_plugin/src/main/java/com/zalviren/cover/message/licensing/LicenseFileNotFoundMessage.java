/*
 * Builds the L001 license message for a missing license file; the text names the directory that
 * was searched, and no cause is attached.
 */
package com.zalviren.cover.message.licensing;

import java.nio.file.Path;

/** No licence file in the product's folder. */
public final class LicenseFileNotFoundMessage extends LicenseMessage {
  public LicenseFileNotFoundMessage(final Path licenseDirectory) {
    super("L001", "License not found",
        "No license file was found in " + licenseDirectory + ". Activate a license key to write tests.", null);
  }
}
