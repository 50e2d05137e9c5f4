/*
 * Swing panel for a tool window that lists environment checks as they report, one grid row per
 * check, below a header that shows the overall status and a summary. Updates arrive through
 * onEnvironmentCheckUpdate and completion through onEnvironmentChecksComplete. Both hand their
 * work to the event dispatch thread with invokeLater, and createInitialUiComponent must have run
 * first because it builds the panel and header widgets those steps change. Messages gathered per
 * check drive the status icon, an expandable detail dropdown and Apply fix buttons, which pass
 * messages to a RefactorRunner. The per-check maps and the complete flag are the state shared
 * between these steps.
 */
package com.zalviren.intellij.plugin.toolWindow;

import com.zalviren.cover.commons.environment.EnvironmentCheck;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.refactor.RefactorRunner;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.ui.DelegatingHyperlinkListener;
import com.zalviren.intellij.plugin.ui.rounded.RoundedPanelUI;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.JBColor;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.util.ui.JBUI;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

import org.apache.commons.text.StringEscapeUtils;
import org.jdesktop.swingx.VerticalLayout;
import org.jetbrains.annotations.Nullable;

/**
 * Grid rows: 0 holds the header and 2 a separator, and the n-th check uses row 3n for its widgets,
 * 3n+1 for its detail dropdown and 3n+2 for the separator below it. Columns are 0 name, 1 details
 * toggle, 2 description, 3 icon, 4 apply-fix button and 5 a filler that takes the spare width.
 */
public final class EnvironmentChecksPanel extends TestReportNode {

  /**
   * Shared formatter that turns a message into the headline and HTML description shown in the
   * detail dropdowns.
   */
  private static final MessageFormatter messageFormatter =
      FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();

  /**
   * Receives hyperlink clicks from every HTML pane built by textPaneOf.
   */
  private final DelegatingHyperlinkListener linkListener;
  /**
   * Decides which messages have fixes (canRefactor, countRecipes) and applies them when an apply
   * button is pressed.
   */
  private final RefactorRunner fixer;
  /**
   * Grid that holds the header and the check rows; it is null until createInitialUiComponent runs.
   */
  private JPanel panel;
  /**
   * Number of distinct checks seen so far; each new check increments it before its row is
   * computed, so the first check lands on row 3.
   */
  private int checkCount = 0;
  /**
   * Current detail dropdown of each check that has messages; it is replaced whenever that check is
   * updated with a message.
   */
  private final Map<EnvironmentCheck<?>, JComponent> detailPanels = new HashMap<>();
  /**
   * Header widgets built by createHeader and rewritten by environmentChecksComplete.
   */
  private JLabel statusLabel;
  private JTextPane summaryPane;
  private JButton applyFixesButton;

  // True once environment checks have run to completion (either successfully, failed or cancelled).
  private boolean complete = false;

  /**
   * Widgets of each check's row in insertion order; index 0 is always the name label, whose
   * constraints give back the row when the check is updated.
   */
  private final Map<EnvironmentCheck<?>, List<JComponent>> checkComponents = new HashMap<>();
  /**
   * Icon labels of checks whose latest row was built with IN_PROGRESS; an entry here marks the
   * check as still running, and completion swaps these icons.
   */
  private final Map<EnvironmentCheck<?>, JLabel> iconLabels = new HashMap<>();
  /**
   * Every non-null message received for a check, with its status, in arrival order; the map is
   * never cleared, so each rebuild shows the full history.
   */
  private final Map<EnvironmentCheck<?>, List<Pair<BaseMessage, CheckStatus>>> messagesByCheck =
      new HashMap<>();

  /**
   * Creates its own RefactorRunner for the given project and module; the UI itself is built later
   * by createInitialUiComponent.
   */
  public EnvironmentChecksPanel(
      final String label,
      final DelegatingHyperlinkListener linkListener,
      final Project project,
      final Module module,
      final TelemetryService telemetryService) {
    super(label);
    this.linkListener = linkListener;
    fixer = new RefactorRunner(project, module, telemetryService);
  }

