// Stand-in for the IntelliJ platform: the "do not show again" check box of a dialog.
package com.intellij.openapi.ui;

public interface DoNotAskOption {
  String getDoNotShowMessage();

  abstract class Adapter implements DoNotAskOption {
    public abstract void rememberChoice(boolean isSelected, int exitCode);

    public boolean isSelectedByDefault() {
      return false;
    }

    @Override
    public String getDoNotShowMessage() {
      return "Do not ask again";
    }
  }
}
