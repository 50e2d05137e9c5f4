/*
 * Builds a two-tab Swing settings page and edits a shared CoverSettingsConfig state through it.
 * One tab holds the test generation options; the other holds product information and the usage
 * statistics opt-in. The constructor only builds widgets, so initialize must follow: it fetches
 * the settings object, copies its values into the widgets and attaches all listeners. After that,
 * every text, checkbox or combo box edit sets a modified flag, while extra listeners validate
 * fields as the user types and keep the inlining preset and its checkboxes in step. applySettings
 * validates both naming templates and then writes every widget back; reset reloads the widgets and
 * clears the flag.
 */
package com.zalviren.intellij.plugin.preferences;

import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.backend.Backend;
import com.zalviren.cover.options.validation.EntryListValidator;
import com.zalviren.intellij.plugin.actions.BrowserOpener;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig.InliningOption;
import com.zalviren.intellij.plugin.startup.PluginVersion;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.telemetry.reporting.ErrorReporter;
import com.zalviren.tir2jdt.NamingTemplate;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

/**
 * The class is its own document listener (through SimpleDocumentListener) and item listener, so
 * one instance can be attached to every editable widget and record any change in isModified. The
 * other listeners are lambdas and anonymous classes created in initialize.
 */
public final class TestGenerationSettingsPanel extends SimpleDocumentListener implements ItemListener {

  /**
   * Looked up when the panel object is constructed, so construction needs a running application.
   * loadSettings uses it only to ask whether error reports can be submitted.
   */
  private final TelemetryService telemetryService =
      ApplicationManager.getApplication().getService(TelemetryService.class);
  private JPanel rootPanel;
  private JCheckBox collectAnalyticsCheckBox;
  private JTextField classNameTemplateField;
  private JLabel classNameErrorLabel;
  private JTextField methodNameTemplateField;
  private JLabel methodNameErrorLabel;
  private JCheckBox showCommentsCheckBox;
  private JCheckBox inlineImmediateValuesCheckBox;
  private JCheckBox inlineChainedMemberAccessesCheckBox;
  private JCheckBox inlineArrangeIntoActCheckBox;
  private JCheckBox inlineActIntoAssertCheckBox;
  private JCheckBox inlineConstructorInvocationCheckBox;
  private JComboBox<InliningOption> inliningOptionComboBox;
  private JTextPane classTemplateHelpPane;
  private JTextPane methodTemplateHelpPane;
  private JTextPane aboutPane;
  private JComboBox<String> testFrameworkComboBox;
  private JTextPane testNameSchemeHelpPane;
  private JCheckBox springIntegrationTestsCheckBox;
  private JCheckBox springTestsEnabledCheckBox;
  private JLabel activeProfilesLabel;
  private JTextField activeProfilesField;
  private JTextPane activeProfilesHelpPane;
  private JLabel activeProfilesErrorLabel;
  private JCheckBox keepTestsWithoutAssertionsCheckBox;
  private JCheckBox keepNondeterministicTestsCheckBox;
  private JCheckBox keepThrowingTestsCheckBox;
  private JCheckBox keepTestsWithViolationsCheckBox;
  private JCheckBox coverAllEnumsCheckBox;
  private JTextPane analyticsHelpPane;
  private JTextPane keepTestsWithoutAssertionsHelpPane;
  private JTextPane keepNondeterministicTestsHelpPane;
  private JTextPane keepThrowingTestsHelpPane;
  private JTextPane keepTestsWithViolationsHelpPane;
  private JTextField perMethodSuppressionField;
  private JTextPane suppressWarningsHelpPane;
  private JLabel perMethodSuppressionErrorLabel;
  private JLabel suppressWarningsLabel;
  private JTextPane sandboxOptionsHelpPane;
  private JTextField allowedJNIsField;
  private JTextPane allowedJNIsHelpPane;
  private JLabel allowedJNIsLabel;
  private JCheckBox enableSandboxingCheckBox;
  private JTextPane troubleshootingPane;

  /**
   * Assigned only in initialize. loadSettings, applySettings and reset all dereference it, so none
   * of them may run before initialize. applySettings writes into whatever object getState
   * returned.
   */
  CoverSettingsConfig settings;
  /**
   * Set to true by any document or item event from the widgets registered in registerListeners,
   * and cleared only by reset; isModified reports it.
   */
  private boolean isModified = false;

  /**
   * Only builds the component tree with its built-in defaults, for example several checkboxes that
   * start selected. Stored values and all listeners arrive in initialize.
   */
  TestGenerationSettingsPanel() {
    $$$setupUI$$$();
  }

  /**
   * Walks the component tree depth first and attaches this object to every JTextField for document
   * changes and to every JCheckBox and JComboBox for item changes. A widget placed anywhere under
   * rootPanel, in either tab, is therefore tracked without further code. Matching widgets are
   * still searched for children, because the descent below runs for every JComponent.
   */
  private void registerListeners(JComponent component) {
    if (component instanceof JTextField) {
      ((JTextField) component).getDocument().addDocumentListener(this);
    }
    if (component instanceof JCheckBox) {
      ((JCheckBox) component).addItemListener(this);
    }
    if (component instanceof JComboBox) {
      ((JComboBox)component).addItemListener(this);
    }

    // Containers such as the tabbed pane and the titled sub-panels match none of the checks above
    // but are descended into here. Children that are not JComponents are skipped.
    for (Component child : component.getComponents()) {
      if (child instanceof JComponent ) {
        registerListeners((JComponent) child);
      }
    }
  }

