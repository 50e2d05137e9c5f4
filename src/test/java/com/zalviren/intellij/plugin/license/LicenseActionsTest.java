/*
 * Checks the licence actions and the key activation dialog. The two action tests run the plugin
 * with an action id against a temporary project and search its status and output for the screen or
 * dialog that the action opened. The dialog test builds LicenseActivationDialog on the event
 * dispatch thread and types keys into its formatted field. It then clicks activate and returns the
 * validation result.
 */
package com.zalviren.intellij.plugin.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.intellij.plugin.text.UiText;
import com.intellij.openapi.ui.ValidationInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;
import standin.LauncherRun;

class LicenseActionsTest {
  @TempDir
  Path project;

  @Test
  void activateLicenseOpensTheActivationScreen() {
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.ActivateLicense");
    assertEquals(0, run.status, run.output);
    assertTrue(run.output.contains("event License Key Screen Open"), run.output);
  }

  @Test
  void licenseInformationShowsTheLicenseTheServerGave() {
    final LauncherRun run = LauncherRun.run(project, "action", "com.zalviren.cover.LicenseInfo");
    assertEquals(0, run.status, run.output);
    // The dialog is printed line by line with a [dialog] prefix, and the status it shows is
    // ABSENT.
    assertTrue(run.output.contains("[dialog] License Information\n[dialog]   Status\n[dialog]   ABSENT"), run.output);
  }

  @Test
  void aKeyInTheWrongFormatCannotBeSentAndAWellFormedOneIsRefused() {
    final ValidationInfo result = Launcher.onEdt(() -> {
      final LicenseActivationDialog dialog = new LicenseActivationDialog(null, false, false);
      final JFormattedTextField keyField = find(dialog.getRootPane(), JFormattedTextField.class);
      final JButton activate = dialog.getRootPane().getDefaultButton();
      // Text that is not in key form leaves activate disabled and ABCD-1234-EFGH enables it.
      // Validation after the click still answers KEY_INVALID, so passing the format check does not
      // mean the key is accepted.
      type(keyField, "not a key!");
      assertFalse(activate.isEnabled());
      type(keyField, "ABCD-1234-EFGH");
      assertTrue(activate.isEnabled());
      activate.doClick();
      return dialog.doValidate();
    });
    assertEquals(UiText.KEY_INVALID, result.message);
  }

  /**
   * setText fires no key events, so every key listener also gets a KEY_RELEASED event. That event
   * carries a fixed key 'H', so the listeners must read the field's text rather than the event.
   */
  private static void type(JFormattedTextField field, String text) {
    field.setText(text);
    for (KeyListener listener : field.getKeyListeners()) {
      listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_H, 'H'));
    }
  }

  /**
   * Depth-first search of the component tree in child order, checking each child before its
   * descendants. Returns the first component of the requested type, or null when none matches.
   */
  private static <T> T find(Container container, Class<T> type) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        final T found = find((Container) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