  /**
   * Ignores its argument and re-applies the panel's UI, which revalidates and repaints it.
   */
  @Override
  public final void updateContents(final JComponent dummyPanel) {
    panel.updateUI();
  }

  /**
   * An empty panel with vertical weight 1 at row 1000 collects spare height below the check rows,
   * and the scroll pane scrolls only vertically.
   */
  public final JComponent createInitialUiComponent() {
    panel = new JPanel(new GridBagLayout());

    final Pair<JComponent, GridBagConstraints> header = createHeader();
    panel.add(header.getFirst(), header.getSecond());

    // Horizontal separation between header panel and details.
    final Pair<JComponent, GridBagConstraints> separator = createSeparator(2);
    panel.add(separator.getFirst(), separator.getSecond());

    // Provides "padding" at bottom of panel.
    panel.add(
        new JPanel(),
        new GridBagBuilder()
            .setGridPosition(0, 1000)
            .setGridWidth(5)
            .setWeights(0, 1)
            .build());
    final JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(panel);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    return scrollPane;
  }

  /**
   * May be called from any thread; the row change is queued on the event dispatch thread.
   */
  public final void onEnvironmentCheckUpdate(
      final EnvironmentCheck<?> check,
      final Optional<String> description,
      @Nullable final BaseMessage message,
      final CheckStatus status) {
    final Application application = ApplicationManager.getApplication();
    application.invokeLater(() -> addEnvironmentCheck(check, description, message, status));
  }

  /**
   * Creates or rebuilds the row of one check. Example: the first update for a new check, with
   * checkCount at 0, raises checkCount to 1, uses gridy 3, adds the separator at row 5 and, if a
   * message came, a dropdown at row 4. A later update for the same check reads row 3 back from the
   * name label, removes the old widgets and dropdown, and builds them again from all the messages
   * gathered so far.
   */
  private void addEnvironmentCheck(
      final EnvironmentCheck<?> check,
      final Optional<String> description,
      @Nullable final BaseMessage message,
      final CheckStatus status) {

    final int gridy;
    if (checkComponents.containsKey(check)) {
      if (!iconLabels.containsKey(check) && message == null) {
        // Check is no longer in progress and this update carries no message, nothing to do.
        return;
      }
      // Replace the existing components for this check with updated versions.
      final List<JComponent> components = checkComponents.get(check);
      // The row is read back from the layout instead of being recomputed, because checkCount has
      // since moved on for later checks.
      gridy =
          ((GridBagLayout) panel.getLayout())
              .getConstraints(checkComponents.get(check).get(0))
              .gridy;
      components.forEach(panel::remove);
      if (detailPanels.containsKey(check)) {
        panel.remove(detailPanels.get(check));
        detailPanels.remove(check);
      }

      // Stop tracking the old status icon of this check.
      iconLabels.remove(check);
    } else {
      // First update for this check, create separator.
      checkCount++;
      gridy = checkCount * 3;
      // The separator below the row is added once per check and survives later rebuilds, which
      // remove only the row widgets and the dropdown.
      final Pair<JComponent, GridBagConstraints> separator = createSeparator(gridy + 2);
      panel.add(separator.getFirst(), separator.getSecond());
    }

    if (message != null) {
      if (messagesByCheck.containsKey(check)) {
        messagesByCheck.get(check).add(Pair.create(message, status));
      } else {
        final ArrayList<Pair<BaseMessage, CheckStatus>> messages = new ArrayList<>();
        messages.add(Pair.create(message, status));
        messagesByCheck.put(check, messages);
      }

      // Rebuilds the dropdown from the whole message list; the new dropdown starts hidden, so one
      // that was open closes on each update that carries a message.
      addDetailDropdownPanel(check, gridy);
    }

    final List<JComponent> addedComponents = new ArrayList<>();
    // The description falls back to a default text. hasDetailedInfo reflects only this update's
    // message, so an update without a message shows no details toggle, matching the dropdown that
    // was removed above.
    createPanelItem(gridy, check, description.orElse(StringDecryptor.defaultCheckDescription), message != null, status)
        .forEach(
            (component, constraints) -> {
              panel.add(component, constraints);
              addedComponents.add(component);
            });
    // Overwrites the previous list; this is the list the next update for this check removes.
    checkComponents.put(check, addedComponents);
  }

