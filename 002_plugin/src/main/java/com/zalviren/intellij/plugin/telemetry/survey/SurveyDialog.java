/*
 * Shows a Survey in a non-modal IntelliJ dialog and reports the outcome to TelemetryService.
 * showSurvey picks a parent window, disposes the earlier tracked dialog if it is still visible,
 * then builds and shows a new one. The constructor wraps the survey's form in a SurveyScrollPanel
 * and adds a do-not-show option when the survey allows it. Only after init() and pack() does it
 * hand the OK button to the survey. OK submits and then runs the onSubmit callback, while Cancel
 * reports a cancellation, and both pass doNotShowAgain along.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import com.zalviren.cover.commons.util.ObjectUtils2;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.DoNotAskOption;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.util.ui.JBUI;

import java.awt.Window;
import java.lang.ref.WeakReference;

import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public final class SurveyDialog extends DialogWrapper {

  private final SurveyScrollPanel contentPanel;
  private final Survey survey;
  private final TelemetryService telemetryService;
  private final Runnable onSubmit;

  /**
   * Weak reference to the most recently shown dialog, so tracking it does not stop a closed dialog
   * from being garbage collected.
   */
  private static WeakReference<SurveyDialog> currentDialog = new WeakReference<>(null);

  /**
   * Set by the checkbox listener and passed to telemetry on OK or Cancel. It stays false when the
   * survey disallows the option.
   */
  private boolean doNotShowAgain = false;

  private SurveyDialog(
      @Nullable Window owner, Survey survey, TelemetryService telemetryService, Runnable onSubmit) {
    super(owner, true);
    // Building the scroll panel calls the survey's createCenterPanel, so the form's widgets exist
    // before registerSubmitButton runs below.
    contentPanel = new SurveyScrollPanel(survey);
    this.survey = survey;
    this.telemetryService = telemetryService;
    this.onSubmit = onSubmit;
    setModal(false);
    setTitle(StringDecryptor.encryptedString204);
    setCancelButtonText(StringDecryptor.encryptedString201);
    setOKButtonText(StringDecryptor.encryptedString203);
    final var dialog = this;
    if (this.survey.shouldAllowDoNotShow()) {
      setDoNotAskOption(
          new DoNotAskOption.Adapter() {

            @Override
            public final boolean isSelectedByDefault() {
              return dialog.doNotShowAgain;
            }

            @Override
            public final String getDoNotShowMessage() {
              return StringDecryptor.encryptedString202;
            }

            // The choice is not stored here. It travels through the doNotShowAgain field to the
            // submit and cancel telemetry calls instead.
            @Override
            public final void rememberChoice(boolean isSelected, int exitCode) {
              // do nothing here
            }
          });
    }
    // init() creates the panels and buttons that getButton looks up below. pack() then sizes the
    // window to its contents.
    init();
    pack();
    final var self = this;
    final var okButton = getButton(self.getOKAction());
    if (okButton != null) {
      // Lets the form toggle the OK button. SurveyFormPanel enables it only while one of its
      // options is selected.
      self.survey.registerSubmitButton(okButton);
    }
    final var doNotAskCheckbox = self.createDoNotAskCheckbox();
    final JCheckBox checkbox =
        ((doNotAskCheckbox instanceof JCheckBox) ? (JCheckBox) doNotAskCheckbox : null);
    if (checkbox != null && self.survey.shouldAllowDoNotShow()) {
      checkbox.addActionListener(it -> doNotShowAgain = checkbox.isSelected());
    }
  }

  /**
   * Returns the dialog's style, which is `COMPACT`.
   *
   * @return the dialog style
   */
  @Override
  protected final DialogStyle getStyle() {
    return (DialogStyle) ObjectUtils2.identity(DialogStyle.COMPACT);
  }

  /**
   * Adds an empty border around the south panel built by the superclass.
   *
   * @return The built south panel
   */
  @Override
  protected final JComponent createSouthPanel() {
    final var southPanel = super.createSouthPanel();
    southPanel.setBorder(JBUI.Borders.empty(8, 12));
    return southPanel;
  }

  @Override
  protected final Action[] createActions() {
    return new Action[] {this.getCancelAction(), this.getOKAction()};
  }

  @Override
  public final @Nullable JComponent getPreferredFocusedComponent() {
    return myPreferredFocusedComponent;
  }

  @Override
  protected final JComponent createCenterPanel() {
    return contentPanel;
  }

  @Override
  public final void show() {
    super.show();
  }

  @Override
  public final void dispose() {
    super.dispose();
  }

  @Override
  protected final void doOKAction() {
    // super.doOKAction closes the dialog first. Telemetry then gets the survey's data with
    // markAsCancelled false, and after that the caller's onSubmit callback runs.
    super.doOKAction();
    telemetryService.submitSurvey(
        survey.getTelemetryName(),
        survey.getData(),
        doNotShowAgain,
        survey.getLastShown(doNotShowAgain, false));
    onSubmit.run();
  }

  @Override
  public final void doCancelAction() {
    // Reports the same data with markAsCancelled true and does not run onSubmit.
    super.doCancelAction();
    telemetryService.cancelSurvey(
        survey.getTelemetryName(),
        survey.getData(),
        doNotShowAgain,
        survey.getLastShown(doNotShowAgain, true));
  }

  public static void showSurvey(
      @Nullable Project project, Survey survey, TelemetryService telemetryService, Runnable onSubmit) {
    Window parent;
    // Prefers the window the platform suggests for the project. It falls back to any visible frame
    // when there is no project or no suggestion.
    if (project != null
        && (parent = WindowManagerEx.getInstanceEx().suggestParentWindow(project)) != null) {
      // Use the project's window as the parent when available.
    } else {
      parent = WindowManagerEx.getInstanceEx().findVisibleFrame();
    }
    // An earlier dialog that is still visible is disposed, so the new survey does not open
    // alongside it.
    final var dialog = currentDialog.get();
    if (dialog != null && dialog.isVisible()) {
      dialog.dispose();
    }

    SurveyDialog newDialog = new SurveyDialog(parent, survey, telemetryService, onSubmit);
    newDialog.currentDialog = new WeakReference<>(newDialog);
    newDialog.show();
  }
}