  /**
   * Copies every stored value into its widget and resets the hint labels. It is called by
   * initialize before any listener exists, and by reset after they exist. In the reset case each
   * change it makes fires the modified and validation listeners, which is why reset clears the
   * flag afterwards.
   */
  private void loadSettings() {

    showCommentsCheckBox.setSelected(settings.isShowComments());

    ErrorReporter errorReporter = this.telemetryService.getErrorReporter();
    // When the error reporter cannot submit, the box is forced off and disabled. applySettings
    // reads isSelected, so in that case it stores false for the analytics setting whatever value
    // was stored before.
    if (errorReporter.canSubmit()){
      collectAnalyticsCheckBox.setSelected(settings.isCollectAnalytics());
    } else {
      collectAnalyticsCheckBox.setSelected(false);
      collectAnalyticsCheckBox.setEnabled(false);
    }

    // During initialize this fires no validation, because the template validators are attached
    // later. During reset they are attached, so these calls refresh the error labels for the
    // reloaded text.
    classNameTemplateField.setText(settings.getClassNameTemplate());
    methodNameTemplateField.setText(settings.getMethodNameTemplate());
    inlineArrangeIntoActCheckBox.setSelected(settings.isInlineArrangeIntoAct());
    inlineActIntoAssertCheckBox.setSelected(settings.isInlineActIntoAssert());
    inliningOptionComboBox.setSelectedItem(settings.getCurrentInliningOption());
    inlineConstructorInvocationCheckBox.setSelected(settings.isInlineMethodInvocationFromConstructor());
    inlineChainedMemberAccessesCheckBox.setSelected(settings.isInlineChainedMemberAccesses());
    inlineImmediateValuesCheckBox.setSelected(settings.isInlineImmediateValues());
    // The combo box holds display names, so the stored framework is converted to its display name
    // before it is selected.
    testFrameworkComboBox.setSelectedItem(TestFrameworkNames.getDisplayName(settings.getCurrentTestFramework()));
    // The help panes and hint labels are given the root panel's background colour.
    methodTemplateHelpPane.setBackground(rootPanel.getBackground());
    classTemplateHelpPane.setBackground(rootPanel.getBackground());
    activeProfilesHelpPane.setBackground(rootPanel.getBackground());
    activeProfilesErrorLabel.setBackground(rootPanel.getBackground());
    // Starts with the neutral hint. The active profiles document listener swaps in an error text
    // when invalid entries appear and restores this hint when none remain.
    activeProfilesErrorLabel.setText(StringDecryptor.activeProfilesHint);
    springIntegrationTestsCheckBox.setSelected(settings.isSpringIntegrationTestsEnabled());
    springTestsEnabledCheckBox.setSelected(settings.isSpringTestsEnabled());

    // On reset, setting the text fires the profiles validator, which may replace the hint set just
    // above with an error message.
    activeProfilesField.setText(settings.getActiveProfiles());
    keepTestsWithoutAssertionsCheckBox.setSelected(settings.isKeepTestsWithoutAssertions());
    keepNondeterministicTestsCheckBox.setSelected(settings.isKeepNondeterministicTests());
    keepThrowingTestsCheckBox.setSelected(settings.isKeepThrowingTests());
    keepTestsWithViolationsCheckBox.setSelected(settings.isKeepTestsWithViolations());
    coverAllEnumsCheckBox.setSelected(settings.isCoverAllEnums());

    suppressWarningsHelpPane.setBackground(rootPanel.getBackground());
    perMethodSuppressionErrorLabel.setBackground(rootPanel.getBackground());
    // Same hint pattern as for active profiles. The suppression listener in initialize replaces it
    // with a singular or plural error text.
    perMethodSuppressionErrorLabel.setText(StringDecryptor.suppressWarningsHint);
    perMethodSuppressionField.setText(settings.getPerMethodWarningSuppression());

    allowedJNIsField.setText(settings.getAllowedJNIs());
    // The allowed JNI list is editable only while sandboxing is on. After loading, the sandboxing
    // checkbox listener keeps the two in step.
    allowedJNIsField.setEnabled(settings.isSandboxingEnabled());
    enableSandboxingCheckBox.setSelected(settings.isSandboxingEnabled());
  }

