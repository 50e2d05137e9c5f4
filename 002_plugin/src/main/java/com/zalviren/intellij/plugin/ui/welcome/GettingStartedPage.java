/*
 * Builds a two-column panel. The top row holds the logo and a bold heading. Below them, a
 * screenshot, intro text, a step list and a documentation link each span both columns. The step
 * list is a plain JTextPane rather than HTML, so that an icon image can be placed wherever the
 * message text contains "{}".
 */
package com.zalviren.intellij.plugin.ui.welcome;

import com.zalviren.intellij.plugin.messages.Messages;

import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public final class GettingStartedPage extends AbstractWelcomePage implements WelcomePage {

  @Override
  public final String getTitle() {
    return Messages.welcomeTitle;
  }

  @Override
  public final JPanel createPanel() {
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
    panel.add(createLogo(),
        createConstraints(1, 1, 1, 1));
    final JLabel label = new JLabel(Messages.gettingStartedHeading);
    final Font font = label.getFont();
    // Keeps the label's existing style, adds bold, and raises the size by 4 points; for example, a
    // 13-point font becomes 17.
    label.setFont(font.deriveFont(font.getStyle() | Font.BOLD, font.getSize() + 4));
    panel.add(label,
        createConstraints(2, 1, 1, 1));
    // A width of 2 makes the image span both columns under the logo and heading.
    panel.add(createImage("/images/getting-started.png"),
        createConstraints(1, 2, 1,
            2));
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div>", Messages.gettingStartedText)),
        createConstraints(1, 3, 1, 2));
    // each "{}" in the text is replaced by the write-tests icon
    final String[] textParts = Messages.gettingStartedSteps.split("\\{}");
    final JTextPane stepsPane = new JTextPane();
    ImageIcon writeTestsIcon =
        new ImageIcon(FirstTestPage.class.getResource("/images/writetestssmall.png"));
    // The 25-pixel side margins match the horizontal margins of the HTML panes above and below.
    stepsPane.setMargin(new Insets(0, 25, 0, 25));
    stepsPane.setEditable(false);
    stepsPane.setText(textParts[0]);
    try {
      Document doc = stepsPane.getDocument();
      for (int i = 1; i < textParts.length; ++i) {
        // Each icon goes in at the caret, and the following text part is appended at the
        // document's end.
        stepsPane.insertIcon(writeTestsIcon);
        doc.insertString(doc.getLength(), textParts[i], null);
      }
    } catch (BadLocationException e) {
      // ignored: the offset always comes from the document itself
    }
    panel.add(stepsPane,
        createConstraints(1, 4, 1, 2));
    // The inner format puts the docs URL into the link message's {0}.
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div>",
        MessageFormat.format(Messages.gettingStartedDocsLink,
            "https://docs.vendor.example/getting-started/intellij/commercial/?utm_source=intellij&utm_medium=popup&utm_campaign=welcome"))),
        createConstraints(1, 5, 1, 2));
    return panel;
  }
}