  /**
   * Reads the run status on the calling thread, then applies it on the event dispatch thread.
   */
  public final void onEnvironmentChecksComplete() {
    final RunStatus status = getStatus();
    final Application app = ApplicationManager.getApplication();
    app.invokeLater(() -> environmentChecksComplete(status));
  }

  /**
   * Sets the header by outcome: CANCELLED, SUCCESS, or anything else treated as failed, where
   * ERROR picks the error colour and summary and every other status the warning ones. For a failed
   * run, the messages of all checks go to the fixer as one batch, and the Apply fixes button shows
   * only if it can refactor them.
   */
  private void environmentChecksComplete(final RunStatus resultingStatus) {
    complete = true;
    if (resultingStatus == RunStatus.CANCELLED) {
      statusLabel.setText(html(bold(StringDecryptor.cancelledTitle)));
      statusLabel.setForeground(getDetailColor(CheckStatus.CANCELLED));
      summaryPane.setText(StringDecryptor.cancelledSummary);
    } else if (resultingStatus != RunStatus.SUCCESS) {
      statusLabel.setText(html(bold(StringDecryptor.failedTitle)));
      statusLabel.setForeground(
          getDetailColor(
              resultingStatus == RunStatus.ERROR ? CheckStatus.ERROR : CheckStatus.WARNING));
      String summary =
          resultingStatus == RunStatus.ERROR ? StringDecryptor.errorSummary : StringDecryptor.warningSummary;

      final List<BaseMessage> messages =
          messagesByCheck.entrySet().stream()
              .flatMap(entry -> entry.getValue().stream())
              .map(message -> message.getFirst())
              .collect(Collectors.toList());
      final boolean hasFix = fixer.canRefactor(messages);
      if (hasFix) {
        summary += StringDecryptor.fixesAvailableSuffix;
      }
      summaryPane.setText(summary);
      applyFixesButton.setVisible(hasFix);
      addListenerToApplyFixes(applyFixesButton, messages);
    } else {
      statusLabel.setForeground(getDetailColor(CheckStatus.SUCCESS));
      statusLabel.setText(html(bold(StringDecryptor.successTitle)));
      summaryPane.setText(StringDecryptor.successSummary);
    }
    // Update any existing spinning icons to reflect completion state.
    final Icon updatedIcon =
        getStatusIcon(resultingStatus == RunStatus.CANCELLED ? CheckStatus.CANCELLED : CheckStatus.SUCCESS, null);
    iconLabels.values().forEach(label -> label.setIcon(updatedIcon));
    // Emptying the map makes later message-less updates for these checks return early in
    // addEnvironmentCheck.
    iconLabels.clear();
    panel.updateUI();
  }

