// Stand-in for the IntelliJ platform: the IDE's common button texts.
package com.intellij;

public final class CommonBundle {
  private CommonBundle() {
  }

  public static String getCloseButtonText() {
    return "Close";
  }
}
