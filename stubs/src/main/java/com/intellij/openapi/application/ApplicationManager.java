// Stand-in for the IntelliJ platform: holds the one application.
package com.intellij.openapi.application;

public final class ApplicationManager {
  private static Application application;

  private ApplicationManager() {
  }

  public static synchronized Application getApplication() {
    if (application == null) {
      standin.IdeLogHandler.install();
      application = new Application();
    }
    return application;
  }

  /** Called by the stand-in's launcher when the application exits. */
  public static synchronized void reset() {
    application = null;
  }
}