  /**
   * Builds the logo and, to its right, a rounded bubble whose arrow points at the logo, holding
   * the status title, the summary and the hidden Apply fixes button. It returns them with
   * constraints spanning all six columns of row 0.
   */
  private Pair<JComponent, GridBagConstraints> createHeader() {
    final JPanel headerPanel = new JPanel(new GridBagLayout());

    // icon panel
    final Icon logoMark = IconLoader.findIcon("/icons/diffblueLogomark36px.svg", getClass().getClassLoader());
    final JLabel logoMarkLabel = new JLabel(logoMark);

    // White in the light theme and the border colour in the dark theme; the bubble and the widgets
    // inside it share it so they blend.
    final JBColor headerPanelBackground = new JBColor(Color.WHITE, JBColor.border());

    // status text.
    statusLabel = new JLabel(html(bold(StringDecryptor.initialTitle)));
    statusLabel.setBorder(JBUI.Borders.empty(4, 0));

    // summary text below status text.
    summaryPane = new JTextPane();
    summaryPane.setEditable(false);
    summaryPane.setText(StringDecryptor.initialSummary);
    summaryPane.setBackground(headerPanelBackground);

    // apply fixes button.
    applyFixesButton = new JButton();
    applyFixesButton.setText(StringDecryptor.applyFixesLabel);
    applyFixesButton.setVisible(false);
    applyFixesButton.setBackground(headerPanelBackground);

    final JPanel fixesPanel = new JPanel(new GridBagLayout());
    fixesPanel.setBackground(headerPanelBackground);
    fixesPanel.add(summaryPane, new GridBagBuilder().setFill(GridBagConstraints.BOTH).setWeights(1, 0).build());
    fixesPanel.add(applyFixesButton, new GridBagBuilder().setInsets(0, 20, 0, 0).build());

    final JPanel textPanel = new JPanel(new VerticalLayout());
    textPanel.add(statusLabel);
    textPanel.add(fixesPanel);
    // The left inset of 25 leaves room for the 10-pixel arrow area that RoundedArrowPanelUI paints
    // at the left edge.
    textPanel.setBorder(JBUI.Borders.empty(8, 25, 12, 15));
    textPanel.setUI(new RoundedArrowPanelUI(headerPanelBackground, 20));

    headerPanel.add(
        logoMarkLabel,
        new GridBagBuilder()
            .setGridPosition(0, 0)
            .setInsets(5, 5, 0, 5)
            .setAnchor(GridBagConstraints.NORTHWEST)
            .build());
    headerPanel.add(
        textPanel,
        new GridBagBuilder()
            .setGridPosition(1, 0)
            .setInsets(5, 5, 5, 5)
            .setWeights(1, 0)
            .build());
    return new Pair<>(
        headerPanel,
        new GridBagBuilder()
            .setGridPosition(0, 0)
            .setGridWidth(6)
            .setInsets(10, 10, 10, 10)
            .setWeights(1, 0)
            .build());
  }

  /**
   * An empty panel painted in the border colour across all six columns serves as a horizontal rule
   * at the given row.
   */
  private Pair<JComponent, GridBagConstraints> createSeparator(final int gridy) {
    final JPanel panel = new JPanel(new CardLayout());
    panel.setBackground(JBColor.border());
    final GridBagConstraints constraints =
        new GridBagBuilder()
            .setGridPosition(0, gridy)
            .setPadding(0, 2)
            .setGridWidth(6)
            .setFill(GridBagConstraints.BOTH)
            .build();
    return new Pair<>(panel, constraints);
  }

  /**
   * Builds the widgets of one check row, each keyed to its constraints. The status parameter holds
   * the description text shown in column 2, and the LinkedHashMap keeps insertion order so the
   * name label comes first.
   */
  private Map<JComponent, GridBagConstraints> createPanelItem(
      final int gridy,
      final EnvironmentCheck<?> report,
      final String status,
      final boolean hasDetailedInfo,
      final CheckStatus checkStatus) {
    final JLabel checkLabel = new JLabel(html(bold(report.getName())));
    final JLabel statusLabel = new JLabel(status);
    final JLabel iconLabel = new JLabel(getStatusIcon(checkStatus, report));
    if (checkStatus == CheckStatus.IN_PROGRESS) {
      iconLabels.put(report, iconLabel);
    }

    // Minimum size equals preferred size so that GridBagLayout, which falls back to minimum sizes
    // when space runs short, does not squash the labels.
    checkLabel.setMinimumSize(checkLabel.getPreferredSize());
    statusLabel.setMinimumSize(statusLabel.getPreferredSize());
    iconLabel.setPreferredSize(new Dimension(30, 30));
    iconLabel.setMinimumSize(iconLabel.getPreferredSize());

    final JButton detailsButton = hasDetailedInfo ? new JButton() : null;
    if (detailsButton != null) {
      detailsButton.setContentAreaFilled(false);
      detailsButton.setBorderPainted(false);
      detailsButton.setIcon(AllIcons.Toolbar.Expand);
      detailsButton.addActionListener(event -> toggleDetailDropdown(report, detailsButton));
    }

    // Uses all messages gathered for the check, not just this update's, so the fix button counts
    // every recipe; an unseen check gives an empty list.
    final List<BaseMessage> messagesForCheck =
        messagesByCheck.getOrDefault(report, new ArrayList<>()).stream()
            .map(message -> message.getFirst())
            .collect(Collectors.toList());

    final int recipeCount = fixer.countRecipes(messagesForCheck);
    JButton applyFixButton = null;
    // No button is added without recipes, and the label is plural when more than one recipe
    // applies.
    if (recipeCount != 0) {
      applyFixButton =
          new JButton(recipeCount > 1 ? StringDecryptor.applyFixesLabel : StringDecryptor.applyFixLabel);
      addListenerToApplyFixes(applyFixButton, messagesForCheck);
    }

    final Map<JComponent, GridBagConstraints> result = new LinkedHashMap<>();
    result.put(
        checkLabel, new GridBagBuilder().setGridPosition(0, gridy).setInsets(5, 50, 5, 10).build());
    result.put(
        statusLabel, new GridBagBuilder().setGridPosition(2, gridy).setInsets(5, 10, 5, 20).build());
    result.put(
        iconLabel, new GridBagBuilder().setGridPosition(3, gridy).setInsets(5, 5, 5, 5).build());
    if (detailsButton != null) {
      result.put(
          detailsButton,
          new GridBagBuilder().setGridPosition(1, gridy).setInsets(5, 0, 5, 0).build());
    }

    if (applyFixButton != null) {
      result.put(
          applyFixButton,
          new GridBagBuilder().setGridPosition(4, gridy).setInsets(5, 20, 5, 20).build());
    }
    result.put(new JPanel(), new GridBagBuilder().setGridPosition(5, gridy).setWeights(1, 0).build());
    return result;
  }

