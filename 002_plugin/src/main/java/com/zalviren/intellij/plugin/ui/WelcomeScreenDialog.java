/*
 * Non-modal welcome dialog that shows a PagedPanel and uses the panel's Previous and Next actions,
 * plus Close, as its buttons. show() finds a parent window and disposes any earlier instance that
 * is still visible, which it tracks through a weak reference. It then builds and shows a new
 * dialog. Closing through the cancel action reports the last page reached to analytics.
 */
package com.zalviren.intellij.plugin.ui;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.cover.commons.util.ObjectUtils2;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.CommonBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.util.ui.JBUI;

import java.awt.Window;
import java.lang.ref.WeakReference;

import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.JComponent;

public final class WelcomeScreenDialog extends DialogWrapper {
  /**
   * Weak, so a closed dialog can be garbage collected; get() may return null.
   */
  private static WeakReference<WelcomeScreenDialog> instance = new WeakReference<WelcomeScreenDialog>(null);
  private final PagedPanel pagesPanel;
  /**
   * Fetched from the application-level telemetry service each time a dialog is created.
   */
  private AnalyticsReporter analytics = ApplicationManager.getApplication().getService(TelemetryService.class).getAnalytics();

  private WelcomeScreenDialog(final Window parent) {
    super(parent, true);

    // allow the user to continue with the IDE whilst the dialog is showing
    setModal(false);

    setCancelButtonText(CommonBundle.getCloseButtonText());

    // The panel must exist before init(), because init calls createCenterPanel and createActions,
    // which both read it.
    pagesPanel = new PagedPanel(this);

    setResizable(false);

    init();
  }

  @Override
  protected final DialogStyle getStyle() {
    return (DialogStyle) ObjectUtils2.nonNull(DialogStyle.COMPACT);
  }

  @Override
  protected final JComponent createSouthPanel() {
    final JComponent southPanel = super.createSouthPanel();
    // 8 pixels at the top and bottom and 12 at the left and right, around the button row.
    southPanel.setBorder(JBUI.Borders.empty(8, 12));
    return southPanel;
  }

  /**
   * The array order sets the button order: Previous, Next, Close.
   */
  protected final Action[] createActions() {
    return new Action[]{
            pagesPanel.previousAction,
            pagesPanel.nextAction,
            getCancelAction()
    };
  }

  protected final JComponent createCenterPanel() {
    return pagesPanel;
  }

  @Override
  public final void doCancelAction() {
    // The page is reported one-based: closing on the third card sends "3".
    analytics.report(AnalyticsMessages.create("Welcome Screen Closed",
            new String[]{"Last page", Integer.toString(pagesPanel.getCurrentPage() + 1)}));

    super.doCancelAction();
  }

  public static void show(@Nullable Project project) {
    // awkward way of obtaining a parent window for the dialog to attach to
    Window parent = WindowManagerEx.getInstanceEx().suggestParentWindow(project);
    // Falls back to any visible IDE frame when no parent can be suggested for the project.
    if (parent == null) {
      parent = WindowManagerEx.getInstanceEx().findVisibleFrame();
    }

    // don't show the dialog multiple times - ensure that other instances are closed / hidden
    final WelcomeScreenDialog other = instance.get();
    if (other != null && other.isVisible()) {
      other.dispose(); // closes dialog without triggering callback DoCancelAction
    }

    final WelcomeScreenDialog dialog = new WelcomeScreenDialog(parent);
    // The reference is replaced before showing, so the next call to show() finds this dialog.
    instance = new WeakReference<WelcomeScreenDialog>(dialog);
    dialog.show();
  }

  @Nullable
  public final JComponent getPreferredFocusedComponent() {
    // Returns DialogWrapper's inherited preferred-focus field as it is.
    return myPreferredFocusedComponent;
  }
}
