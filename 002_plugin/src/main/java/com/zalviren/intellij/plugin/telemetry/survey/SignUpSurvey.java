package com.zalviren.intellij.plugin.telemetry.survey;

import com.zalviren.intellij.plugin.strings.PluginStrings;
import com.intellij.ide.BrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.time.LocalDateTime;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.html.HTMLDocument;

import org.apache.commons.validator.EmailValidator;

/**
 * Sign-up form collecting the user's e-mail address, their agreement and their newsletter choice.
 * */
public class SignUpSurvey implements Survey, SurveyData {

  private JPanel surveyContent;
  private JLabel image;
  private JCheckBox userAgreement;
  private JCheckBox newsletter;
  private JLabel emailLabel;
  private JLabel heading;
  private JTextField email;
  private JTextPane userAgreementLabel;
  private JPanel userAgreementPanel;

  private boolean mouseOnHyperlink = false;

  public SignUpSurvey() {
    $$$setupUI$$$();
  }

  /** Gets the survey name used in telemetry. */
  @Override
  public String getSurveyName() {
    return "signup-survey";
  }

  /**
   * Gets the telemetry name.
   */
  @Override
  public String getTelemetryName() {
    return "Signup Form";
  }

  /** Creates the center panel of the dialog. */
  @Override
  public JComponent createCenterPanel() {
    heading.setText(SurveyUiUtils.toHtml(PluginStrings.SIGN_UP_SURVEY_HEADING));
    emailLabel.setText(SurveyUiUtils.toHtml(PluginStrings.SIGN_UP_SURVEY_EMAIL));
    newsletter.setText(SurveyUiUtils.toHtml(PluginStrings.SIGN_UP_SURVEY_OPTION));
    setupUserAgreementLabel();
    SurveyUiUtils.setLogoIcon(image);
    return surveyContent;
  }

  private void setupUserAgreementLabel() {
    userAgreementLabel.setContentType("text/html");
    userAgreementLabel.setOpaque(false);
    userAgreementLabel.setDocument(new HTMLDocument());

    userAgreementLabel.setEditable(false);

    String agreementText = PluginStrings.SURVEY_USER_AGREEMENT
        .replace("<a href", "<u><a style=\"color: #377cb9\" href")
        .replace("</a>", "</a></u>");

    userAgreementLabel.setText(SurveyUiUtils.toHtml(agreementText));
    Font labelFont = newsletter.getFont();
    userAgreementLabel.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    userAgreementLabel.setFont(labelFont);
    userAgreementLabel.addHyperlinkListener(
        event -> {
          final HyperlinkEvent.EventType eventType = event.getEventType();
          if (HyperlinkEvent.EventType.ACTIVATED.equals(eventType)) {
            BrowserUtil.browse(event.getURL());
          } else if (HyperlinkEvent.EventType.ENTERED.equals(eventType)) {
            mouseOnHyperlink = true;
          } else if (HyperlinkEvent.EventType.EXITED.equals(eventType)) {
            mouseOnHyperlink = false;
          }
        });
    // clicking the agreement text outside a link toggles the agreement checkbox
    userAgreementLabel.addMouseListener(
        new MouseInputAdapter() {
          @Override
          public void mouseClicked(final MouseEvent e) {
            super.mouseClicked(e);
            if (!mouseOnHyperlink) {
              userAgreement.setSelected(!userAgreement.isSelected());
            }
          }
        });
  }

  /** Signals if this dialog should show "do not show again" checkbox. */
  @Override
  public boolean shouldAllowDoNotShow() {
    return false;
  }

  /** Sets up listeners on the form submit button and form entry components. */
  @Override
  public void registerSubmitButton(JButton submitButton) {
    submitButton.setEnabled(isFormValid());

    userAgreement.addActionListener(e -> submitButton.setEnabled(isFormValid()));

    email
        .getDocument()
        .addDocumentListener(
            new DocumentListener() {
              @Override
              public void insertUpdate(DocumentEvent e) {
                submitButton.setEnabled(isFormValid());
              }

              @Override
              public void removeUpdate(DocumentEvent e) {
                submitButton.setEnabled(isFormValid());
              }

              @Override
              public void changedUpdate(DocumentEvent e) {
                submitButton.setEnabled(isFormValid());
              }
            });
  }

