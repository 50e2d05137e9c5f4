/*
 * Builds a panel that explains test types. An intro row spans both columns. Five rows follow, each
 * pairing an icon in column 1 with its HTML text in column 2. A fixed-height spacer ends the
 * panel. Two private helpers make the icon and text constraints, and each text cell's horizontal
 * weight is then raised so the text column gets most of the spare width.
 */
package com.zalviren.intellij.plugin.ui.welcome;

import com.zalviren.intellij.plugin.messages.Messages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class TestTypesPage extends AbstractWelcomePage implements WelcomePage {

  @Override
  public final String getTitle() {
    return Messages.welcomeTitle;
  }

  @Override
  public final JPanel createPanel() {
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
    // Width 2 lets the intro span both the icon and text columns.
    GridBagConstraints constraints =
        createConstraints(1, 1, 1, 2);
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // With weighty 0, the intro row takes no spare height, and it is anchored to the top,
    // stretching only horizontally.
    constraints.weighty = 0.0;
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div>", Messages.testTypesIntro)),
        constraints);

    panel.add(createImage("/images/writetestslight.png"),
        createLabelConstraints(1, 2, 1, 1));
    GridBagConstraints writeTestsConstraints = createTextConstraints(2, 2, 1, 1);
    // GridBag uses the largest weight in each column. With 5.0 here against 1.0 for the icons, the
    // text column gets 5/6 of spare width: for example, 600 spare pixels give 500 to text and 100
    // to icons.
    writeTestsConstraints.weightx = 5.0;
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div>", Messages.writeTestsText)),
        writeTestsConstraints);

    panel.add(createImage("/images/testMaintenanceLight.png"),
        createLabelConstraints(1, 3, 1, 1));
    GridBagConstraints maintenanceConstraints = createTextConstraints(2, 3, 1, 1);
    maintenanceConstraints.weightx = 5.0;
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div>", Messages.testMaintenanceText)),
        maintenanceConstraints);

    panel.add(createImage("/images/deleteTestsLight.png"),
        createLabelConstraints(1, 4, 1, 1));
    GridBagConstraints deleteTestsConstraints = createTextConstraints(2, 4, 1, 1);
    deleteTestsConstraints.weightx = 5.0;
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div>", Messages.deleteTestsText)),
        deleteTestsConstraints);

    panel.add(createImage("/images/untestableLight.png"),
        createLabelConstraints(1, 5, 1, 1));
    GridBagConstraints untestableConstraints = createTextConstraints(2, 5, 1, 1);
    untestableConstraints.weightx = 5.0;
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div>", Messages.untestableText)),
        untestableConstraints);

    panel.add(createImage("/images/untestableintendedlight.png"),
        createLabelConstraints(1, 6, 1, 1));
    GridBagConstraints untestableIntendedConstraints = createTextConstraints(2, 6, 1, 1);
    untestableIntendedConstraints.weightx = 5.0;
    panel.add(createHtmlPane(MessageFormat.format("<div>{0}</div>", Messages.untestableIntendedText)),
        untestableIntendedConstraints);

    // fixed-height spacer below the last row
    final int strutHeight = 80;
    // An anonymous label that reports the same 1×strutHeight size as its preferred, minimum and
    // maximum, so it asks for exactly 80 pixels of height.
    Component verticalStrut = new JLabel() {

      private int height = strutHeight;

      @Override
      public Dimension getPreferredSize() {
        return new Dimension(1, height);
      }

      @Override
      public Dimension getMinimumSize() {
        return new Dimension(1, height);
      }

      @Override
      public Dimension getMaximumSize() {
        return new Dimension(1, height);
      }
    };
    // The spacer spans both columns in row 7 and keeps the weighty of 1.0 from createConstraints.
    panel.add(verticalStrut, createConstraints(1, 7, 1, 2));

    return panel;
  }

  /**
   * Only gridY is used: the cell is always column 1 and one cell in size. Anchor EAST puts the
   * icon against the text column, with no internal padding.
   */
  private static GridBagConstraints createLabelConstraints(int gridX, int gridY, int gridHeight,
      int gridWidth) {
    GridBagConstraints constraints = createConstraints(1, gridY, 1, 1);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.ipadx = 0;
    constraints.ipady = 0;
    return constraints;
  }

  /**
   * Only gridY is used: the cell is always column 2 and one cell in size. The text is aligned left
   * and stretched horizontally, with no padding.
   */
  private static GridBagConstraints createTextConstraints(int gridX, int gridY, int gridHeight,
      int gridWidth) {
    final GridBagConstraints constraints = createConstraints(2, gridY, 1,
        1);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.ipadx = 0;
    constraints.ipady = 0;
    return constraints;
  }
}
