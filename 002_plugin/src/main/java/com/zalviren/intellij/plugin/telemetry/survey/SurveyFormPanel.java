/*
 * Builds a single-choice survey form with six radio options, three text inputs tied to options 1,
 * 3 and 5, and a comment area with a character counter. It turns the current state into
 * ResponseData. The constructor runs setupUi first to create empty widgets in a FormLayout grid,
 * then stores the texts. createCenterPanel must come next, to group the buttons, apply the texts
 * as HTML and attach listeners. After registerSubmitButton, the submit button is enabled only
 * while some option is selected.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SurveyFormPanel implements SurveyForm {

  private final String headerText;
  private final String introText;
  private final String option1Text;
  private final String input1Prompt;
  private final String option2Text;
  private final String option3Text;
  private final String option4Text;
  private final String option5Text;
  private final String option6Text;
  private final String input3Prompt;
  private final String input5Prompt;

  private JPanel formPanel;
  private JTextField option1Input;
  private JRadioButton option1Button;
  private JRadioButton option2Button;
  private JRadioButton option3Button;
  private JRadioButton option4Button;
  private JRadioButton option5Button;
  private JRadioButton option6Button;
  private JTextArea commentArea;
  private JLabel logoLabel;
  private JLabel headerLabel;
  private JLabel introLabel;
  private JLabel option1Label;
  private JLabel charCountLabel;
  private JTextField option3Input;
  private JLabel option3Label;
  private JTextField option5Input;
  private JLabel option5Label;
  /**
   * Null until registerSubmitButton is called; updateSubmitState does nothing while it is null.
   */
  private JButton submitButton;

  /**
   * Holds the six option buttons so at most one is selected. getOptionButtons reads them back from
   * here, so it returns an empty list until createCenterPanel has added them.
   */
  private final ButtonGroup optionGroup = new ButtonGroup();
  private final String email;

  public SurveyFormPanel(String headerText, String email) {
    // Runs before the final text fields are assigned, so setupUi can only create widgets with
    // empty texts. The real texts are applied in createCenterPanel.
    setupUi();
    this.headerText = headerText;
    this.introText = StringDecryptor.encryptedString190;
    this.option1Text = StringDecryptor.encryptedString184;
    this.input1Prompt = StringDecryptor.encryptedString189;
    this.option2Text = StringDecryptor.encryptedString185;
    this.option3Text = StringDecryptor.encryptedString181;
    this.input3Prompt = StringDecryptor.encryptedString182;
    this.option4Text = StringDecryptor.encryptedString191;
    this.option5Text = StringDecryptor.encryptedString186;
    this.input5Prompt = StringDecryptor.encryptedString187;
    this.option6Text = StringDecryptor.encryptedString188;
    this.email = email;
  }

  /** Builds the form's components and layout. */
  private void setupUi() {
    formPanel = new JPanel();
    // The seven columns alternate content and 4dlu gaps: column 1 is 260px, column 3 is sized to
    // its content, column 5 is 150px, and column 7 is 123px and grows. Of the 25 rows, odd rows
    // hold content and even rows are gaps. Row 1 is the 64px header, 3 the intro, 5 option 1, 7
    // its label and input, 9 option 2, 11 option 3, 13 its input, 15 option 4, 17 option 5, 19 its
    // input, 21 option 6, 23 the counter, and 25 the growing comment area.
    formPanel.setLayout(
        new FormLayout(
            "fill:260px:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:150px:noGrow,left:4dlu:noGrow,fill:123px:grow",
            "center:64px:noGrow,top:5dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:22px:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:22px:noGrow,top:3dlu:noGrow,center:max(d;4px):noGrow,top:3dlu:noGrow,center:max(d;4px):noGrow,top:3dlu:noGrow,center:max(d;4px):noGrow,top:3dlu:noGrow,center:max(d;4px):noGrow,top:3dlu:noGrow,center:max(d;4px):noGrow,top:3dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:3dlu:noGrow,center:d:grow"));
    // Minimum and preferred size are both 600x438, so the enclosing scroll pane scrolls once the
    // dialog is smaller than that.
    formPanel.setMinimumSize(new Dimension(600, 438));
    formPanel.setPreferredSize(new Dimension(600, 438));
    // A titled border with no title, used only for its empty padding: 0 at the top and 16 on the
    // left, bottom and right.
    formPanel.setBorder(
        BorderFactory.createTitledBorder(
            BorderFactory.createEmptyBorder(0, 16, 16, 16), null, 0, 0, null, null));

    option1Button = new JRadioButton();
    option1Button.setText("");
    // CellConstraints arguments are column, row, column span and row span, then alignments and
    // insets. Option 1 spans one column, while options 2 to 6 span all seven.
    formPanel.add(
        option1Button,
        new CellConstraints(
            1, 5, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    option2Button = new JRadioButton();
    option2Button.setText("");
    formPanel.add(
        option2Button,
        new CellConstraints(
            1, 9, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    option3Button = new JRadioButton();
    option3Button.setText("");
    formPanel.add(
        option3Button,
        new CellConstraints(
            1, 11, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    option4Button = new JRadioButton();
    option4Button.setText("");
    formPanel.add(
        option4Button,
        new CellConstraints(
            1, 15, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    option5Button = new JRadioButton();
    option5Button.setText("");
    formPanel.add(
        option5Button,
        new CellConstraints(
            1, 17, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    option6Button = new JRadioButton();
    option6Button.setText("");
    formPanel.add(
        option6Button,
        new CellConstraints(
            1, 21, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    charCountLabel = new JLabel();
    charCountLabel.setText("");
    formPanel.add(
        charCountLabel,
        new CellConstraints(
            1, 23, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    // Line wrapping keeps long comments within the form's width. FILL in both directions lets the
    // area take up the growing last row.
    commentArea = new JTextArea();
    commentArea.setLineWrap(true);
    formPanel.add(
        commentArea,
        new CellConstraints(
            1, 25, 7, 1, CellConstraints.FILL, CellConstraints.FILL, new Insets(0, 0, 0, 0)));

    // Nested grid for row 1: the logo in column 1, a 4dlu gap, then the header text in the growing
    // column 3.
    JPanel headerPanel = new JPanel();
    headerPanel.setLayout(
        new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:grow"));
    formPanel.add(
        headerPanel,
        new CellConstraints(
            1, 1, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    headerLabel = new JLabel();
    headerLabel.setText("");
    headerPanel.add(
        headerLabel,
        new CellConstraints(
            3, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    logoLabel = new JLabel();
    // Initial icon from a classpath resource. setLogoIcon in createCenterPanel replaces it when it
    // finds its own icon.
    logoLabel.setIcon(new ImageIcon(getClass().getResource("/icons/diffblue.png")));
    logoLabel.setMaximumSize(new Dimension(64, 64));
    logoLabel.setMinimumSize(new Dimension(64, 64));
    logoLabel.setPreferredSize(new Dimension(64, 64));
    logoLabel.setText("");
    headerPanel.add(
        logoLabel,
        new CellConstraints(
            1, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    introLabel = new JLabel();
    introLabel.setText("");
    formPanel.add(
        introLabel,
        new CellConstraints(
            1, 3, 7, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    option1Input = new JTextField();
    option1Input.setText("");
    // Each text input spans columns 5 to 7 of its row, beside a right-aligned prompt label in
    // column 1.
    formPanel.add(
        option1Input,
        new CellConstraints(
            5, 7, 3, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    option1Label = new JLabel();
    option1Label.setText("");
    formPanel.add(
        option1Label,
        new CellConstraints(
            1, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    option5Input = new JTextField();
    formPanel.add(
        option5Input,
        new CellConstraints(
            5, 19, 3, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    option5Label = new JLabel();
    option5Label.setText("");
    formPanel.add(
        option5Label,
        new CellConstraints(
            1, 19, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    option3Input = new JTextField();
    formPanel.add(
        option3Input,
        new CellConstraints(
            5, 13, 3, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    option3Label = new JLabel();
    option3Label.setText("");
    formPanel.add(
        option3Label,
        new CellConstraints(
            1, 13, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));

    option1Label.setLabelFor(option1Input);
    option5Label.setLabelFor(option5Input);
    option3Label.setLabelFor(option3Input);
  }

  @Override
  public JComponent createCenterPanel() {
    // Grouping makes the six options mutually exclusive. It happens here rather than in setupUi,
    // so getOptionButtons and the listeners below depend on this method having run.
    optionGroup.add(option1Button);
    optionGroup.add(option2Button);
    optionGroup.add(option3Button);
    optionGroup.add(option4Button);
    optionGroup.add(option5Button);
    optionGroup.add(option6Button);

    // Every click on an option re-evaluates both the submit button and which text input is
    // editable.
    getOptionButtons().forEach(button -> button.addActionListener(it -> updateSubmitState()));
    getOptionButtons().forEach(button -> button.addActionListener(it -> updateInputEditable()));

    // Texts are wrapped in html tags so Swing labels and buttons render and wrap them as HTML.
    headerLabel.setText(SurveyUiUtils.toHtml(headerText));
    introLabel.setText(SurveyUiUtils.toHtml(introText));

    option1Button.setText(SurveyUiUtils.toHtml(option1Text));
    option1Label.setText(SurveyUiUtils.toHtml(input1Prompt));
    option2Button.setText(SurveyUiUtils.toHtml(option2Text));

    option3Button.setText(SurveyUiUtils.toHtml(option3Text));
    option3Label.setText(SurveyUiUtils.toHtml(input3Prompt));
    option4Button.setText(SurveyUiUtils.toHtml(option4Text));
    option5Button.setText(SurveyUiUtils.toHtml(option5Text));
    option5Label.setText(SurveyUiUtils.toHtml(input5Prompt));
    option6Button.setText(SurveyUiUtils.toHtml(option6Text));

    // Sets the counter and makes all three inputs read-only, since no option is selected yet.
    // submitButton is usually still null here, so registerSubmitButton applies the submit state
    // again.
    updateCharCount();
    updateSubmitState();
    updateInputEditable();
    // Every insert, removal or attribute change in the comment recomputes the remaining-character
    // count.
    commentArea
        .getDocument()
        .addDocumentListener(
            new DocumentListener() {
              @Override
              public void insertUpdate(DocumentEvent e) {
                updateCharCount();
              }

              @Override
              public void removeUpdate(DocumentEvent e) {
                updateCharCount();
              }

              @Override
              public void changedUpdate(DocumentEvent e) {
                updateCharCount();
              }
            });

    SurveyUiUtils.setLogoIcon(logoLabel);
    return formPanel;
  }

  @Override
  public void registerSubmitButton(JButton submitButton) {
    this.submitButton = submitButton;
    updateSubmitState();
  }

  @Override
  public SurveyData getData() {
    // A snapshot taken when called. All three text inputs are read even when their option is not
    // selected, so text typed before switching to another option is still included.
    return new ResponseData(
        email,
        option1Button.isSelected(),
        option2Button.isSelected(),
        option3Button.isSelected(),
        option3Input.getText(),
        option4Button.isSelected(),
        option5Button.isSelected(),
        option5Input.getText(),
        option6Button.isSelected(),
        option1Input.getText(),
        commentArea.getText());
  }

  private void updateSubmitState() {
    if (submitButton != null) {
      // For example, with nothing selected this gives false and a disabled button; clicking option
      // 4 fires the listener and enables the button.
      submitButton.setEnabled(anyOptionSelected());
    }
  }

  private boolean anyOptionSelected() {
    return getOptionButtons().stream().anyMatch(AbstractButton::isSelected);
  }

  private List<AbstractButton> getOptionButtons() {
    // Copies the group's enumeration into a list so callers can stream and iterate over it. The
    // returned list cannot be modified.
    Enumeration<AbstractButton> allButtons = optionGroup.getElements();

    List<AbstractButton> options = new ArrayList<>();
    while (allButtons.hasMoreElements()) {
      options.add(allButtons.nextElement());
    }

    return Collections.unmodifiableList(options);
  }

  private void updateInputEditable() {
    // Each input is editable only while its own option is selected. For example, choosing option 3
    // unlocks option3Input and locks the other two, which keep any text already typed.
    option1Input.setEditable(option1Button.isSelected());
    option5Input.setEditable(option5Button.isSelected());
    option3Input.setEditable(option3Button.isSelected());
  }

  private void updateCharCount() {
    // The remaining count is 255 minus the comment's current length. For example, with 40
    // characters typed the suffix reads (255 max characters, 215 remaining).
    charCountLabel.setText(
        SurveyUiUtils.toHtml(
            StringDecryptor.encryptedString183
                + String.format(
                    " (%d max characters, %d remaining)",
                    255,
                    255 - commentArea.getText().length())));
  }
}
