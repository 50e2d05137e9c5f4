/*
 * Builds a two-column panel. On the left, an HTML pane of four message paragraphs spans three
 * rows. On the right are three screenshots, one per row, so each image sits beside part of the
 * text.
 */
package com.zalviren.intellij.plugin.ui.welcome;

import com.zalviren.intellij.plugin.messages.Messages;

import java.awt.GridBagLayout;
import java.text.MessageFormat;

import javax.swing.JPanel;

public class FirstTestPage extends AbstractWelcomePage implements WelcomePage {

  @Override
  public final String getTitle() {
    return Messages.firstTestTitle;
  }

  @Override
  public final JPanel createPanel() {
    final GridBagLayout gridBagLayout = new GridBagLayout();
    final JPanel panel = new JPanel(gridBagLayout);

    // left hand column; text spanning three rows
    panel.add(createHtmlPane(
        MessageFormat.format("<html><p>{0}</p><p>{1}</p><p>{2}</p><p>{3}</p></html>",
            Messages.firstTestFirstParagraph,
            Messages.firstTestSecondParagraph,
            Messages.firstTestThirdParagraph,
            Messages.firstTestFourthParagraph)),
        createConstraints(1, 1, 3, 1));

    // right hand column; images
    panel.add(
        createImage("/images/write-your-first-test-right-hand-side-upper.png"),
        createConstraints(2, 1, 1, 1));
    // Rows 2 and 3 of column 2 line up beside the lower two thirds of the text pane, which spans
    // rows 1 to 3.
    panel.add(
        createImage("/images/write-your-first-test-right-hand-side-lower.png"),
        createConstraints(2, 2, 1, 1));
    panel.add(
        createImage("/images/write-your-first-test-right-hand-side-runconfigurations.png"),
        createConstraints(2, 3, 1, 1));
    return panel;

  }

}
