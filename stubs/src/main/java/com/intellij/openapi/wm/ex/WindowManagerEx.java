// Stand-in for the IntelliJ platform: the IDE's windows, here the application's Swing windows.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.Arrays;

public class WindowManagerEx {
  private static final WindowManagerEx instance = new WindowManagerEx();

  public static WindowManagerEx getInstanceEx() {
    return instance;
  }

  /** The active window, to be a dialog's parent; null when there is none. */
  public Window suggestParentWindow(Project project) {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }

  public Frame findVisibleFrame() {
    return Arrays.stream(Frame.getFrames()).filter(Frame::isVisible).findFirst().orElse(null);
  }
}