  /** Gets the data entered into the form by the user. */
  @Override
  public SurveyData getData() {
    return new SignUpSurveyResult(this.email.getText(), this.newsletter.isSelected());
  }

  private boolean isFormValid() {
    final String emailValue = email.getText();
    final EmailValidator emailValidator = EmailValidator.getInstance();
    return userAgreement.isSelected() && emailValidator.isValid(emailValue);
  }

  @Override
  public Map<String, Map<String, Object>> getResult(boolean doNotShow) {
    return getData().getResult(doNotShow);
  }

  @Override
  public LocalDateTime getLastShown(boolean doNotShow, boolean surveysDisabled) {
    final LocalDateTime lastShown;
    if (doNotShow) {
      lastShown = LocalDateTime.MAX;
    } else if (surveysDisabled) {
      lastShown = LocalDateTime.MIN;
    } else {
      lastShown = LocalDateTime.now();
    }
    return lastShown;
  }

  @Override
  public boolean shouldShow(
      LocalDateTime lastUsedDate,
      LocalDateTime lastShownDate,
      Survey.SurveyTrigger trigger,
      boolean doNotShow,
      boolean surveysDisabled) {
    return false;
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer >>> IMPORTANT!! <<< DO NOT edit this method OR call
   * it in your code! DO NOT call this method from your constructor!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    surveyContent = new JPanel();
    surveyContent.setLayout(
        new FormLayout(
            "fill:75px:noGrow,left:4dlu:noGrow,fill:250px:noGrow,left:d:noGrow,fill:129px:grow",
            "center:64px:noGrow,top:3dlu:noGrow,center:max(d;4px):noGrow,top:3dlu:noGrow,center:max(d;4px):noGrow,top:3dlu:noGrow,center:max(d;4px):noGrow"));
    surveyContent.setPreferredSize(new Dimension(520, 220));
    surveyContent.setBorder(
        BorderFactory.createTitledBorder(
            BorderFactory.createEmptyBorder(0, 16, 16, 16), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    JPanel panel1 = new JPanel();
    panel1.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:214px:grow", "center:d:grow"));
    surveyContent.add(
        panel1,
        new CellConstraints(
            1, 1, 5, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    image = new JLabel();
    image.setIcon(new ImageIcon(getClass().getResource("/icons/diffblue.png")));
    image.setMaximumSize(new Dimension(64, 64));
    image.setMinimumSize(new Dimension(64, 64));
    image.setPreferredSize(new Dimension(64, 64));
    image.setText("");
    panel1.add(
        image,
        new CellConstraints(
            1, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    heading = new JLabel();
    heading.setText("");
    panel1.add(heading, new CellConstraints(3, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    emailLabel = new JLabel();
    emailLabel.setText("");
    surveyContent.add(emailLabel, new CellConstraints(1, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    newsletter = new JCheckBox();
    newsletter.setText("");
    surveyContent.add(newsletter, new CellConstraints(1, 7, 5, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    email = new JTextField();
    surveyContent.add(email, new CellConstraints(3, 3, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    userAgreementPanel = new JPanel();
    userAgreementPanel.setLayout(new FormLayout("fill:22px:noGrow,left:0dlu:noGrow,fill:d:grow", "center:d:grow"));
    surveyContent.add(
        userAgreementPanel,
        new CellConstraints(
            1, 5, 5, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    userAgreement = new JCheckBox();
    userAgreement.setMargin(new Insets(1, 1, 0, 0));
    userAgreement.setSelected(true);
    userAgreement.setText("");
    userAgreementPanel.add(
        userAgreement,
        new CellConstraints(
            1, 1, 1, 1, CellConstraints.DEFAULT, CellConstraints.DEFAULT, new Insets(0, 0, 0, 0)));
    userAgreementLabel = new JTextPane();
    userAgreementLabel.setAlignmentX(0.0f);
    userAgreementLabel.setAlignmentY(0.0f);
    userAgreementLabel.setEditable(false);
    userAgreementLabel.setText("");
    userAgreementPanel.add(
        userAgreementLabel,
        new CellConstraints(
            3, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL, new Insets(0, 0, 0, 0)));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() {
    return surveyContent;
  }

}
