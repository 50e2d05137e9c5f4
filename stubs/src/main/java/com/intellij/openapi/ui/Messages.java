// Stand-in for the IntelliJ platform: message boxes. With a display they are Swing option panes; headless they print
// "[dialog] <title>" and the message, then answer Cancel, or Yes when the system property standin.answer is "ok".
package com.intellij.openapi.ui;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import standin.ComponentText;

public class Messages {
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;

  public static Icon getInformationIcon() {
    return UIManager.getIcon("OptionPane.informationIcon");
  }

  public static void showInfoMessage(Component parent, String message, String title) {
    if (GraphicsEnvironment.isHeadless()) {
      print(title, message);
      System.out.println("[dialog] answered OK");
      return;
    }
    JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  public static int showYesNoCancelDialog(String message, String title, String yesText, String noText,
      String cancelText, Icon icon) {
    if (GraphicsEnvironment.isHeadless()) {
      print(title, message);
      final boolean yes = "ok".equalsIgnoreCase(System.getProperty("standin.answer"));
      System.out.println("[dialog] answered " + (yes ? yesText : cancelText));
      return yes ? YES : CANCEL;
    }
    final Object[] options = {yesText, noText, cancelText};
    final int choice = JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
        JOptionPane.QUESTION_MESSAGE, icon, options, options[0]);
    return choice < 0 ? CANCEL : choice;
  }

  private static void print(String title, String message) {
    System.out.println("[dialog] " + title);
    System.out.println("[dialog]   " + ComponentText.plain(message));
  }
}
