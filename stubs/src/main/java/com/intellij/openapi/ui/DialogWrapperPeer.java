// Stand-in for the IntelliJ platform: the window behind a DialogWrapper.
package com.intellij.openapi.ui;

import java.awt.Window;

public abstract class DialogWrapperPeer {
  public abstract Window getWindow();
}
