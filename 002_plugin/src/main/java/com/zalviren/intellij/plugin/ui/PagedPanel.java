/*
 * Welcome wizard panel that stacks one card per page in a CardLayout and moves through the cards
 * with Previous and Next actions, which the owning dialog shows as its buttons. currentPage
 * mirrors the visible card: each move changes the index and the card together, then updateDisplay
 * copies the page title into the dialog and re-enables the buttons. The page list and the card
 * children are filled in the same order, so the index always names the card on show.
 */
package com.zalviren.intellij.plugin.ui;

import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.ui.welcome.ExamplePage;
import com.zalviren.intellij.plugin.ui.welcome.FreeTrialPage;
import com.zalviren.intellij.plugin.ui.welcome.GettingStartedPage;
import com.zalviren.intellij.plugin.ui.welcome.TestTypesPage;
import com.zalviren.intellij.plugin.ui.welcome.WelcomePage;
import com.intellij.util.ui.JBDimension;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

public final class PagedPanel extends JPanel {
  /**
   * Package-private so WelcomeScreenDialog can place the two actions among its buttons.
   */
  final PreviousAction previousAction;
  final NextAction nextAction;
  /**
   * Zero-based; the dialog adds one when it reports the page number.
   */
  private int currentPage = 0;
  private final List<WelcomePage> pages;
  private WelcomeScreenDialog dialog;
  private final CardLayout cardLayout;

  public PagedPanel(WelcomeScreenDialog dialog) {
    this.dialog = dialog;
    cardLayout = new CardLayout();
    setLayout(cardLayout);
    previousAction = new PreviousAction();
    nextAction = new NextAction();
    // The list must exist before the add calls below start filling it.
    pages = new ArrayList<WelcomePage>();

    // add pages
    add(new GettingStartedPage());
    // The order of these calls sets both the card order and the page numbering.
    add(new TestTypesPage());
    add(new ExamplePage());
    add(new FreeTrialPage());

    updateDisplay(); // get stuff that's based on currentPage updated now that it's 0
  }

  @Override
  public final Dimension getPreferredSize() {
    // JBDimension scales the 500 by 400 size for the screen's UI scale.
    return new JBDimension(500, 400);
  }

  /**
   * Keeps the page list and the CardLayout children in the same order, which lets currentPage
   * index both.
   */
  private void add(WelcomePage page) {
    pages.add(page);
    add(page.createPanel());
  }

  private boolean atFirstPage() {
    return currentPage == 0;
  }

  private boolean atLastPage() {
    // With the four pages added, this is true at index 3.
    return currentPage == pages.size() - 1;
  }

  private void previous() {
    if (atFirstPage()) return;
    currentPage--;
    // CardLayout.previous wraps from the first card to the last, so the guard above is needed to
    // keep the index and the card in step.
    cardLayout.previous(this);
    updateDisplay();
  }

  private void next() {
    if (atLastPage()) return;
    currentPage++;
    cardLayout.next(this);
    updateDisplay();
  }

  private void updateDisplay() {
    updateTitle();
    enableDisableNextPrevious();
  }

  private void updateTitle() {
    // The range check keeps a bad index from reaching pages.get.
    if (currentPage < 0 || currentPage > pages.size() - 1) return;
    dialog.setTitle(pages.get(currentPage).getTitle());
  }

  /**
   * Each action works out its enabled state from currentPage, so this must run after every change
   * of the index.
   */
  private void enableDisableNextPrevious() {
    previousAction.updateEnabledDisabled();
    nextAction.updateEnabledDisabled();
  }

  final class PreviousAction extends AbstractAction {
    private PagedPanel panel;

    PreviousAction() {
      super(StringDecryptor.previousActionText);
      this.panel = PagedPanel.this;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
      panel.previous();
    }

    public final void updateEnabledDisabled() {
      setEnabled(!panel.atFirstPage());
    }
  }

  final class NextAction extends AbstractAction {
    private PagedPanel panel;

    NextAction() {
      super(StringDecryptor.nextActionText);
      this.panel = PagedPanel.this;
      // These DialogWrapper keys make Next the default button and give it the first focus, so
      // Enter moves the wizard forward.
      putValue("DefaultAction", Boolean.TRUE);
      putValue("FocusedAction", Boolean.TRUE);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
      panel.next();
    }

    public final void updateEnabledDisabled() {
      setEnabled(!panel.atLastPage());
    }
  }

  /**
   * Read by the dialog when it closes, for its analytics report.
   */
  public final int getCurrentPage() {
    return currentPage;
  }
}
