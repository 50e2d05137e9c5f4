// Stand-in for the IntelliJ platform: a dialog. With a display it is a Swing dialog; headless it prints
// "[dialog] <title>" and its texts, then answers Cancel, or OK when the system property standin.answer is "ok"
// (the launcher's --answer ok).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.text.JTextComponent;

import standin.ComponentText;

/**
 * Builds its content in init (center panel, a red validation label, then the do-not-ask box and
 * one button per action) and, only with a display, an unparented Swing dialog centered on screen,
 * so show needs init first there. Unlike IntelliJ, the constructors ignore project, parent and
 * canBeParent, getStyle changes nothing, the OK button closes without validating, and the
 * do-not-ask choice is never handed back to the option. doValidate runs only for the headless OK
 * answer or, once postponeValidation returns false, every 300 ms into the label. close acts once
 * per show, keeping the first exit code.
 */
public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  public static final int CLOSE_EXIT_CODE = CANCEL_EXIT_CODE;

  public enum IdeModalityType { IDE, PROJECT, MODELESS }

  public enum DialogStyle { NO_STYLE, COMPACT }

  private final Action okAction = new DialogWrapperExitAction("OK", OK_EXIT_CODE) {
    @Override
    protected void doAction(ActionEvent e) {
      doOKAction();
    }
  };
  private final Action cancelAction = new DialogWrapperExitAction("Cancel", CANCEL_EXIT_CODE) {
    @Override
    protected void doAction(ActionEvent e) {
      doCancelAction();
    }
  };
  protected JComponent myPreferredFocusedComponent;
  private final Map<Action, JButton> buttons = new LinkedHashMap<>();
  private final JRootPane rootPane = new JRootPane();
  private SwingDialog dialog;
  private final JLabel validationLabel = new JLabel();
  private javax.swing.Timer validation;
  private boolean createSouth = true;
  private JComponent centerPanel;
  private String title = "";
  private boolean modal = true;
  private boolean resizable = true;
  private int exitCode = CANCEL_EXIT_CODE;
  private boolean closed;
  private DoNotAskOption doNotAsk;
  private JCheckBox doNotAskCheckbox;

  protected DialogWrapper(Project project) {
    this(project, true);
  }

  protected DialogWrapper(Project project, boolean canBeParent) {
  }

  protected DialogWrapper(boolean canBeParent) {
  }

  protected DialogWrapper(Component parent, boolean canBeParent) {
  }

  protected DialogWrapper(Project project, Component parent, boolean canBeParent, IdeModalityType modalityType,
      boolean createSouth) {
    modal = modalityType != IdeModalityType.MODELESS;
    this.createSouth = createSouth;
  }

  protected abstract JComponent createCenterPanel();

  protected void init() {
    centerPanel = createCenterPanel();
    final JPanel content = new JPanel(new BorderLayout());
    if (centerPanel != null) {
      content.add(centerPanel, BorderLayout.CENTER);
    }
    final JPanel bottom = new JPanel(new BorderLayout());
    validationLabel.setForeground(java.awt.Color.RED);
    bottom.add(validationLabel, BorderLayout.NORTH);
    final JComponent south = createSouth ? createSouthPanel() : null;
    if (south != null) {
      bottom.add(south, BorderLayout.SOUTH);
    }
    content.add(bottom, BorderLayout.SOUTH);
    rootPane.setContentPane(content);
    if (!GraphicsEnvironment.isHeadless()) {
      dialog = new SwingDialog(rootPane);
      dialog.setTitle(title);
      dialog.addWindowListener(new java.awt.event.WindowAdapter() {
        @Override
        public void windowClosing(java.awt.event.WindowEvent e) {
          doCancelAction();
        }
      });
    }
  }

  protected Action[] createActions() {
    return new Action[] {getOKAction(), getCancelAction()};
  }

  protected JComponent createSouthPanel() {
    final JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    final JComponent doNotAskBox = createDoNotAskCheckbox();
    if (doNotAskBox != null) {
      panel.add(doNotAskBox);
    }
    for (Action action : createActions()) {
      final JButton button = new JButton(action);
      buttons.put(action, button);
      panel.add(button);
    }
    return panel;
  }

  public void setDoNotAskOption(DoNotAskOption option) {
    doNotAsk = option;
  }

  /** The "do not show again" check box, or null without that option. */
  protected JComponent createDoNotAskCheckbox() {
    if (doNotAsk != null && doNotAskCheckbox == null) {
      doNotAskCheckbox = new JCheckBox(doNotAsk.getDoNotShowMessage(),
          doNotAsk instanceof DoNotAskOption.Adapter && ((DoNotAskOption.Adapter) doNotAsk).isSelectedByDefault());
    }
    return doNotAskCheckbox;
  }

  public JComponent getPreferredFocusedComponent() {
    return myPreferredFocusedComponent;
  }

  protected DialogStyle getStyle() {
    return DialogStyle.NO_STYLE;
  }

  protected ValidationInfo doValidate() {
    return null;
  }

  protected boolean postponeValidation() {
    return true;
  }

  protected Action getOKAction() {
    return okAction;
  }

  protected Action getCancelAction() {
    return cancelAction;
  }

  protected JButton getButton(Action action) {
    return buttons.get(action);
  }

  public JRootPane getRootPane() {
    return rootPane;
  }

  public DialogWrapperPeer getPeer() {
    return new DialogWrapperPeer() {
      @Override
      public Window getWindow() {
        return dialog;
      }
    };
  }

  public void setTitle(String title) {
    this.title = title;
    if (dialog != null) {
      dialog.setTitle(title);
    }
  }

  public String getTitle() {
    return title;
  }

  public void setModal(boolean modal) {
    this.modal = modal;
  }

  public void setResizable(boolean resizable) {
    this.resizable = resizable;
  }

  public void setSize(int width, int height) {
    rootPane.setPreferredSize(new java.awt.Dimension(width, height));
  }

  public void pack() {
    if (dialog != null) {
      dialog.pack();
    }
  }

  protected void setOKButtonText(String text) {
    okAction.putValue(Action.NAME, text);
  }

  protected void setCancelButtonText(String text) {
    cancelAction.putValue(Action.NAME, text);
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  public void show() {
    closed = false;
    if (GraphicsEnvironment.isHeadless()) {
      answer();
      return;
    }
    dialog.setModal(modal);
    dialog.setResizable(resizable);
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    if (!postponeValidation()) {
      // As the IDE, validate while the dialog is open and show the problem under its content.
      validation = new javax.swing.Timer(300, e -> {
        final ValidationInfo info = doValidate();
        validationLabel.setText(info == null ? "" : info.message);
      });
      validation.start();
    }
    dialog.setVisible(true);
  }

  public boolean isVisible() {
    return dialog != null && dialog.isVisible();
  }

  public int getExitCode() {
    return exitCode;
  }

  public boolean isOK() {
    return exitCode == OK_EXIT_CODE;
  }

  protected void doOKAction() {
    if (okAction.isEnabled()) {
      close(OK_EXIT_CODE);
    }
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public final void close(int exitCode) {
    if (closed) {
      return;
    }
    closed = true;
    this.exitCode = exitCode;
    dispose();
  }

  protected void dispose() {
    if (validation != null) {
      validation.stop();
    }
    if (dialog != null) {
      dialog.dispose();
    }
  }

  private void answer() {
    System.out.println("[dialog] " + title);
    printTexts(rootPane.getContentPane());
    if ("ok".equalsIgnoreCase(System.getProperty("standin.answer"))) {
      final ValidationInfo invalid = doValidate();
      final JButton ok = getButton(getOKAction());
      if (invalid != null || !getOKAction().isEnabled() || ok != null && !ok.isEnabled()) {
        System.out.println("[dialog]   " + (invalid != null ? "invalid: " + invalid.message : "OK is disabled"));
        System.out.println("[dialog] answered Cancel");
        doCancelAction();
        return;
      }
      System.out.println("[dialog] answered OK");
      doOKAction();
    } else {
      System.out.println("[dialog] answered Cancel");
      doCancelAction();
    }
  }

  /** Prints the texts a user would read in the dialog. */
  static void printTexts(Component component) {
    String text = null;
    if (component instanceof JLabel) {
      text = ((JLabel) component).getText();
    } else if (component instanceof AbstractButton && !(component instanceof JButton)) {
      text = ((AbstractButton) component).getText();
    } else if (component instanceof JTextComponent) {
      text = ((JTextComponent) component).getText();
    }
    if (text != null) {
      text = ComponentText.plain(text);
      if (!text.isEmpty()) {
        System.out.println("[dialog]   " + text);
      }
    }
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        printTexts(child);
      }
    }
  }

  private static final class SwingDialog extends JDialog {
    SwingDialog(JRootPane rootPane) {
      super((Window) null);
      setRootPane(rootPane);
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }
  }

  protected class DialogWrapperAction extends AbstractAction {
    protected DialogWrapperAction(String name) {
      super(name);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
      doAction(e);
    }

    protected void doAction(ActionEvent e) {
    }
  }

  protected class DialogWrapperExitAction extends DialogWrapperAction {
    protected final int myExitCode;

    public DialogWrapperExitAction(String name, int exitCode) {
      super(name);
      this.myExitCode = exitCode;
    }

    @Override
    protected void doAction(ActionEvent e) {
      close(myExitCode);
    }
  }
}
