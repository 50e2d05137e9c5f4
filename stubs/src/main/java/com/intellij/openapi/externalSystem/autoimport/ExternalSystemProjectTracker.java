// Stand-in for the IntelliJ platform: re-imports Maven and Gradle projects after their build files change. The
// stand-in reads build files when asked, so a refresh has nothing to redo; it prints "[build] re-import scheduled".
package com.intellij.openapi.externalSystem.autoimport;

import com.intellij.openapi.project.Project;

public final class ExternalSystemProjectTracker {
  private ExternalSystemProjectTracker() {
  }

  public static ExternalSystemProjectTracker getInstance(Project project) {
    return new ExternalSystemProjectTracker();
  }

  public void scheduleProjectRefresh() {
    System.out.println("[build] re-import scheduled");
  }
}
