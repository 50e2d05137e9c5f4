/*
 * Builds and runs a settings page with three tabs: test generation, coverage gutter colours, and
 * an about page with a usage-statistics checkbox. The constructor lays out every Swing component,
 * and initialize() must run next: it fetches the CoverSettingsConfig service state into settings,
 * copies that state into the widgets, and wires the listeners. apply() validates both name
 * templates and then writes every widget value back into settings; reset() reloads the widgets
 * from settings. The panel itself listens to every text field, checkbox and combo box and raises
 * the modified flag on any change, which isModified() reports to the caller. The nested
 * PhaseTransitionReason class supplies the static template check that is used both while typing
 * and in apply().
 */
package com.zalviren.intellij.plugin.preferences;

import com.zalviren.cover.backend.Backend;
import com.zalviren.cover.api.CoverageStatus;
import com.zalviren.combiner.util.BrowserLauncher;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.zalviren.intellij.plugin.preferences.CoverSettingsConfig.InliningOption;
import com.zalviren.tir2jdt.NameTemplate;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;

/**
 * The panel acts as its own change listener: addChangeListeners registers this instance on
 * documents and item-selectable components, and each callback only sets modified.
 */
public final class CoverSettingsPanel implements ItemListener, DocumentListener {
  /**
   * Root component returned by getComponent(); it is also where addChangeListeners starts its
   * recursive walk, so every widget added under it is tracked.
   */
  private JPanel mainPanel;

  /**
   * The four colour buttons map one-to-one onto the CoverageStatus keys NEW, EXISTING, MISSING and
   * UNCOVERED in loadFromConfig and apply.
   */
  private ColorButton newColourChooser;
  private ColorButton existingColourChooser;
  private ColorButton missingColourChooser;
  private ColorButton uncoveredColourChooser;
  private JCheckBox computeCoverageDeltaBox;
  private JCheckBox collectAnalyticsBox;
  /**
   * Each name template field is paired with the error label below it;
   * PhaseTransitionReason.validate reads the field and writes its verdict into that label.
   */
  private JTextField classNameTemplateField;
  private JLabel classNameErrorLabel;
  private JTextField methodNameTemplateField;
  private JLabel methodNameErrorLabel;
  private JCheckBox showCommentsBox;
  private JCheckBox inlineImmediateValuesBox;
  private JCheckBox inlineChainedMemberAccessesBox;
  private JCheckBox inlineArrangeIntoActBox;
  private JCheckBox inlineActIntoAssertBox;
  private JCheckBox inlineMethodInvocationFromConstructorBox;
  private JCheckBox generateBoilerplateBox;
  /**
   * Filled with every InliningOption in initialize; choosing a non-CUSTOM entry rewrites the six
   * style checkboxes, and clicking any of those checkboxes switches the combo back to CUSTOM.
   */
  private JComboBox<InliningOption> inliningOptionCombo;
  private JTextPane classTemplateHelpPane;
  private JTextPane methodTemplateHelpPane;
  private JTextPane aboutPane;
  private JComboBox<String> testFrameworkCombo;

  /**
   * Null until initialize() runs, so loadFromConfig, apply and reset must not be called before it;
   * apply() writes straight into this object and the preset listener calls applyInliningOption on
   * it.
   */
  CoverSettingsConfig settings;

  /**
   * Starts false, is set by any tracked edit, and is cleared only by reset(); apply() leaves it as
   * it is.
   */
  private boolean modified = false;

  /**
   * Only builds the components; nothing is read from the settings service until initialize() is
   * called.
   */
  CoverSettingsPanel() {
    setupUi();
  }

  /**
   * Walks the component tree depth-first and attaches this panel as listener by type, so a
   * component that matches several checks gets each listener. Containers such as JPanel or
   * JTabbedPane get no listener themselves but are still descended into.
   */
  private void addChangeListeners(JComponent component) {
    if (component instanceof JTextField) {
      ((JTextField) component).getDocument().addDocumentListener(this);
    }
    if (component instanceof JCheckBox) {
      ((JCheckBox) component).addItemListener(this);
    }
    if (component instanceof JComboBox) {
      ((JComboBox) component).addItemListener(this);
    }
    // Only JComponent children are recursed into; for example the Spacer instances are visited,
    // but they add no listener because they are neither text fields, checkboxes nor combos.
    for (Component childComponent : component.getComponents()) {
      if (childComponent instanceof JComponent) {
        addChangeListeners((JComponent) childComponent);
      }
    }
  }