  /**
   * A report that has messages overrides the given status: ERROR if any message is ERROR,
   * otherwise WARNING. Example: messages with WARNING and ERROR give the error icon even while the
   * check reports IN_PROGRESS.
   */
  private Icon getStatusIcon(
      final CheckStatus checkStatus, @Nullable final EnvironmentCheck<?> report) {
    CheckStatus status = checkStatus;
    if (null != report && messagesByCheck.containsKey(report)) {
      status =
          messagesByCheck.get(report).stream()
          .anyMatch(
              it -> {
                if (it.second == CheckStatus.ERROR) {
                  return true;
                }

                return false;
              }
              )
              ? CheckStatus.ERROR
              : CheckStatus.WARNING;
    }

    switch (status) {
      case SUCCESS:
        return HealthCheckIcons.tickIcon;
      case CANCELLED:
        return AllIcons.RunConfigurations.TestTerminated;
      case WARNING:
        return HealthCheckIcons.warningIcon;
      case ERROR:
        return HealthCheckIcons.errorIcon;
      case IN_PROGRESS:
        // After completion, an IN_PROGRESS status shows a tick instead of the spinner.
        return complete
            ? HealthCheckIcons.tickIcon
            :
            // 8 frames at 125 ms each, so one full cycle per second.
            new AnimatedIcon(
                125, // ms per frame
                AllIcons.Process.Step_1,
                AllIcons.Process.Step_2,
                AllIcons.Process.Step_3,
                AllIcons.Process.Step_4,
                AllIcons.Process.Step_5,
                AllIcons.Process.Step_6,
                AllIcons.Process.Step_7,
                AllIcons.Process.Step_8);
      default:
        return HealthCheckIcons.tickIcon;
    }
  }

  /**
   * Uses the same colour value in the light and dark themes; CANCELLED and IN_PROGRESS fall
   * through to black.
   */
  private Color getDetailColor(final CheckStatus status) {
    switch (status) {
      case SUCCESS:
        return new JBColor(0x04BB96, 0x04BB96);
      case WARNING:
        return new JBColor(0xF29379, 0xF29379);
      case ERROR:
        return new JBColor(0xD05151, 0xD05151);
      default:
        return JBColor.BLACK;
    }
  }

