// Stand-in for the IntelliJ platform: asks the user to confirm, unless the option says to act or not without asking.
// With a display it is a Swing option pane; headless it prints "[dialog] <title>" and the message, then answers
// Cancel, or OK when the system property standin.answer is "ok".
package com.intellij.util.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.VcsShowConfirmationOption;

import java.awt.GraphicsEnvironment;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import standin.ComponentText;

public final class ConfirmationDialog {
  private ConfirmationDialog() {
  }

  public static boolean requestForConfirmation(VcsShowConfirmationOption option, Project project, String message,
      String title, Icon icon, String okText, String cancelText) {
    if (option.getValue() != VcsShowConfirmationOption.Value.SHOW_CONFIRMATION) {
      return option.getValue() == VcsShowConfirmationOption.Value.DO_ACTION_SILENTLY;
    }
    if (GraphicsEnvironment.isHeadless()) {
      final boolean ok = "ok".equalsIgnoreCase(System.getProperty("standin.answer"));
      System.out.println("[dialog] " + title);
      System.out.println("[dialog]   " + ComponentText.plain(message));
      System.out.println("[dialog] answered " + (ok ? okText : cancelText));
      return ok;
    }
    final Object[] options = {okText, cancelText};
    return JOptionPane.showOptionDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.QUESTION_MESSAGE, icon, options, options[0]) == 0;
  }
}