  /**
   * Copies every value from settings into its widget. Because setText and setSelected fire
   * document and item events, any call made after addChangeListeners sets modified, which is why
   * reset() clears the flag afterwards.
   */
  private void loadFromConfig() {
    // The stored colour map is turned into a CoverageStatus-to-Color map before the four buttons
    // are set; a status missing from that map gives the button a null colour from Map.get.
    Map<CoverageStatus, Color> colorMap = PhaseTransitionInfo.toColors((settings.getCoverageStatusColorMap()));
    newColourChooser.setColor(colorMap.get(CoverageStatus.NEW));
    existingColourChooser.setColor(colorMap.get(CoverageStatus.EXISTING));
    missingColourChooser.setColor(colorMap.get(CoverageStatus.MISSING));
    uncoveredColourChooser.setColor(colorMap.get(CoverageStatus.UNCOVERED));
    showCommentsBox.setSelected(settings.isShowComments());
    collectAnalyticsBox.setSelected(settings.isCollectAnalytics());
    computeCoverageDeltaBox.setSelected(settings.isComputeCoverageDelta());
    classNameTemplateField.setText(settings.getClassNameTemplate());
    methodNameTemplateField.setText(settings.getMethodNameTemplate());
    generateBoilerplateBox.setSelected(settings.isShouldGenerateBoilerplate());
    inlineArrangeIntoActBox.setSelected(settings.isInlineArrangeIntoAct());
    inlineActIntoAssertBox.setSelected(settings.isInlineActIntoAssert());
    // The combo's action listener reacts to setSelectedItem, so when this runs after initialize
    // has wired it, a preset selection also re-applies that preset to settings and the checkboxes.
    inliningOptionCombo.setSelectedItem(settings.getCurrentInliningOption());
    inlineMethodInvocationFromConstructorBox.setSelected(settings.isInlineMethodInvocationFromConstructor());
    inlineChainedMemberAccessesBox.setSelected(settings.isInlineChainedMemberAccesses());
    inlineImmediateValuesBox.setSelected(settings.isInlineImmediateValues());
    // The combo holds display strings, so the stored framework is mapped to its display name here
    // and mapped back with fromDisplayName in apply().
    testFrameworkCombo.setSelectedItem(TestFrameworkNames.getDisplayName(settings.getCurrentTestFramework()));
    // Both read-only help panes take the panel's background on every load, so they do not show as
    // white edit boxes inside the form.
    classTemplateHelpPane.setBackground(mainPanel.getBackground());
    methodTemplateHelpPane.setBackground(mainPanel.getBackground());
  }