  /**
   * Looks up the check's current dropdown on each click, so the toggle keeps working after
   * rebuilds. It does nothing if the check has no dropdown and shows the Collapse icon while the
   * dropdown is open.
   */
  private void toggleDetailDropdown(final EnvironmentCheck<?> report, final JButton detailsButton) {
    if (!detailPanels.containsKey(report)) {
      return;
    }
    final JComponent detailPanel = detailPanels.get(report);
    final boolean expanded = detailPanel.isVisible();
    detailPanel.setVisible(!expanded);

    detailsButton.setIcon(expanded ? AllIcons.Toolbar.Expand : AllIcons.Toolbar.Collapse);
    panel.updateUI();
  }

  /**
   * Places the dropdown under the check's row, starting at the description column and spanning
   * four columns; it does nothing if the check has no messages.
   */
  private void addDetailDropdownPanel(final EnvironmentCheck<?> report, final int gridy) {
    final List<Pair<BaseMessage, CheckStatus>> messages = messagesByCheck.get(report);
    if (messages == null) {
      return;
    }

    final JPanel detailPanel = createDetailDropdown(messages);
    panel.add(
        detailPanel,
        new GridBagBuilder()
            .setGridPosition(2, gridy + 1)
            .setInsets(0, 10, 10, 20)
            .setGridWidth(4)
            .setFill(GridBagConstraints.BOTH)
            .build());
    detailPanels.put(report, detailPanel);
  }

  /**
   * Stacks one block per message on rows 0, 2, 4 and so on, with a 10-pixel gap below every block
   * but the last, and returns the whole dropdown hidden. When there is more than one message,
   * skipFix gives each block its own fix button.
   */
  private JPanel createDetailDropdown(final List<Pair<BaseMessage, CheckStatus>> messages) {
    final JPanel panel = new JPanel(new GridBagLayout());

    final List<JComponent> components =
        messages.stream()
            .map(m -> createDetailDropdown(m.first, m.second, messages.size() > 1))
            .collect(Collectors.toList());

    for (int i = 0; i < components.size(); i++) {
      GridBagBuilder builder =
          new GridBagBuilder()
              .setGridPosition(0, i << 1)
              .setWeights(1, 0)
              .setFill(GridBagConstraints.BOTH);
      if (i != components.size() - 1) {
        builder = builder.setInsets(0, 0, 10, 0);
      }
      panel.add(components.get(i), builder.build());
    }
    panel.setVisible(false);
    return panel;
  }

  /**
   * The headline is HTML-escaped so it shows as plain text, while the description is rendered as
   * HTML. When skipFix is true and the fixer can handle this message, an Apply fix button sits at
   * column 1, row 1, beside the first description part, and later parts span both columns.
   */
  private JPanel createDetailDropdown(
      final BaseMessage detail, final CheckStatus status, final boolean skipFix) {
    final JPanel panel = new JPanel(new GridBagLayout());

    final JLabel header =
        new JLabel(html(bold(StringEscapeUtils.escapeHtml4(messageFormatter.formatHeadline(detail)))));
    header.setForeground(getDetailColor(status));
    panel.add(header, new GridBagBuilder().setGridPosition(0, 0).setFill(GridBagConstraints.HORIZONTAL).build());

    final List<Pair<JComponent, Integer>> exceptionComponents =
        formatExceptionWithPreTags(messageFormatter.formatDescription(detail, null));

    for (int i = 0; i < exceptionComponents.size(); i++) {
      final GridBagBuilder builder =
          new GridBagBuilder()
              .setGridPosition(0, i + 1)
              .setInsets(5, 0, 5, 0)
              .setWeights(1, 0)
              .setFill(exceptionComponents.get(i).second)
              .setGridWidth(i != 0 && skipFix ? 2 : 1);

      panel.add(exceptionComponents.get(i).first, builder.build());
    }

    final boolean hasFix = fixer.canRefactor(Collections.singletonList(detail));

    if (skipFix && hasFix) {
      final JButton applyFixes = new JButton(StringDecryptor.applyFixLabel);
      panel.add(
          applyFixes,
          new GridBagBuilder()
              .setGridPosition(1, 1)
              .setInsets(5, 5, 5, 5)
              .setAnchor(GridBagConstraints.NORTHEAST)
              .build());
      addListenerToApplyFixes(applyFixes, Arrays.asList(detail));
    }

    return panel;
  }