  /**
   * Call this once after construction: each call adds listeners and combo box items again. It sets
   * up the HTML panes, fetches the settings state and fills the widgets, then attaches listeners.
   * Filling comes first so that loading does not count as a user edit. The generic modified
   * listeners go on before the field validators, the preset binding and the sandboxing listener.
   */
  public final void initialize() {
      // With this client property the HTML pane renders in the component's own font and colour
      // instead of the HTML default font.
      aboutPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
      // The template receives three arguments by position: the plugin version and two
      // documentation addresses. Their order must match the placeholders in the template.
      aboutPane.setText(MessageFormat.format(StringDecryptor.aboutTextTemplate, PluginVersion.getVersion(), "https://docs.vendor.example/licenses/eula/", "https://docs.vendor.example/getting-started/intellij-plugin/"));
      // Only ACTIVATED events, which are clicks, open the browser; ENTERED and EXITED hover events
      // are ignored. getDescription passes the link's href text as written, which works even when
      // that text cannot be parsed into a URL.
      aboutPane.addHyperlinkListener(event -> {
        if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
          BrowserOpener.browse(event.getDescription(), null);
        }
    });
     // Same HTML setup as the about pane, with the privacy notice address as the only format
     // argument.
     analyticsHelpPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
     analyticsHelpPane.setText(MessageFormat.format(StringDecryptor.analyticsNoticeTemplate, "https://docs.vendor.example/privacy-notice/"));
     analyticsHelpPane.addHyperlinkListener(event -> {
       if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
         BrowserOpener.browse(event.getDescription(), null);
       }
     });

    // Fetched here rather than in the constructor. loadSettings and applySettings then work on
    // whatever object getState returns at this point.
    settings = ApplicationManager.getApplication().getService(CoverSettingsConfig.class).getState();

    // Runs before registerListeners, so that filling the widgets does not mark the page as
    // modified.
    loadSettings();

    // From here on, every text field, checkbox and combo box under rootPanel flags the page as
    // modified when it changes, including the analytics box in the second tab.
    registerListeners(rootPanel);

    // Listen to any changes to the class template or method template field input,
    // and validate each character synchronously
    classNameTemplateField.getDocument().addDocumentListener(
            SimpleDocumentListener.of(documentEvent-> TemplateFieldValidator.validate(NamingTemplate.Kind.ClassName, classNameTemplateField, classNameErrorLabel)));
    // applySettings calls the same validator again, so a method template that was never edited is
    // still checked on apply.
    methodNameTemplateField.getDocument().addDocumentListener(
            SimpleDocumentListener.of(documentEvent-> TemplateFieldValidator.validate(NamingTemplate.Kind.MethodName, methodNameTemplateField, methodNameErrorLabel)));

    // Re-validates the whole field text on each document change and lists all invalid entries in
    // one message. An empty error list restores the neutral hint.
    activeProfilesField.getDocument().addDocumentListener(SimpleDocumentListener.of(documentEvent -> {
      final List<String> errors;
      // The assignment inside the condition keeps the error list for the message. For example, if
      // invalidEntries returns two entries, their joined text becomes the only format argument of
      // the invalid profiles template.
      if (!(errors = EntryListValidator.invalidEntries(activeProfilesField.getText())).isEmpty()) {
        activeProfilesErrorLabel.setText(MessageFormat.format(StringDecryptor.invalidProfilesTemplate, EntryListValidator.join(errors)));
      } else {
        activeProfilesErrorLabel.setText(StringDecryptor.activeProfilesHint);
      }
    }));

    // Load the inlining options into the UI, and bind this selection to the various inlining checkboxes
    Arrays.stream(InliningOption.values()).forEach(inliningOptionComboBox::addItem);
    // Fires when the selection changes, whether by user choice or by setSelectedItem. Choosing any
    // preset other than CUSTOM makes settings apply that preset at once, before applySettings. The
    // six resulting flags, comments included, are then copied back into the checkboxes. CUSTOM
    // leaves the checkboxes as they are.
    inliningOptionComboBox.addActionListener(e -> {
      final InliningOption inliningOption;
      // The selection is null when nothing is selected. Both null and CUSTOM skip the update.
      if (((inliningOption = (InliningOption) inliningOptionComboBox.getSelectedItem()) != null) &&
              !inliningOption.equals(InliningOption.CUSTOM)){
        settings.applyInliningOption(inliningOption);
        // Setting a checkbox this way fires item events, which mark the page modified, but no
        // action event. The checkbox listeners below therefore do not switch the combo box back to
        // CUSTOM.
        inlineImmediateValuesCheckBox.setSelected(settings.isInlineImmediateValues());
        inlineConstructorInvocationCheckBox.setSelected(settings.isInlineMethodInvocationFromConstructor());
        inlineChainedMemberAccessesCheckBox.setSelected(settings.isInlineChainedMemberAccesses());
        inlineArrangeIntoActCheckBox.setSelected(settings.isInlineArrangeIntoAct());
        inlineActIntoAssertCheckBox.setSelected(settings.isInlineActIntoAssert());
        showCommentsCheckBox.setSelected(settings.isShowComments());
      }
    });
    // The renderer controls how each InliningOption is drawn in the combo box list; it receives
    // this panel.
    inliningOptionComboBox.setRenderer(new AClosure(this));
    // Action events come only from user interaction such as a click or a key press. A manual
    // toggle of any of these six boxes therefore marks the preset as CUSTOM, while programmatic
    // setSelected calls do not. Selecting CUSTOM fires the combo box action listener, which
    // ignores it, so there is no loop.
    inlineImmediateValuesCheckBox.addActionListener(e -> inliningOptionComboBox.setSelectedItem(InliningOption.CUSTOM));
    inlineConstructorInvocationCheckBox.addActionListener(e -> inliningOptionComboBox.setSelectedItem(InliningOption.CUSTOM));
    inlineChainedMemberAccessesCheckBox.addActionListener(e -> inliningOptionComboBox.setSelectedItem(InliningOption.CUSTOM));
    inlineArrangeIntoActCheckBox.addActionListener(e -> inliningOptionComboBox.setSelectedItem(InliningOption.CUSTOM));
    inlineActIntoAssertCheckBox.addActionListener(e -> inliningOptionComboBox.setSelectedItem(InliningOption.CUSTOM));
    showCommentsCheckBox.addActionListener(e -> inliningOptionComboBox.setSelectedItem(InliningOption.CUSTOM));

    // Display names fill the combo box. loadSettings and applySettings convert between these names
    // and the stored framework through TestFrameworkNames.
    TestFrameworkNames.getNames().forEach(testFrameworkComboBox::addItem);

    // Works like the active profiles listener but chooses between two message templates by error
    // count.
    perMethodSuppressionField.getDocument().addDocumentListener(SimpleDocumentListener.of(documentEvent -> {
      final List<String> errors;
      // Example: three invalid entries give size 3 and take the plural template. Exactly one entry
      // takes the singular template. Zero entries fall through to the neutral hint.
      if ((errors = EntryListValidator.invalidEntries(perMethodSuppressionField.getText())).size() > 1) {
        perMethodSuppressionErrorLabel.setText(MessageFormat.format(StringDecryptor.invalidWarningsTemplate,
                EntryListValidator.join(errors)));
      } else if (errors.size() == 1) {
        perMethodSuppressionErrorLabel.setText(MessageFormat.format(StringDecryptor.invalidWarningTemplate,
                EntryListValidator.join(errors)));
      } else {
        perMethodSuppressionErrorLabel.setText(StringDecryptor.suppressWarningsHint);
      }
    }));

    // Same HTML setup as the about and analytics panes, with one documentation address as the
    // template argument.
    troubleshootingPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    troubleshootingPane.setText(MessageFormat.format(StringDecryptor.sandboxingHelpTemplate, "https://docs.vendor.example/knowledge-base/troubleshooting/working-with-code-r011/"));
    troubleshootingPane.addHyperlinkListener(event -> {
      if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
        BrowserOpener.browse(event.getDescription(), null);
      }
    });

    // Switching sandboxing off has to be confirmed; otherwise the checkbox is set back
    enableSandboxingCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // DESELECTED events take the confirmation path; SELECTED events re-enable the JNI field.
        // The class-wide listener registered earlier still marks the page modified for each of
        // these events.
        boolean isCheckBoxChecked = e.getStateChange() == ItemEvent.SELECTED;
        // Detached while its own setSelected calls run, because each of those fires another item
        // event that would otherwise re-enter this method. It is attached again at the end.
        enableSandboxingCheckBox.removeItemListener(this);
        if (!isCheckBoxChecked) {
          // Modal dialog with no parent component; it blocks until answered. Any answer other than
          // Yes, including closing the dialog, puts the box back to selected and keeps the JNI
          // field enabled.
          int response = JOptionPane.showConfirmDialog(null, StringDecryptor.disableSandboxingWarning, "Disable Sandboxing Warning", JOptionPane.YES_NO_OPTION);

          if (response == JOptionPane.YES_OPTION) {
            allowedJNIsField.setEnabled(false);
            // The box is already deselected at this point, so this call changes nothing and fires
            // no event.
            enableSandboxingCheckBox.setSelected(false);
          } else {
            allowedJNIsField.setEnabled(true);
            // Reselecting fires an item event that the generic listener counts, so a cancelled
            // switch-off still leaves the page marked modified.
            enableSandboxingCheckBox.setSelected(true);
          }
        } else {
          allowedJNIsField.setEnabled(true);
          enableSandboxingCheckBox.setSelected(true);
        }
        enableSandboxingCheckBox.addItemListener(this);
      }
    });

    // Deferred to a later event-queue task, so it runs after the current code has finished and the
    // host has had a chance to place rootPanel in a scroll pane. If no scroll pane is found by
    // then, nothing happens.
    SwingUtilities.invokeLater(this::scrollToTop);
  }

  /**
   * Scrolls the enclosing scroll pane of the settings panel back to the top.
   */
  private void scrollToTop() {
    Container parent;
    // The expected chain is rootPanel, then its parent (the viewport a JScrollPane wraps around
    // its view), then the JScrollPane itself. Any other nesting returns without scrolling.
    if ((parent = rootPanel.getParent()) == null) {
      return;
    }
    if (!((parent = parent.getParent()) instanceof JScrollPane)) {
      return;
    }
    ((JScrollPane) parent).getVerticalScrollBar().setValue(0);
  }

  /**
   * Validates the method template first and then the class template. The first failure throws
   * before any setter runs, so settings is left unchanged, and the validator has already refreshed
   * that field's error label. Only when both pass are the widget values copied into settings.
   */
  public final void applySettings() throws ConfigurationException {
    if (!TemplateFieldValidator.validate(NamingTemplate.Kind.MethodName, methodNameTemplateField, methodNameErrorLabel)) {
      throw new ConfigurationException(StringDecryptor.invalidMethodTemplateMessage);
    }
    if (!TemplateFieldValidator.validate(NamingTemplate.Kind.ClassName, classNameTemplateField, classNameErrorLabel)) {
      throw new ConfigurationException(StringDecryptor.invalidClassTemplateMessage);
    }

    // The backend is always set to FUZZTEST here; no widget on this page chooses it.
    settings.setBackend(Backend.FUZZTEST);
    settings.setShowComments(showCommentsCheckBox.isSelected());
    // Reads the checkbox even when loadSettings disabled it; in that case it is unchecked and
    // false is stored.
    settings.setCollectAnalytics(collectAnalyticsCheckBox.isSelected());
    settings.setClassNameTemplate(classNameTemplateField.getText());
    settings.setMethodNameTemplate(methodNameTemplateField.getText());
    // The cast relies on the combo box holding only the InliningOption items that initialize adds.
    // A null selection is stored as null.
    settings.setCurrentInliningOption((InliningOption) inliningOptionComboBox.getSelectedItem());
    settings.setInlineArrangeIntoAct(inlineArrangeIntoActCheckBox.isSelected());
    settings.setInlineActIntoAssert(inlineActIntoAssertCheckBox.isSelected());
    settings.setInlineMethodInvocationFromConstructor(inlineConstructorInvocationCheckBox.isSelected());
    settings.setInlineChainedMemberAccesses(inlineChainedMemberAccessesCheckBox.isSelected());
    settings.setInlineImmediateValues(inlineImmediateValuesCheckBox.isSelected());
    // getSelectedItem returns the display name string added in initialize, which fromDisplayName
    // converts back to the stored framework value.
    settings.setCurrentTestFramework(TestFrameworkNames.fromDisplayName(testFrameworkComboBox.getSelectedItem()));

    settings.setSpringIntegrationTestsEnabled(springIntegrationTestsCheckBox.isSelected());
    settings.setActiveProfiles(activeProfilesField.getText());
    settings.setKeepTestsWithoutAssertions(keepTestsWithoutAssertionsCheckBox.isSelected());
    settings.setKeepNondeterministicTests(keepNondeterministicTestsCheckBox.isSelected());
    settings.setKeepThrowingTests(keepThrowingTestsCheckBox.isSelected());
    settings.setKeepTestsWithViolations(keepTestsWithViolationsCheckBox.isSelected());
    settings.setCoverAllEnums(coverAllEnumsCheckBox.isSelected());

    settings.setPerMethodWarningSuppression(perMethodSuppressionField.getText());
    settings.setAllowedJNIs(allowedJNIsField.getText());
    // Stores the state as left by the sandboxing listener; a declined switch-off has already
    // reselected the box.
    settings.setSandboxingEnabled(enableSandboxingCheckBox.isSelected());
    settings.setSpringTestsEnabled(springTestsEnabledCheckBox.isSelected());
  }

  /**
   * Reports whether any tracked widget changed since initialize or the last reset; applySettings
   * does not clear the flag.
   */
  public final boolean isModified() {
    return this.isModified;
  }

  /**
   * loadSettings fires the modified listeners for the values it changes, so the flag is cleared
   * only after it returns. Swapping these two lines would leave the page marked modified right
   * after a reset.
   */
  public final void reset() {
    loadSettings();
    this.isModified = false;
  }

  @Override
  public final void documentChanged(DocumentEvent documentEvent) {
    this.isModified = true;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    this.isModified = true;
  }

  /**
   * Returns the same root panel on every call; its content is only complete after initialize has
   * run.
   */
  public final JComponent getPanel() {
    return this.rootPanel;
  }

  /**
   * Shared by the live document listeners and applySettings, so the label shown while typing and
   * the check on apply follow the same rules.
   */
  public static final class TemplateFieldValidator {
    /**
     * Returns true, clearing the label's icon and text, when the text is accepted; otherwise
     * returns false and shows an error icon and message. An empty field fails without calling
     * NamingTemplate.check. Any other text goes to check, and a BaseException it throws is
     * formatted for the plugin and shown in the label. Exceptions of other types are not caught
     * here.
     */
    public static boolean validate(NamingTemplate.Kind templateType, JTextField field, JLabel warningLabel){
      final String text;
      if ((text = field.getText()).isEmpty()) {
        warningLabel.setIcon(AllIcons.General.Error);
        warningLabel.setText(StringDecryptor.emptyTemplateMessage);
        return false;
      } else {
        try {
          // check signals rejection only by throwing. Reaching the next line means the text is
          // accepted, and any earlier error is removed from the label.
          NamingTemplate.check(text, templateType);
          warningLabel.setIcon(null);
          warningLabel.setText("");
          return true;
        } catch (BaseException e) {
          warningLabel.setIcon(AllIcons.General.Error);
          MessageFormatter messageFormatter = FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
          BaseMessage baseMessage = e.getBaseMessage();
          // The formatter turns the exception's message object into display text; the second
          // argument is passed as null.
          warningLabel.setText(messageFormatter.format(baseMessage, null));
          return false;
        }
      }
    }
  }

  /**
   * Builds the whole widget tree with GridLayoutManager grids; the root holds a tabbed pane with
   * the generation tab and the about tab. In the generation tab, panel1 stacks titled groups by
   * row: test framework (0), generation (1), partial generation (2), naming (3), test style (6),
   * mocking options (8), warning suppression (9) and sandbox options (10). Rows 5 and 7 hold
   * spacers. Values set here are only defaults until loadSettings runs.
   */
  private void $$$setupUI$$$() {
    rootPanel = new JPanel();
    // A single-cell grid with no insets, so the tabbed pane takes the whole root panel.
    rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JTabbedPane tabbedPane1 = new JTabbedPane();
    // The GridConstraints arguments are row, column, row span, column span, anchor, fill,
    // horizontal and vertical size policies, minimum, preferred and maximum size, indent, and
    // whether to use the parent layout. Here the tabbed pane fills cell 0,0 with a preferred size
    // of 200 by 200.
    rootPanel.add(tabbedPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(200, 200), null, 0, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(11, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // Every text comes from the same i18n resource bundle. A missing key makes getString throw
    // MissingResourceException while the panel is being built.
    tabbedPane1.addTab(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("preferences_tab_generation"), null, panel1, null);
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(7, 2, new Insets(5, 10, 10, 10), -1, -1, false, false));
    panel1.add(panel2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    // Passing null for the font and colour leaves the titled border with the look and feel's
    // defaults.
    panel2.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_test_naming"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JLabel label1 = new JLabel();
    // setLabelText strips an ampersand marker from the bundle text and makes the character after
    // it the label's mnemonic.
    setLabelText(label1, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_class_template"));
    panel2.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    // Starts empty; TemplateFieldValidator fills it with an error icon and message. The naming
    // group rows are: scheme help (0), class template (1), class error (2), class help (3), method
    // template (4), method error (5) and method help (6).
    classNameErrorLabel = new JLabel();
    classNameErrorLabel.setText("");
    panel2.add(classNameErrorLabel, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JLabel label2 = new JLabel();
    setLabelText(label2, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_method_template"));
    panel2.add(label2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    methodNameErrorLabel = new JLabel();
    methodNameErrorLabel.setText("");
    panel2.add(methodNameErrorLabel, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    classNameTemplateField = new JTextField();
    classNameTemplateField.setText("");
    panel2.add(classNameTemplateField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    methodNameTemplateField = new JTextField();
    methodNameTemplateField.setText("");
    panel2.add(methodNameTemplateField, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    classTemplateHelpPane = new JTextPane();
    classTemplateHelpPane.setEditable(false);
    classTemplateHelpPane.setEnabled(true);
    classTemplateHelpPane.setFocusable(false);
    // Size 11 with a null font name keeps the pane's current family and style and changes only the
    // size. A null result leaves the font as it was.
    Font classTemplateHelpPaneFont = this.$$$getFont$$$(null, -1, 11, classTemplateHelpPane.getFont());
    if (classTemplateHelpPaneFont != null) {
      classTemplateHelpPane.setFont(classTemplateHelpPaneFont);
    }
    classTemplateHelpPane.setForeground(new Color(-8355712));
    classTemplateHelpPane.setMargin(new Insets(0, 4, 0, 0));
    classTemplateHelpPane.setOpaque(false);
    classTemplateHelpPane.setRequestFocusEnabled(false);
    classTemplateHelpPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("class_template_help_text"));
    classTemplateHelpPane.setVerifyInputWhenFocusTarget(false);
    panel2.add(classTemplateHelpPane, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));
    methodTemplateHelpPane = new JTextPane();
    methodTemplateHelpPane.setEditable(false);
    methodTemplateHelpPane.setFocusable(false);
    Font methodTemplateHelpPaneFont = this.$$$getFont$$$(null, -1, 11, methodTemplateHelpPane.getFont());
    if (methodTemplateHelpPaneFont != null) {
      methodTemplateHelpPane.setFont(methodTemplateHelpPaneFont);
    }
    methodTemplateHelpPane.setForeground(new Color(-8355712));
    methodTemplateHelpPane.setMargin(new Insets(0, 4, 0, 0));
    methodTemplateHelpPane.setOpaque(false);
    methodTemplateHelpPane.setRequestFocusEnabled(false);
    methodTemplateHelpPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("method_template_help_text"));
    methodTemplateHelpPane.setVerifyInputWhenFocusTarget(false);
    panel2.add(methodTemplateHelpPane, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));
    testNameSchemeHelpPane = new JTextPane();
    testNameSchemeHelpPane.setEditable(false);
    testNameSchemeHelpPane.setFocusable(false);
    testNameSchemeHelpPane.setMargin(new Insets(0, 0, 10, 0));
    testNameSchemeHelpPane.setOpaque(false);
    testNameSchemeHelpPane.setRequestFocusEnabled(false);
    testNameSchemeHelpPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_test_name_scheme"));
    panel2.add(testNameSchemeHelpPane, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 20), null, 0, false));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(8, 2, new Insets(5, 10, 10, 10), -1, -1, false, false));
    panel3.setVisible(true);
    panel1.add(panel3, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    panel3.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_test_style"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    showCommentsCheckBox = new JCheckBox();
    showCommentsCheckBox.setEnabled(true);
    // setLabel sets the same text as setText would. setCheckBoxText two lines below replaces it
    // with the ampersand-stripped text and the mnemonic.
    showCommentsCheckBox.setLabel(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_show_comments"));
    // Starts selected; loadSettings overwrites this with the stored value.
    showCommentsCheckBox.setSelected(true);
    setCheckBoxText(showCommentsCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_show_comments"));
    // Test style rows: preset label and combo box (1), comments (2), arrange into act (3), act
    // into assert (4), immediate values (5), chained member accesses (6) and constructor
    // invocation (7). Indent 1 gives each checkbox one indent level.
    panel3.add(showCommentsCheckBox, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
    inlineImmediateValuesCheckBox = new JCheckBox();
    inlineImmediateValuesCheckBox.setEnabled(true);
    inlineImmediateValuesCheckBox.setSelected(true);
    setCheckBoxText(inlineImmediateValuesCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_constants"));
    panel3.add(inlineImmediateValuesCheckBox, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
    inlineChainedMemberAccessesCheckBox = new JCheckBox();
    inlineChainedMemberAccessesCheckBox.setEnabled(true);
    inlineChainedMemberAccessesCheckBox.setSelected(true);
    setCheckBoxText(inlineChainedMemberAccessesCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_methods"));
    panel3.add(inlineChainedMemberAccessesCheckBox, new GridConstraints(6, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
    inlineConstructorInvocationCheckBox = new JCheckBox();
    inlineConstructorInvocationCheckBox.setEnabled(true);
    setCheckBoxText(inlineConstructorInvocationCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_constructors"));
    panel3.add(inlineConstructorInvocationCheckBox, new GridConstraints(7, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
    inlineArrangeIntoActCheckBox = new JCheckBox();
    inlineArrangeIntoActCheckBox.setEnabled(true);
    inlineArrangeIntoActCheckBox.setSelected(true);
    setCheckBoxText(inlineArrangeIntoActCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_arrange"));
    panel3.add(inlineArrangeIntoActCheckBox, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
    inlineActIntoAssertCheckBox = new JCheckBox();
    inlineActIntoAssertCheckBox.setEnabled(true);
    inlineActIntoAssertCheckBox.setSelected(true);
    setCheckBoxText(inlineActIntoAssertCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_act"));
    panel3.add(inlineActIntoAssertCheckBox, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
    final JLabel label3 = new JLabel();
    setLabelText(label3, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_test_style"));
    panel3.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Left empty here; initialize fills it with every InliningOption value and sets its renderer.
    inliningOptionComboBox = new JComboBox();
    final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
    inliningOptionComboBox.setModel(defaultComboBoxModel1);
    panel3.add(inliningOptionComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel4 = new JPanel();
    panel4.setLayout(new GridLayoutManager(1, 2, new Insets(10, 10, 0, 10), -1, -1, false, false));
    panel1.add(panel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    final JLabel label4 = new JLabel();
    label4.setRequestFocusEnabled(false);
    setLabelText(label4, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_test_framework"));
    panel4.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    // Filled with framework display names in initialize.
    testFrameworkComboBox = new JComboBox();
    panel4.add(testFrameworkComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
    // Spacer with a preferred height of 5 pixels; another in row 7 separates the test style group
    // from the mocking options.
    panel1.add(spacer1, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 5), null, 0, false));
    final Spacer spacer2 = new Spacer();
    panel1.add(spacer2, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 5), null, 0, false));
    final JPanel panel5 = new JPanel();
    panel5.setLayout(new GridLayoutManager(6, 3, new Insets(5, 10, 10, 10), -1, -1, false, false));
    panel5.setVisible(true);
    panel1.add(panel5, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    panel5.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_mocking_options"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    activeProfilesField = new JTextField();
    // Mocking options rows: Spring integration tests (1), Spring tests enabled (2), active
    // profiles label and field (3), error or hint label (4) and help (5). The field spans the last
    // two of the three columns.
    panel5.add(activeProfilesField, new GridConstraints(3, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
    activeProfilesLabel = new JLabel();
    setLabelText(activeProfilesLabel, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_spring_active_profiles"));
    panel5.add(activeProfilesLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    springIntegrationTestsCheckBox = new JCheckBox();
    // The action command and setLabel use one bundle key, the visible text set by setCheckBoxText
    // uses another, and the tooltip a third. The text finally shown is the one from
    // setCheckBoxText.
    springIntegrationTestsCheckBox.setActionCommand(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_enable_spring_integration_test_mocking"));
    springIntegrationTestsCheckBox.setEnabled(true);
    springIntegrationTestsCheckBox.setLabel(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_enable_spring_integration_test_mocking"));
    setCheckBoxText(springIntegrationTestsCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_spring_integration_tests"));
    springIntegrationTestsCheckBox.setToolTipText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_spring_integration_tests_tooltip"));
    panel5.add(springIntegrationTestsCheckBox, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
    activeProfilesErrorLabel = new JLabel();
    activeProfilesErrorLabel.setText("");
    panel5.add(activeProfilesErrorLabel, new GridConstraints(4, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    activeProfilesHelpPane = new JTextPane();
    activeProfilesHelpPane.setEditable(false);
    activeProfilesHelpPane.setEnabled(true);
    activeProfilesHelpPane.setFocusable(false);
    Font activeProfilesHelpPaneFont = this.$$$getFont$$$(null, -1, 11, activeProfilesHelpPane.getFont());
    if (activeProfilesHelpPaneFont != null) {
      activeProfilesHelpPane.setFont(activeProfilesHelpPaneFont);
    }
    activeProfilesHelpPane.setForeground(new Color(-8355712));
    activeProfilesHelpPane.setMargin(new Insets(0, 4, 0, 0));
    activeProfilesHelpPane.setOpaque(false);
    activeProfilesHelpPane.setRequestFocusEnabled(false);
    activeProfilesHelpPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("active_profiles_help_text"));
    activeProfilesHelpPane.setVerifyInputWhenFocusTarget(false);
    panel5.add(activeProfilesHelpPane, new GridConstraints(5, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));
    springTestsEnabledCheckBox = new JCheckBox();
    springTestsEnabledCheckBox.setEnabled(true);
    springTestsEnabledCheckBox.setSelected(true);
    setCheckBoxText(springTestsEnabledCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_spring_tests_enabled"));
    panel5.add(springTestsEnabledCheckBox, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1, false));
    final JPanel panel6 = new JPanel();
    panel6.setLayout(new GridLayoutManager(2, 2, new Insets(5, 10, 10, 10), -1, -1, false, false));
    panel1.add(panel6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    panel6.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_generation"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    // This checkbox has no help-pane field; its help pane below is kept only in a local variable.
    coverAllEnumsCheckBox = new JCheckBox();
    setCheckBoxText(coverAllEnumsCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_cover_all_enums"));
    panel6.add(coverAllEnumsCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JTextPane textPane1 = new JTextPane();
    textPane1.setEditable(false);
    textPane1.setFocusable(false);
    Font textPane1Font = this.$$$getFont$$$(null, -1, 11, textPane1.getFont());
    if (textPane1Font != null) {
      textPane1.setFont(textPane1Font);
    }
    textPane1.setForeground(new Color(-8355712));
    textPane1.setMargin(new Insets(1, 24, 0, 0));
    textPane1.setOpaque(false);
    textPane1.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("cover_all_enums_help"));
    panel6.add(textPane1, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 15), null, 0, false));
    final JPanel panel7 = new JPanel();
    panel7.setLayout(new GridLayoutManager(8, 2, new Insets(5, 10, 10, 10), -1, -1, false, false));
    panel1.add(panel7, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    panel7.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_partial_generation"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JTextPane textPane2 = new JTextPane();
    // The pane is stored in a field as well as in the local variable; all further setup goes
    // through the local.
    keepTestsWithoutAssertionsHelpPane = textPane2;
    textPane2.setEditable(false);
    textPane2.setFocusable(false);
    Font textPane2Font = this.$$$getFont$$$(null, -1, 11, textPane2.getFont());
    if (textPane2Font != null) {
      textPane2.setFont(textPane2Font);
    }
    textPane2.setForeground(new Color(-8355712));
    textPane2.setMargin(new Insets(1, 24, 0, 0));
    textPane2.setOpaque(false);
    textPane2.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("create_tests_without_assertions_help_text"));
    panel7.add(textPane2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 15), null, 0, false));
    // Partial generation rows alternate checkbox and help: without assertions (0, 1),
    // nondeterministic (2, 3), throwing (4, 5) and violations (6, 7). The help panes' left margin
    // of 24 pixels indents their text.
    keepTestsWithoutAssertionsCheckBox = new JCheckBox();
    setCheckBoxText(keepTestsWithoutAssertionsCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_create_tests_without_assertions"));
    panel7.add(keepTestsWithoutAssertionsCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    keepNondeterministicTestsCheckBox = new JCheckBox();
    setCheckBoxText(keepNondeterministicTestsCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_create_nondeterministic_tests"));
    panel7.add(keepNondeterministicTestsCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JTextPane textPane3 = new JTextPane();
    keepNondeterministicTestsHelpPane = textPane3;
    textPane3.setEditable(false);
    textPane3.setFocusable(false);
    Font textPane3Font = this.$$$getFont$$$(null, -1, 11, textPane3.getFont());
    if (textPane3Font != null) {
      textPane3.setFont(textPane3Font);
    }
    textPane3.setForeground(new Color(-8355712));
    textPane3.setMargin(new Insets(1, 24, 0, 0));
    textPane3.setOpaque(false);
    textPane3.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("create_nondeterministic_tests_help_text"));
    panel7.add(textPane3, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 15), null, 0, false));
    keepThrowingTestsCheckBox = new JCheckBox();
    setCheckBoxText(keepThrowingTestsCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_create_throwing_tests"));
    panel7.add(keepThrowingTestsCheckBox, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JTextPane textPane4 = new JTextPane();
    keepThrowingTestsHelpPane = textPane4;
    textPane4.setEditable(false);
    textPane4.setFocusable(false);
    Font textPane4Font = this.$$$getFont$$$(null, -1, 11, textPane4.getFont());
    if (textPane4Font != null) {
      textPane4.setFont(textPane4Font);
    }
    textPane4.setForeground(new Color(-8355712));
    textPane4.setMargin(new Insets(1, 24, 0, 0));
    textPane4.setOpaque(false);
    textPane4.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("create_throwing_tests_help_text"));
    panel7.add(textPane4, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 15), null, 0, false));
    keepTestsWithViolationsCheckBox = new JCheckBox();
    setCheckBoxText(keepTestsWithViolationsCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_create_tests_with_violations"));
    panel7.add(keepTestsWithViolationsCheckBox, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JTextPane textPane5 = new JTextPane();
    keepTestsWithViolationsHelpPane = textPane5;
    textPane5.setEditable(false);
    textPane5.setFocusable(false);
    Font textPane5Font = this.$$$getFont$$$(null, -1, 11, textPane5.getFont());
    if (textPane5Font != null) {
      textPane5.setFont(textPane5Font);
    }
    textPane5.setForeground(new Color(-8355712));
    textPane5.setMargin(new Insets(1, 24, 0, 0));
    textPane5.setOpaque(false);
    textPane5.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("create_tests_with_violations_help_text"));
    panel7.add(textPane5, new GridConstraints(7, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 15), null, 0, false));
    final JPanel panel8 = new JPanel();
    panel8.setLayout(new GridLayoutManager(3, 2, new Insets(5, 10, 10, 10), -1, -1, false, false));
    panel1.add(panel8, new GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    panel8.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_annotate_suppress_warnings"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    // Suppression rows: label and field (0), error or hint label (1) and help (2).
    perMethodSuppressionField = new JTextField();
    panel8.add(perMethodSuppressionField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
    suppressWarningsLabel = new JLabel();
    setLabelText(suppressWarningsLabel, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_annotate_suppress_warnings"));
    panel8.add(suppressWarningsLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    suppressWarningsHelpPane = new JTextPane();
    suppressWarningsHelpPane.setEditable(false);
    suppressWarningsHelpPane.setEnabled(true);
    Font suppressWarningsHelpPaneFont = this.$$$getFont$$$(null, -1, 11, suppressWarningsHelpPane.getFont());
    if (suppressWarningsHelpPaneFont != null) {
      suppressWarningsHelpPane.setFont(suppressWarningsHelpPaneFont);
    }
    suppressWarningsHelpPane.setForeground(new Color(-8355712));
    suppressWarningsHelpPane.setMargin(new Insets(0, 4, 0, 0));
    suppressWarningsHelpPane.setOpaque(false);
    suppressWarningsHelpPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("annotate_suppress_warnings_help_text"));
    panel8.add(suppressWarningsHelpPane, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));
    perMethodSuppressionErrorLabel = new JLabel();
    perMethodSuppressionErrorLabel.setText("");
    panel8.add(perMethodSuppressionErrorLabel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final JPanel panel9 = new JPanel();
    panel9.setLayout(new GridLayoutManager(4, 2, new Insets(5, 10, 10, 10), -1, -1, false, false));
    panel1.add(panel9, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    panel9.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_sandbox_options"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    // Sandbox rows: description (0), enable checkbox and troubleshooting pane (1), allowed JNI
    // label and field (2) and help (3). The label is indented two levels.
    allowedJNIsLabel = new JLabel();
    setLabelText(allowedJNIsLabel, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_allowed_JNIs"));
    panel9.add(allowedJNIsLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2, false));
    allowedJNIsField = new JTextField();
    allowedJNIsField.setText("");
    panel9.add(allowedJNIsField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    allowedJNIsHelpPane = new JTextPane();
    allowedJNIsHelpPane.setEditable(false);
    allowedJNIsHelpPane.setEnabled(true);
    allowedJNIsHelpPane.setFocusable(false);
    Font allowedJNIsHelpPaneFont = this.$$$getFont$$$(null, -1, 11, allowedJNIsHelpPane.getFont());
    if (allowedJNIsHelpPaneFont != null) {
      allowedJNIsHelpPane.setFont(allowedJNIsHelpPaneFont);
    }
    allowedJNIsHelpPane.setForeground(new Color(-8355712));
    allowedJNIsHelpPane.setMargin(new Insets(0, 4, 0, 0));
    allowedJNIsHelpPane.setOpaque(false);
    allowedJNIsHelpPane.setRequestFocusEnabled(false);
    allowedJNIsHelpPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("allowed_JNIs_help_text"));
    allowedJNIsHelpPane.setVerifyInputWhenFocusTarget(false);
    panel9.add(allowedJNIsHelpPane, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));
    sandboxOptionsHelpPane = new JTextPane();
    sandboxOptionsHelpPane.setEditable(false);
    sandboxOptionsHelpPane.setFocusable(false);
    sandboxOptionsHelpPane.setMargin(new Insets(0, 0, 10, 0));
    sandboxOptionsHelpPane.setOpaque(false);
    sandboxOptionsHelpPane.setRequestFocusEnabled(false);
    sandboxOptionsHelpPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_sandbox_options"));
    panel9.add(sandboxOptionsHelpPane, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 20), null, 0, false));
    enableSandboxingCheckBox = new JCheckBox();
    setCheckBoxText(enableSandboxingCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_enable_sandboxing"));
    enableSandboxingCheckBox.setToolTipText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_enable_sandboxing"));
    panel9.add(enableSandboxingCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    troubleshootingPane = new JTextPane();
    // Switched to HTML before the placeholder is set. initialize replaces the placeholder with the
    // formatted troubleshooting text and adds the link listener.
    troubleshootingPane.setContentType("text/html");
    troubleshootingPane.setEditable(false);
    Font troubleshootingPaneFont = this.$$$getFont$$$(null, -1, 11, troubleshootingPane.getFont());
    if (troubleshootingPaneFont != null) {
      troubleshootingPane.setFont(troubleshootingPaneFont);
    }
    troubleshootingPane.setForeground(new Color(-8355712));
    troubleshootingPane.setMargin(new Insets(0, 4, 0, 0));
    troubleshootingPane.setOpaque(false);
    troubleshootingPane.setText("<html>\n  <head>\n    \n  </head>\n  <body>\n  </body>\n</html>\n");
    panel9.add(troubleshootingPane, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 40), null, 0, false));
    // The about tab: the about pane in row 0, the statistics group in row 1, and in row 2 a
    // vertical spacer that takes the remaining height and keeps both at the top.
    final JPanel panel10 = new JPanel();
    panel10.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel10.setMinimumSize(new Dimension(-1, -1));
    panel10.setPreferredSize(new Dimension(-1, -1));
    tabbedPane1.addTab(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("preferences_tab_about"), null, panel10, null);
    aboutPane = new JTextPane();
    aboutPane.setContentType("text/html");
    aboutPane.setEditable(false);
    aboutPane.setFocusable(false);
    // -1 as the size keeps the current size, so only the platform font lookup and the
    // FontUIResource wrapping apply.
    Font aboutPaneFont = this.$$$getFont$$$(null, -1, -1, aboutPane.getFont());
    if (aboutPaneFont != null) {
      aboutPane.setFont(aboutPaneFont);
    }
    aboutPane.setMargin(new Insets(10, 10, 10, 10));
    aboutPane.setOpaque(false);
    aboutPane.setRequestFocusEnabled(false);
    // Placeholder body that initialize overwrites with the formatted about text.
    aboutPane.setText("<html>\n  <head>\n    \n  </head>\n  <body>\n  </body>\n</html>\n");
    aboutPane.setVerifyInputWhenFocusTarget(false);
    panel10.add(aboutPane, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 50), null, 0, false));
    final Spacer spacer3 = new Spacer();
    panel10.add(spacer3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
    final JPanel panel11 = new JPanel();
    panel11.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel11.setFocusable(false);
    panel11.setRequestFocusEnabled(false);
    panel11.setVerifyInputWhenFocusTarget(false);
    panel10.add(panel11, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    panel11.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_anonymized_statistics"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    // Whether the box is enabled is decided in loadSettings from the error reporter. It sits in
    // row 1, below the notice pane in row 0.
    collectAnalyticsCheckBox = new JCheckBox();
    collectAnalyticsCheckBox.setFocusable(true);
    collectAnalyticsCheckBox.setRequestFocusEnabled(true);
    setCheckBoxText(collectAnalyticsCheckBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_collect_usage_statistics"));
    panel11.add(collectAnalyticsCheckBox, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 1, false));
    // HTML content with no initial text; initialize sets the formatted privacy notice.
    analyticsHelpPane = new JTextPane();
    analyticsHelpPane.setContentType("text/html");
    analyticsHelpPane.setEditable(false);
    analyticsHelpPane.setFocusable(false);
    Font analyticsHelpPaneFont = this.$$$getFont$$$(null, -1, -1, analyticsHelpPane.getFont());
    if (analyticsHelpPaneFont != null) {
      analyticsHelpPane.setFont(analyticsHelpPaneFont);
    }
    analyticsHelpPane.setMargin(new Insets(10, 10, 10, 10));
    analyticsHelpPane.setOpaque(false);
    analyticsHelpPane.setRequestFocusEnabled(false);
    analyticsHelpPane.setVerifyInputWhenFocusTarget(false);
    panel11.add(analyticsHelpPane, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null, 0, false));
    // Links each label to its field, so the label's mnemonic moves focus to that field.
    label1.setLabelFor(classNameTemplateField);
    label2.setLabelFor(methodNameTemplateField);
    activeProfilesLabel.setLabelFor(activeProfilesField);
    suppressWarningsLabel.setLabelFor(perMethodSuppressionField);
    allowedJNIsLabel.setLabelFor(allowedJNIsField);
  }

  // The style argument is not used; the current font's style is always kept
  private static Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
    // Returns null when there is no current font, and every caller then leaves the font unchanged.
    if ((currentFont == null)) return null;
    String resultName;
    Font testFont;
    // A requested font name is used only if a 10-point test font of that name can display 'a' and
    // '1'. Every call in this class passes null, so the current font's name is always kept.
    if (fontName != null && (testFont = new Font(fontName, 0, 10)).canDisplay('a') && testFont.canDisplay('1')) {
      resultName = fontName;
    } else {
      resultName = currentFont.getName();
    }
    // Example: with a current size of 13, size 11 gives 11 and size -1 keeps 13. The style always
    // comes from the current font.
    Font font = new Font(resultName, currentFont.getStyle(), ((size >= 0) ? size : currentFont.getSize()));
    boolean isMac = (System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac"));
    // On macOS a plain Font is built. Elsewhere StyleContext.getFont is used, which caches fonts
    // by family, style and size.
    Font baseFont = (isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize()));
    // Wrapping in FontUIResource marks the font as coming from the look and feel, so a
    // look-and-feel update may replace it. A font already of that type is returned unchanged.
    return (baseFont instanceof FontUIResource) ? baseFont : new FontUIResource(baseFont);
  }

  /**
   * An ampersand marks the mnemonic: "&Class template" becomes "Class template" with mnemonic C at
   * index 0, and "Save &As" becomes "Save As" with mnemonic A at index 5. "&&" yields a literal
   * ampersand, so "A&&B" gives "A&B". Only the first marker counts, a trailing lone ampersand is
   * dropped, and without a marker no mnemonic is set.
   */
  private static void setLabelText(JLabel label, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for(int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // Ends the loop after a trailing ampersand, so charAt never reads past the end of the
        // text.
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is a position in the stripped result, not in the source text, because it is
          // taken before the character is appended.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Same parsing as setLabelText, applied to a checkbox's text, mnemonic and underline index. For
   * example, "&Enable" gives "Enable" with mnemonic E at index 0.
   */
  private static void setCheckBoxText(JCheckBox checkBox, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for(int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    checkBox.setText(result.toString());
    if (haveMnemonic) {
      // setMnemonic(char) maps lowercase letters to the matching uppercase key code, so 'e' and
      // 'E' select the same key.
      checkBox.setMnemonic(mnemonic);
      checkBox.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