  /**
   * The steps must stay in this order: settings must be fetched before loadFromConfig reads it,
   * and the config is loaded before the change listeners are attached so the initial fill does not
   * mark the page as modified.
   */
  public void initialize() {
    // With this property set, the HTML renderer uses the pane's own font and foreground instead of
    // the stylesheet defaults, so the about text matches the rest of the dialog.
    aboutPane
        .putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    // The about message is a MessageFormat pattern filled with four values for placeholders {0} to
    // {3}; single quotes in the pattern are treated as quoting by MessageFormat, so literal
    // apostrophes there must be doubled.
    aboutPane.setText(MessageFormat.format(
        Messages.about_pane_text,
        BrowserLauncher.firstAboutValue(),
        BrowserLauncher.secondAboutValue(),
        BrowserLauncher.thirdAboutValue(),
        BrowserLauncher.fourthAboutValue()));
    // Hyperlink events arrive only because the pane is non-editable; hover events (ENTERED/EXITED)
    // are ignored and only a click (ACTIVATED) opens the link's href text.
    aboutPane.addHyperlinkListener(
        evt -> {
          if (evt.getEventType()
              .equals(HyperlinkEvent.EventType.ACTIVATED)) {
            BrowserLauncher.browse(
                evt.getDescription(), null);
          }
        });
    // Whatever getState() returns is kept and edited in place by apply() and by the preset
    // listener; no copy is taken here.
    settings = ServiceManager.getService(CoverSettingsConfig.class)
        .getState();

    // Loaded while no change listener is registered yet, so modified stays false after the first
    // fill.
    loadFromConfig();

    // Registered after loadFromConfig for the reason above; the template validators and action
    // listeners added below are separate and are not part of this walk.
    addChangeListeners(mainPanel);

    ///////////////////////////////////////////////////////////////
    // Name templates
    ///////////////////////////////////////////////////////////////

    classNameTemplateField.getDocument().addDocumentListener(new DocumentListener() {
      // All three document callbacks re-run validation, so the error label tracks every keystroke,
      // deletion or attribute change; validate's boolean result is ignored here and only its label
      // update matters.
      @Override
      public void insertUpdate(final DocumentEvent e) {
        PhaseTransitionReason.validate(NameTemplate.Kind.ClassName, classNameTemplateField, classNameErrorLabel);
      }

      @Override
      public void removeUpdate(final DocumentEvent e) {
        PhaseTransitionReason.validate(NameTemplate.Kind.ClassName, classNameTemplateField, classNameErrorLabel);
      }

      @Override
      public void changedUpdate(final DocumentEvent e) {
        PhaseTransitionReason.validate(NameTemplate.Kind.ClassName, classNameTemplateField, classNameErrorLabel);
      }
    });

    // Same live validation as the class name field, but parsed as a method-name template and
    // reported in its own label.
    methodNameTemplateField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(final DocumentEvent e) {
        PhaseTransitionReason.validate(NameTemplate.Kind.MethodName, methodNameTemplateField, methodNameErrorLabel);
      }

      @Override
      public void removeUpdate(final DocumentEvent e) {
        PhaseTransitionReason.validate(NameTemplate.Kind.MethodName, methodNameTemplateField, methodNameErrorLabel);
      }

      @Override
      public void changedUpdate(final DocumentEvent e) {
        PhaseTransitionReason.validate(NameTemplate.Kind.MethodName, methodNameTemplateField, methodNameErrorLabel);
      }
    });

    ///////////////////////////////////////////////////////////////
    // Inlining options
    ///////////////////////////////////////////////////////////////

    Arrays.stream(InliningOption.values()).forEach(inliningOptionCombo::addItem);
    // JComboBox fires its action listener on every setSelectedItem, including the calls made by
    // the checkbox listeners below, so this handler runs for user choices and programmatic ones
    // alike.
    inliningOptionCombo.addActionListener(evt -> {
      InliningOption selectedOption = (InliningOption) inliningOptionCombo.getSelectedItem();
      // CUSTOM means the checkboxes already carry the user's own combination, so they are left
      // untouched; a null selection (empty model) is skipped as well.
      if (selectedOption != null && !selectedOption.equals(InliningOption.CUSTOM)) {
        // The preset is written into settings at once, before apply(), and the checkboxes are then
        // refreshed from settings so they show what the preset chose.
        settings.applyInliningOption(selectedOption);
        // setSelected fires item events but no action event, so these refreshes set modified
        // without triggering the CUSTOM listeners below and the combo keeps the preset.
        inlineImmediateValuesBox.setSelected(settings.isInlineImmediateValues());
        inlineMethodInvocationFromConstructorBox
            .setSelected(settings.isInlineMethodInvocationFromConstructor());
        inlineChainedMemberAccessesBox.setSelected(settings.isInlineChainedMemberAccesses());
        inlineArrangeIntoActBox.setSelected(settings.isInlineArrangeIntoAct());
        inlineActIntoAssertBox.setSelected(settings.isInlineActIntoAssert());
        showCommentsBox.setSelected(settings.isShowComments());
      }
    });
    // The renderer receives this panel so it can draw InliningOption entries in the combo's list
    // and closed display.
    inliningOptionCombo.setRenderer(new InliningOptionRenderer(this));

    // If the inlining flags are changed, then set the inlining preference to CUSTOM
    inlineImmediateValuesBox
        .addActionListener(evt -> inliningOptionCombo.setSelectedItem(InliningOption.CUSTOM));
    // These are action listeners, so only a user click (or doClick) switches the combo to CUSTOM;
    // setSelected calls from loadFromConfig and the preset branch above leave the combo alone.
    inlineMethodInvocationFromConstructorBox
        .addActionListener(evt -> inliningOptionCombo.setSelectedItem(InliningOption.CUSTOM));
    inlineChainedMemberAccessesBox
        .addActionListener(evt -> inliningOptionCombo.setSelectedItem(InliningOption.CUSTOM));
    inlineArrangeIntoActBox
        .addActionListener(evt -> inliningOptionCombo.setSelectedItem(InliningOption.CUSTOM));
    inlineActIntoAssertBox
        .addActionListener(evt -> inliningOptionCombo.setSelectedItem(InliningOption.CUSTOM));
    // The comments checkbox counts as part of the inlining preset too, since the preset branch
    // also sets it from settings.
    showCommentsBox
        .addActionListener(evt -> inliningOptionCombo.setSelectedItem(InliningOption.CUSTOM));

    ///////////////////////////////////////////////////////////////
    // Test frameworks
    ///////////////////////////////////////////////////////////////

    TestFrameworkNames.getNames().forEach(testFrameworkCombo::addItem);
  }

  /**
   * Nothing is written when either template is invalid: both checks run before the first setter,
   * so a thrown ConfigurationException leaves settings exactly as it was.
   */
  public void apply() throws ConfigurationException {
    // The method template is checked first; if it fails, the class template check does not run in
    // this call, though its label is still kept current by the typing listener.
    if (!PhaseTransitionReason.validate(NameTemplate.Kind.MethodName, methodNameTemplateField, methodNameErrorLabel)) {
      throw new ConfigurationException(Messages.exceptions_test_name_scheme_method_invalid);
    }
    if (!PhaseTransitionReason.validate(NameTemplate.Kind.ClassName, classNameTemplateField, classNameErrorLabel)) {
      throw new ConfigurationException(Messages.exceptions_test_name_scheme_class_invalid);
    }
    // The backend is set to TEST_GENERATOR on every apply, whatever the widgets show.
    settings.setBackend(Backend.TEST_GENERATOR);

    // A fresh map with exactly four entries, one per colour button, is converted to the stored
    // form by PhaseTransitionInfo.toRgbIntegers.
    Map<CoverageStatus, Color> colorMap = new HashMap<>();
    colorMap.put(CoverageStatus.NEW, newColourChooser
        .getColor());
    colorMap.put(CoverageStatus.EXISTING, existingColourChooser
        .getColor());
    colorMap.put(CoverageStatus.MISSING, missingColourChooser
        .getColor());
    colorMap.put(CoverageStatus.UNCOVERED, uncoveredColourChooser
        .getColor());
    settings.setCoverageStatusColorMap(PhaseTransitionInfo.toRgbIntegers(colorMap));
    settings.setShouldGenerateBoilerplate(generateBoilerplateBox.isSelected());
    settings.setShowComments(showCommentsBox.isSelected());
    settings.setCollectAnalytics(collectAnalyticsBox.isSelected());
    settings.setComputeCoverageDelta(computeCoverageDeltaBox.isSelected());
    settings.setClassNameTemplate(classNameTemplateField.getText());
    settings.setMethodNameTemplate(methodNameTemplateField.getText());
    // The combo's selection is stored as is, so a preset choice and the six checkbox values below
    // are both saved even when they agree with each other.
    settings.setCurrentInliningOption((InliningOption) inliningOptionCombo.getSelectedItem());
    settings.setInlineArrangeIntoAct(inlineArrangeIntoActBox.isSelected());
    settings.setInlineActIntoAssert(inlineActIntoAssertBox.isSelected());
    settings.setInlineMethodInvocationFromConstructor(inlineMethodInvocationFromConstructorBox
        .isSelected());
    settings.setInlineChainedMemberAccesses(inlineChainedMemberAccessesBox.isSelected());
    settings.setInlineImmediateValues(inlineImmediateValuesBox.isSelected());
    // getSelectedItem returns the display string chosen in the combo, the reverse of the
    // getDisplayName mapping used in loadFromConfig.
    settings.setCurrentTestFramework(
        TestFrameworkNames.fromDisplayName(testFrameworkCombo.getSelectedItem()));
  }

  /**
   * Reports whether any tracked widget fired an event since construction or the last reset(); a
   * value typed and then restored still counts as modified.
   */
  public boolean isModified() {
    return modified;
  }

  /**
   * reset() throws away unsaved edits by reloading from settings; the flag is cleared only after
   * loading because the reload itself fires the change listeners.
   */
  public void reset() {
    loadFromConfig();
    // Must stay after loadFromConfig, which would otherwise leave modified set by its own setText
    // and setSelected calls.
    modified = false;
  }

  /**
   * Every document event from any tracked text field only raises the flag; nothing here checks
   * whether the text actually differs from settings.
   */
  @Override
  public void insertUpdate(DocumentEvent e) {
    modified = true;
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    modified = true;
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    modified = true;
  }

  /**
   * Checkboxes and combos fire here; a combo change delivers both a DESELECTED and a SELECTED
   * event, which is harmless because setting the flag twice has the same effect.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    modified = true;
  }

  /**
   * Returns the root panel built in setupUi, the same component whose subtree addChangeListeners
   * walks.
   */
  public JComponent getComponent() {
    return mainPanel;
  }

  /**
   * Returns the fallback font with the given size, or null when there is no fallback font. A
   * negative size keeps the fallback font's size.
   */
  private static Font deriveFont(String fontName, int fontStyle, int fontSize, Font fallbackFont) {
    // A component with no font yields null, and every caller skips setFont in that case so the
    // look-and-feel default stays in place.
    if (fallbackFont == null) {
      return null;
    }

    String resultName = fallbackFont.getName();
    // Example: a fallback of Dialog plain 12 with fontSize 11 gives Dialog plain 11, while
    // fontSize -1 gives Dialog plain 12, an equal font with the same size.
    return new Font(resultName, fallbackFont.getStyle(), fontSize >= 0 ? fontSize : fallbackFont.getSize());
  }

  /**
   * Builds the components of the generation, coverage and about tabs.
   */
  private void setupUi() {
    // A 1x1 grid holding only the tabbed pane, which fills the whole panel and has a preferred
    // size of 200x200.
    mainPanel = new JPanel();
    mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JTabbedPane tabbedPane1 = new JTabbedPane();
    mainPanel.add(tabbedPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_FIXED,
        null, new Dimension(200, 200), null));
    // Six rows from top to bottom: test framework (0), boilerplate (1), test naming (2), a small
    // spacer (3), test style (4) and a growing spacer (5).
    final JPanel preferencesPanel = new JPanel();
    preferencesPanel.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    tabbedPane1.addTab(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("preferences_tab_generation"),
        null, preferencesPanel, null);
    // This spacer is the only row set to want vertical growth, so extra height collects at the
    // bottom and the sections above stay packed at the top.
    final Spacer spacer1 = new Spacer();
    preferencesPanel
        .add(spacer1, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    // Test naming grid, 7 rows by 2 columns: heading (0), class label and field (1), class error
    // (2), class help (3), method label and field (4), method error (5), method help (6).
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(7, 2, new Insets(5, 10, 10, 10), -1, -1, false, false));
    preferencesPanel.add(panel1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel1.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_test_naming"),
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final JLabel label1 = new JLabel();
    setLabelWithMnemonic(label1, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_class_template"));
    panel1.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Sits in column 1 under the class field; it stays empty until validate writes an icon and
    // message into it.
    classNameErrorLabel = new JLabel();
    classNameErrorLabel.setText("");
    panel1.add(classNameErrorLabel, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label2 = new JLabel();
    setLabelWithMnemonic(label2, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_method_template"));
    panel1.add(label2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    methodNameErrorLabel = new JLabel();
    methodNameErrorLabel.setText("");
    panel1.add(methodNameErrorLabel, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    classNameTemplateField = new JTextField();
    classNameTemplateField.setText("");
    panel1.add(classNameTemplateField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST,
        GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    methodNameTemplateField = new JTextField();
    methodNameTemplateField.setText("");
    panel1.add(methodNameTemplateField, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST,
        GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Read-only help text under the class error label; its 150x50 preferred size and growth flags
    // let it wrap across the column width.
    classTemplateHelpPane = new JTextPane();
    classTemplateHelpPane.setEditable(false);
    classTemplateHelpPane.setEnabled(true);
    // Size 11 is requested, so the help text keeps the pane's font family and style but is drawn
    // at 11 points.
    Font classTemplateHelpPaneFont = deriveFont(null, -1, 11, classTemplateHelpPane.getFont());
    if (classTemplateHelpPaneFont != null) {
      classTemplateHelpPane.setFont(classTemplateHelpPaneFont);
    }
    // The same foreground colour is used for the other two help panes in this tab.
    classTemplateHelpPane.setForeground(new Color(-8355712));
    classTemplateHelpPane.setMargin(new Insets(0, 4, 0, 0));
    classTemplateHelpPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("class_template_help_text"));
    panel1.add(classTemplateHelpPane, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50),
        null));
    methodTemplateHelpPane = new JTextPane();
    methodTemplateHelpPane.setEditable(false);
    Font methodTemplateHelpPaneFont = deriveFont(null, -1, 11, methodTemplateHelpPane.getFont());
    if (methodTemplateHelpPaneFont != null) {
      methodTemplateHelpPane.setFont(methodTemplateHelpPaneFont);
    }
    methodTemplateHelpPane.setForeground(new Color(-8355712));
    methodTemplateHelpPane.setMargin(new Insets(0, 4, 0, 0));
    methodTemplateHelpPane.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("method_template_help_text"));
    panel1.add(methodTemplateHelpPane, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50),
        null));
    // The heading pane spans both columns of row 0; its bottom margin of 10 separates it from the
    // class template row.
    final JTextPane textPane1 = new JTextPane();
    textPane1.setMargin(new Insets(0, 0, 10, 0));
    textPane1.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_test_name_scheme"));
    panel1.add(textPane1, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 20),
        null));
    // Test style grid, 8 rows by 2 columns: the preset label and combo in row 1, then one checkbox
    // per row in rows 2 to 7; row 0 holds nothing.
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(8, 2, new Insets(5, 10, 10, 10), -1, -1, false, false));
    panel2.setVisible(true);
    preferencesPanel.add(panel2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    panel2.setBorder(BorderFactory.createTitledBorder(null, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("title_test_style"),
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    // The selected states given to the style checkboxes here are defaults only; loadFromConfig
    // overwrites them from settings in initialize.
    showCommentsBox = new JCheckBox();
    showCommentsBox.setEnabled(true);
    showCommentsBox.setLabel("Label test sections with comments");
    showCommentsBox.setSelected(true);
    setButtonWithMnemonic(showCommentsBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_show_comments"));
    // The trailing 1 is the GridConstraints indent, which shifts each style checkbox one indent
    // step to the right of the preset label.
    panel2.add(showCommentsBox, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    inlineImmediateValuesBox = new JCheckBox();
    inlineImmediateValuesBox.setEnabled(true);
    inlineImmediateValuesBox.setSelected(true);
    setButtonWithMnemonic(inlineImmediateValuesBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_constants"));
    panel2.add(inlineImmediateValuesBox, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_WEST,
        GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    inlineChainedMemberAccessesBox = new JCheckBox();
    inlineChainedMemberAccessesBox.setEnabled(true);
    inlineChainedMemberAccessesBox.setSelected(true);
    setButtonWithMnemonic(inlineChainedMemberAccessesBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_methods"));
    panel2.add(inlineChainedMemberAccessesBox, new GridConstraints(6, 0, 1, 2, GridConstraints.ANCHOR_WEST,
        GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    // Unlike its neighbours this box starts unselected, but loadFromConfig sets its real state
    // before the page is shown.
    inlineMethodInvocationFromConstructorBox = new JCheckBox();
    inlineMethodInvocationFromConstructorBox.setEnabled(true);
    setButtonWithMnemonic(inlineMethodInvocationFromConstructorBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_constructors"));
    panel2.add(inlineMethodInvocationFromConstructorBox,
        new GridConstraints(7, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null, 1));
    inlineArrangeIntoActBox = new JCheckBox();
    inlineArrangeIntoActBox.setEnabled(true);
    inlineArrangeIntoActBox.setSelected(true);
    setButtonWithMnemonic(inlineArrangeIntoActBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_arrange"));
    panel2.add(inlineArrangeIntoActBox, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST,
        GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    inlineActIntoAssertBox = new JCheckBox();
    inlineActIntoAssertBox.setEnabled(true);
    inlineActIntoAssertBox.setSelected(true);
    setButtonWithMnemonic(inlineActIntoAssertBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_inline_act"));
    panel2.add(inlineActIntoAssertBox, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST,
        GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    // Label for the preset combo, placed in row 1, column 0 beside it.
    final JLabel label3 = new JLabel();
    setLabelWithMnemonic(label3, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_test_style"));
    panel2.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // The model starts empty; initialize appends every InliningOption after the change listeners
    // have been attached.
    inliningOptionCombo = new JComboBox<>();
    final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel<>();
    inliningOptionCombo.setModel(defaultComboBoxModel1);
    panel2.add(inliningOptionCombo, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST,
        GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
        null, null));
    // Boilerplate section: the checkbox in row 0 and its help text in row 1 of a 2x1 grid.
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 17, 10), -1, -1, false, false));
    preferencesPanel.add(panel3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    generateBoilerplateBox = new JCheckBox();
    setButtonWithMnemonic(generateBoilerplateBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_generate_boilerplate_tests"));
    panel3.add(generateBoilerplateBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
    // The help text is not focusable, so tabbing skips it; its left margin of 24 moves it right,
    // under the checkbox label.
    final JTextPane textPane2 = new JTextPane();
    textPane2.setFocusable(false);
    Font textPane2Font = deriveFont(null, -1, 11, textPane2.getFont());
    if (textPane2Font != null) {
      textPane2.setFont(textPane2Font);
    }
    textPane2.setForeground(new Color(-8355712));
    textPane2.setMargin(new Insets(1, 24, 0, 0));
    textPane2.setText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("generate_boilerplate_tests_help_text"));
    panel3.add(textPane2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(150, 15),
        null));
    // A 1x2 grid with the framework label in column 0 and the framework combo in column 1.
    final JPanel panel4 = new JPanel();
    panel4.setLayout(new GridLayoutManager(1, 2, new Insets(10, 10, 0, 10), -1, -1, false, false));
    preferencesPanel.add(panel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
        GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label4 = new JLabel();
    setLabelWithMnemonic(label4, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_test_framework"));
    panel4.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Left empty here; initialize adds the names from TestFrameworkNames.getNames().
    testFrameworkCombo = new JComboBox<>();
    panel4.add(testFrameworkCombo, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST,
        GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
        null, null));
    // Row 3 spacer with a preferred height of 5 gives a fixed gap between the naming and style
    // sections.
    final Spacer spacer2 = new Spacer();
    preferencesPanel.add(spacer2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
        GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED,
        null, new Dimension(-1, 5), null));
    // Coverage tab, a 3x4 grid: the delta checkbox panel in row 0, the colour panel across all
    // four columns of row 1, and a growing spacer in row 2.
    final JPanel panel5 = new JPanel();
    panel5.setLayout(new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    tabbedPane1.addTab(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("preferences_tab_coverage"), null, panel5,
        null);
    // A 2x4 grid holding label and button pairs: NEW and EXISTING in row 0, MISSING and UNCOVERED
    // in row 1.
    final JPanel panel6 = new JPanel();
    panel6.setLayout(new GridLayoutManager(2, 4, new Insets(10, 10, 10, 10), -1, -1, false, false));
    panel5.add(panel6, new GridConstraints(1, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 1));
    panel6.setBorder(BorderFactory.createTitledBorder(null, "Editor Gutter Icon Colours", TitledBorder.DEFAULT_JUSTIFICATION,
        TitledBorder.DEFAULT_POSITION, null, null));
    final JLabel label5 = new JLabel();
    setLabelWithMnemonic(label5, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_new_coverage_colour"));
    panel6.add(label5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Placed right of its label at row 0, column 1; apply() reads its colour into the NEW entry of
    // the map.
    newColourChooser = new ColorButton();
    panel6.add(newColourChooser, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, 0,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label6 = new JLabel();
    setLabelWithMnemonic(label6, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_existing_coverage_colour"));
    panel6.add(label6, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    existingColourChooser = new ColorButton();
    panel6.add(existingColourChooser, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, 0,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label7 = new JLabel();
    setLabelWithMnemonic(label7, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_missing_coverage_colour"));
    panel6.add(label7, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    missingColourChooser = new ColorButton();
    panel6.add(missingColourChooser, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, 0,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JLabel label8 = new JLabel();
    setLabelWithMnemonic(label8, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_uncovered_colour"));
    panel6.add(label8, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    uncoveredColourChooser = new ColorButton();
    panel6.add(uncoveredColourChooser, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, 0,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    // Vertical spacer in row 2 that takes the spare height so the colour panel stays at the top of
    // the tab.
    final Spacer spacer3 = new Spacer();
    panel5.add(spacer3, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
        1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    // A 1x1 grid with padding that holds only the coverage delta checkbox.
    final JPanel panel7 = new JPanel();
    panel7.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
    panel5.add(panel7, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Starts selected as a default; the value saved in settings replaces it at load time, and the
    // tooltip comes from the message bundle.
    computeCoverageDeltaBox = new JCheckBox();
    computeCoverageDeltaBox.setEnabled(true);
    computeCoverageDeltaBox.setSelected(true);
    setButtonWithMnemonic(computeCoverageDeltaBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_coverage_delta"));
    computeCoverageDeltaBox.setToolTipText(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("tooltip_compute_coverage_deltas"));
    panel7.add(computeCoverageDeltaBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
    // About tab in a 2x2 grid: the about pane at (0,0), the statistics checkbox at (1,0), and a
    // spacer spanning both rows of column 1.
    final JPanel panel8 = new JPanel();
    panel8.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel8.setMinimumSize(new Dimension(-1, -1));
    panel8.setPreferredSize(new Dimension(-1, -1));
    tabbedPane1.addTab(ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("preferences_tab_about"), null, panel8,
        null);
    final Spacer spacer4 = new Spacer();
    panel8.add(spacer4, new GridConstraints(0, 1, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    // Registered for change tracking like any other checkbox, and saved via setCollectAnalytics in
    // apply().
    collectAnalyticsBox = new JCheckBox();
    setButtonWithMnemonic(collectAnalyticsBox, ResourceBundle.getBundle("com/zalviren/intellij/plugin/i18n/messages").getString("label_collect_usage_statistics"));
    panel8.add(collectAnalyticsBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
    // The content type must be text/html before initialize sets the formatted about text, or that
    // text would be shown as raw markup; the empty document set here is replaced there.
    aboutPane = new JTextPane();
    aboutPane.setContentType("text/html");
    aboutPane.setEditable(false);
    // Passing -1 keeps the current size, so the pane gets a font equal to its own.
    Font aboutPaneFont = deriveFont(null, -1, -1, aboutPane.getFont());
    if (aboutPaneFont != null) {
      aboutPane.setFont(aboutPaneFont);
    }
    aboutPane.setMargin(new Insets(10, 10, 10, 10));
    aboutPane.setText("<html>\n  <head>\n    \n  </head>\n  <body>\n  </body>\n</html>\n");
    panel8.add(aboutPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50),
        null));
    // Linking the labels to the fields makes the two template label mnemonics move focus to their
    // text fields.
    label1.setLabelFor(classNameTemplateField);
    label2.setLabelFor(methodNameTemplateField);
  }

  /**
   * Sets the label text with the first single '&amp;' removed and the following character used as
   * its mnemonic; "&amp;&amp;" stands for a literal '&amp;'.
   */
  private static void setLabelWithMnemonic(JLabel label, String text) {
    // One pass copies the text while dropping ampersands; the first '&' followed by a non-'&'
    // character marks that character as the mnemonic.
    StringBuffer trimmedText = new StringBuffer();
    boolean foundMnemonic = false;
    char mnemonic = 0;
    int mnemonicIndex = -1;

    for (int i = 0; i < text.length(); i++) {
      char current = text.charAt(i);

      // The character after an '&' is consumed here and then appended below, so the ampersand
      // itself never reaches the result.
      if (current == '&') {
        i++;
        // A trailing lone '&' is dropped and the loop ends, e.g. "Save&" becomes "Save" with no
        // mnemonic.
        if (i == text.length()) {
          break;
        }
        current = text.charAt(i);
        // Only the first marked character is used; a later "&x" is appended as plain text, and
        // "&&" appends one literal '&' without being a mnemonic.
        if (!foundMnemonic && current != '&') {
          foundMnemonic = true;
          mnemonic = current;
          // The index counts in the trimmed text, not the input: for "Save && E&xit" the result is
          // "Save & Exit" with mnemonic 'x' at index 8.
          mnemonicIndex = trimmedText.length();
        }
      }

      trimmedText.append(current);
    }

    label.setText(trimmedText.toString());
    // Without a marker the label gets plain text and keeps its default of no mnemonic.
    if (foundMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Same as {@link #setLabelWithMnemonic(JLabel, String)} for buttons.
   */
  private static void setButtonWithMnemonic(AbstractButton button, String text) {
    // Same parsing as setLabelWithMnemonic, e.g. "&Generate" gives "Generate" with mnemonic 'G' at
    // index 0.
    StringBuffer trimmedText = new StringBuffer();
    boolean foundMnemonic = false;
    char mnemonic = 0;
    int mnemonicIndex = -1;

    for (int i = 0; i < text.length(); i++) {
      char current = text.charAt(i);
      if (current == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        current = text.charAt(i);
        if (!foundMnemonic && current != '&') {
          foundMnemonic = true;
          mnemonic = current;
          mnemonicIndex = trimmedText.length();
        }
      }
      trimmedText.append(current);
    }

    button.setText(trimmedText.toString());
    if (foundMnemonic) {
      // AbstractButton.setMnemonic(char) maps a lowercase letter to its uppercase key code, so 'x'
      // and 'X' select the same key.
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }


  /**
   * Pairs a static name-template check, used by this panel, with an immutable-looking value type
   * of four strings that has value equality.
   */
  public static class PhaseTransitionReason {

    /**
     * Of the four values, only message and hint are public; all four take part in equals, hashCode
     * and toString.
     */
    private String code;
    public final String message;
    private String details;
    public final String hint;

    /**
     * Validates the name template in the field and shows the outcome in the errorLabel: an error
     * when the template is empty or invalid, a warning when it contains no replacement, nothing
     * otherwise.
     *
     * @param kind            the kind of name the template produces
     * @param field           the field to check
     * @param errorLabel      the label used to report the errors
     * @return true when the field contains an expression that is valid for the replacement context
     */
    public static boolean validate(
        NameTemplate.Kind kind, JTextField field, JLabel errorLabel) {
      // An empty field is rejected before parsing, so NameTemplate.parse never sees an empty
      // string from here.
      String value = field.getText();
      if (value.isEmpty()) {
        errorLabel.setIcon(AllIcons.General.Error);
        errorLabel.setText(Messages.label_test_name_scheme_cannot_be_empty);
        return false;
      }
      try {
        // Parsing serves only as a check; the parsed template is discarded, and a bad template
        // reaches the catch block below.
        NameTemplate.parse(value, kind);
        // A template that parses but has no "${" placeholder still returns true: apply() accepts
        // it, and only a warning is shown.
        if (value.contains("${")) {
          errorLabel.setIcon(null);
          errorLabel.setText("");
        } else {
          errorLabel.setIcon(AllIcons.General.Warning);
          errorLabel.setText(Messages.label_test_name_scheme_contains_no_replacement);
        }
        return true;
      } catch (NameTemplate.InvalidTemplateException e) {
        errorLabel.setIcon(AllIcons.General.Error);
        errorLabel.setText(e.getMessage());
        return false;
      }
    }

    /**
     * Fields are assigned as given; null values are allowed and are handled by the Objects-based
     * equals and hashCode.
     */
    public PhaseTransitionReason(String code, String message, String details, String hint) {
      this.code = code;
      this.message = message;
      this.details = details;
      this.hint = hint;
    }

    /**
     * Two reasons are equal when all four strings match, with null equal to null.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      // The getClass comparison means an instance of a subclass never equals a plain
      // PhaseTransitionReason, even with identical fields.
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      PhaseTransitionReason that = (PhaseTransitionReason) o;
      return Objects.equals(code, that.code) &&
          Objects.equals(message, that.message) &&
          Objects.equals(details, that.details) &&
          Objects.equals(hint, that.hint);
    }

    @Override
    public int hashCode() {
      // Hashes the same four fields equals compares, so equal reasons always give equal hash
      // codes.
      return Objects.hash(code, message, details, hint);
    }

    @Override
    public String toString() {
      // Each field is quoted in single quotes, and a null field prints as 'null', e.g.
      // PhaseTransitionReason{code='a', message='null', details='d', hint='h'}.
      return "PhaseTransitionReason{" +
          "code='" + code + '\'' +
          ", message='" + message + '\'' +
          ", details='" + details + '\'' +
          ", hint='" + hint + '\'' +
          '}';
    }
  }

}