  /**
   * Binds the button to run the refactoring on exactly the list it was given.
   */
  private void addListenerToApplyFixes(
      final JButton component, final List<BaseMessage> messages) {
    component.addActionListener(event -> fixer.runRefactoring(messages));
  }

  /*
   *  Example:
   *    input: ABC<pre>test</pre>
   *    we want to get
   *      ABC
   *      test (on its own rounded background)
   *
   *  We do this by splitting the input by <pre> tags and handling these appropriately.
   *    ABC<pre>test</pre> will be split into
   *    1. ABC
   *    2. <pre>test</pre>
   */
  private List<Pair<JComponent, Integer>> formatExceptionWithPreTags(
      final String description) {

    final List<Pair<JComponent, Integer>> components = new ArrayList<>();
    // The lookahead split keeps each <pre> at the start of its piece. Example:
    // ABC<pre>x</pre>DEF<pre>y</pre> gives ABC, <pre>x</pre>DEF and <pre>y</pre>.
    final String[] preStart = description.split("(?=<pre>)");

    // We don't want to style HTML without <pre> tags but we still want to render it to HTML.
    if (preStart.length == 1) {
      components.add(
          Pair.create(textPaneOf(preStart[0]), GridBagConstraints.BOTH));
      return components;
    }

    // We only needed to create this pane, if there is some text that is outside of a <pre> tag.
    // Example:
    //  a<pre>b</pre>
    //  will be
    //  a
    //  b
    int start = 0;
    if (!preStart[0].startsWith("<pre>")) {
      start = 1;
      components.add(
          Pair.create(
              textPaneOf(preStart[0]), GridBagConstraints.BOTH));
    }

    // Rejoins the pieces from the first <pre> on and splits after each </pre> with a lookbehind,
    // so postEnd[0] is exactly the first block. In the example this gives <pre>x</pre> and
    // DEF<pre>y</pre>.
    final String[] postEnd =
        String.join("", Arrays.copyOfRange(preStart, start, preStart.length)).split("(?<=</pre>)");

    // Create a special panel for <pre></pre> contents.
    final JPanel background = new JPanel(new CardLayout());
    final JEditorPane pre = textPaneOf(postEnd[0]);
    final JBColor preBackground = new JBColor(Color.WHITE, JBColor.border());
    pre.setBackground(preBackground);
    background.add(pre);
    background.setBorder(JBUI.Borders.empty(5, 5, 5, 10));
    background.setUI(new RoundedPanelUI(preBackground, 20));
    // Fill NONE keeps the block at its preferred size instead of stretching it across the column.
    components.add(Pair.create(background, GridBagConstraints.NONE));

    // The rest is handled recursively: DEF<pre>y</pre> yields a pane for DEF and a rounded block
    // for y.
    if (postEnd.length > 1) {
      components.addAll(
          formatExceptionWithPreTags(
              String.join(
                  "", Arrays.copyOfRange(postEnd, 1, postEnd.length))));
    }

    return components;
  }

  /**
   * Wraps the text in html tags without escaping, so callers pass HTML; link clicks go to the
   * shared listener.
   */
  private JEditorPane textPaneOf(final String text) {
    final JEditorPane components = new JEditorPane("text/html", "");

    // Render the HTML with the component's own font and colours.
    components.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
    components.setEditable(false);

    components.setBackground(JBColor.PanelBackground);
    components.addHyperlinkListener(linkListener);
    components.setText(html(text));
    return components;
  }

  /**
   * Does no escaping; callers escape any text that must not be read as markup.
   */
  private static String html(final String value) {
    return "<html>" + value + "</html>";
  }

  private static String bold(final String value) {
    return "<b>" + value + "</b>";
  }

  /**
   * Status of a single check as reported in updates; getStatusIcon and getDetailColor map it to an
   * icon and a colour.
   */
  enum CheckStatus {
    IN_PROGRESS,
    SUCCESS,
    WARNING,
    CANCELLED,
    ERROR
  }
}
