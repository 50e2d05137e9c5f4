/*
 * Shows a non-modal, fixed-size dialog describing the current license. showDialog first loads the
 * license state through LicenseCheckTask under a progress indicator, blocking until it finishes,
 * then builds the dialog with that state; the center is a LicenseStatusPanel and the only button
 * is OK. If loading fails, an error notification is shown instead of the dialog. Non-license
 * exceptions are wrapped as an unexpected-error BaseException so one formatting path serves both
 * cases.
 */
package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.commons.util.ObjectUtils2;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.internalexception.UnexpectedMessage;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.util.ui.JBUI;

import java.awt.Window;

import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.JComponent;

final class LicenseInfoDialog extends DialogWrapper {
  private final Project project;
  private final LicenseState licenseState;

  private LicenseInfoDialog(
      Window window,
      @Nullable Project project,
      LicenseState licenseState) {
    super(window, true);
    this.project = project;
    this.licenseState = licenseState;
    setModal(false);
    setResizable(false);
    setSize(500, 400);
    setTitle(StringDecryptor.LICENSE_INFO_DIALOG_TITLE);
    // init must come after the fields are assigned, because it calls createCenterPanel, which
    // reads licenseState and project.
    init();
  }

  @Override
  protected final DialogStyle getStyle() {
    return ObjectUtils2.checkNotNull(DialogStyle.COMPACT);
  }

  @Override
  protected final JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    // Adds 8 pixels of vertical and 12 of horizontal padding around the button row.
    southPanel.setBorder(JBUI.Borders.empty(8, 12));
    return southPanel;
  }

  @Override
  protected final JComponent createCenterPanel() {
    LicenseStatusPanel licenseStatusPanel = new LicenseStatusPanel(licenseState, project);
    // The panel is built from the state captured at construction, so the dialog does not refresh
    // while open.
    return licenseStatusPanel.mainPanel;
  }

  @Override
  protected final Action[] createActions() {
    return new Action[] {getOKAction()};
  }

  @Nullable
  @Override
  public final JComponent getPreferredFocusedComponent() {
    return myPreferredFocusedComponent;
  }

  public static void showDialog(@Nullable Project project) {
    Window parentWindow = WindowManagerEx.getInstanceEx().suggestParentWindow(project);
    // When no parent is suggested for the project, any visible IDE frame is used as the parent.
    if (parentWindow == null) {
      parentWindow = WindowManagerEx.getInstanceEx().findVisibleFrame();
    }
    ProgressManager progressManager = ProgressManager.getInstance();
    LicenseState state = null;
    try {
      // BaseException is caught first so license errors keep their own title and message; any
      // other exception is wrapped.
      state = progressManager.run(new LicenseCheckTask(project));
    } catch (BaseException e) {
      showError(project, e);
      return;
    } catch (Exception e) {
      showError(
          project,
          new BaseException(
              new UnexpectedMessage(StringDecryptor.LICENSE_INFO_UNEXPECTED_ERROR, e)));
      return;
    }

    LicenseInfoDialog dialog = new LicenseInfoDialog(parentWindow, project, state);
    dialog.show();
  }

  private static void showError(Project project, BaseException e) {
    MessageFormatter messageFormatter = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
    // Title and message both come from the exception's base message; the exception itself also
    // goes to the notifier.
    String errorTitle = messageFormatter.formatTitle(e.getBaseMessage());
    BaseMessage baseMessage = e.getBaseMessage();
    String errorMessage = messageFormatter.formatMessage(baseMessage, null);

    ErrorNotifier errorNotifier = new ErrorNotifier(project);
    errorNotifier.reportError(errorTitle, errorMessage, e);
  }
}
