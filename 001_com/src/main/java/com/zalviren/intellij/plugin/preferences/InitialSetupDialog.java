/*
 * Modal dialog that asks for a connection host name. showInitialSetup pre-fills the field from the
 * CoverSettingsConfig service state and writes the trimmed text back only when the user confirms
 * with OK.
 */
package com.zalviren.intellij.plugin.preferences;

import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class InitialSetupDialog extends DialogWrapper {
  private final JPanel panel;
  private final JTextField hostField;

  /**
   * The constructor is private, so the dialog is only built through showInitialSetup. super(true)
   * lets this dialog act as a parent for other dialogs.
   */
  private InitialSetupDialog() {
    super(true);
    panel = new JPanel();
    hostField = new JTextField();
    // panel and hostField are assigned before init() because DialogWrapper asks createCenterPanel
    // for the content during init(). The panel is filled after that, but it is the same instance.
    init();

    setTitle(Messages.dialog_initial_setup_title);

    JLabel message = new JLabel(Messages.dialog_initial_setup_message_html);
    panel.setLayout(new BorderLayout());
    panel.add(message, BorderLayout.PAGE_START);
    panel.add(new JLabel(Messages.dialog_connection_host), BorderLayout.LINE_START);
    panel.add(hostField, BorderLayout.CENTER);
  }

  @Override
  protected JComponent createCenterPanel() {
    return panel;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return hostField;
  }

  public static void showInitialSetup() {
    CoverSettingsConfig settings = ServiceManager.getService(CoverSettingsConfig.class).getState();

    InitialSetupDialog dialog = new InitialSetupDialog();
    dialog.setTitle(Messages.dialog_initial_setup_title);

    dialog.hostField.setText(settings.getHostname());
    // showAndGet blocks until the dialog closes and returns true only for OK. Cancel leaves the
    // stored hostname unchanged.
    if(dialog.showAndGet())
      settings.setHostname(dialog.hostField.getText().trim());
  }
}
