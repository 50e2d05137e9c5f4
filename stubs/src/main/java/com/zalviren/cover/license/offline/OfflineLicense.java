// Stand-in for the licensing library's offline licence: offline activation always fails here, so an offline licence
// file found in the licence folder counts as expired; with none there is nothing to expire.
package com.zalviren.cover.license.offline;

import com.zalviren.cover.utils.CoverPaths;

import java.nio.file.Files;

public final class OfflineLicense {
  private OfflineLicense() {
  }

  public static boolean isExpired() {
    return Files.exists(CoverPaths.licenseDirectory().resolve("offline.lic"));
  }
}
