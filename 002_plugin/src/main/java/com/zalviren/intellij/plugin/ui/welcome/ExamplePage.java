/*
 * Builds a two-row welcome panel. The top cell holds an HTML pane with four message paragraphs
 * separated by empty divs. Below it sits an example screenshot.
 */
package com.zalviren.intellij.plugin.ui.welcome;

import com.zalviren.intellij.plugin.messages.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;

import javax.swing.JPanel;

public final class ExamplePage extends AbstractWelcomePage implements WelcomePage {

  @Override
  public final String getTitle() {
    return Messages.welcomeTitle;
  }

  @Override
  public final JPanel createPanel() {
    final GridBagLayout gridBagLayout = new GridBagLayout();
    final JPanel panel = new JPanel(gridBagLayout);
    panel.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
    GridBagConstraints contraints =
        createConstraints(1, 1, 1, 1);
    // MessageFormat puts the four paragraphs into {0}..{3}, and the empty divs between them add
    // vertical gaps.
    panel.add(createHtmlPane(
        MessageFormat.format("<html><div>{0}</div><div></div><div>{1}</div><div>"
                + "</div><div>{2}</div><div></div><div>{3}</div></html>",
            Messages.exampleFirstParagraph,
            Messages.exampleSecondParagraph,
            Messages.exampleThirdParagraph,
            Messages.exampleFourthParagraph)),
        contraints);
    // The image cell is set to anchor NORTH and fill NONE, so the picture keeps its natural size
    // at the top of its cell instead of stretching like the text above.
    GridBagConstraints imageContraints = createConstraints(1, 2,
        1, 1);
    imageContraints.anchor = GridBagConstraints.NORTH;
    imageContraints.fill = GridBagConstraints.NONE;
    panel.add(createImage("/images/example.png"), imageContraints);
    return panel;
  }
}
