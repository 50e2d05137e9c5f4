package com.zalviren.intellij.plugin.toolWindow;

import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.commons.reflect.MethodGroup;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.run.NameFormatter;
import com.zalviren.intellij.plugin.messages.UiMessages;

import java.text.MessageFormat;
import java.util.Collection;

import javax.annotation.Nullable;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a run's tree (a stage, a class or a method): its label, its status and the log shown when it is
 * selected.
 */
public class TestReportNode extends DefaultMutableTreeNode {
  private final StringBuilder log = new StringBuilder();
  private volatile RunStatus status;
  private volatile boolean refusingEntries;

  public TestReportNode(final String label) {
    this(label, RunStatus.WAITING);
  }

  public TestReportNode(final String label, final RunStatus status) {
    super(label);
    this.status = status;
  }

  public RunStatus getStatus() {
    return status;
  }

  public void setStatus(final RunStatus status) {
    this.status = status;
  }

  /** Adds a line of HTML to the log, in a CSS class if given; none once the node refuses further entries. */
  public synchronized void addLogEntry(final String html, @Nullable final String cssClass) {
    if (!refusingEntries) {
      log.append(cssClass == null ? "<div>" : "<div class=\"" + cssClass + "\">").append(html).append("</div>");
    }
  }

  /** Shows the log in the view's output pane. */
  public synchronized void updateContents(final JComponent view) {
    ((JEditorPane) view).setText("<html><body>" + log + "</body></html>");
  }

  public void addTest(final String test, final Collection<String> context) {
    addLogEntry(MessageFormat.format(UiMessages.TEST_WRITTEN, test) + String.join("", context), null);
  }

  public void addPartialTest(final String test, final BaseMessage reason, final MethodGroup methods,
                             final Collection<String> context) {
    addLogEntry(MessageFormat.format(UiMessages.PARTIAL_TEST_WRITTEN, test, describe(reason))
        + String.join("", context), "warn");
  }

  public void addMissingTest(final BaseMessage cause, final MethodGroup methods) {
    addLogEntry(MessageFormat.format(UiMessages.NO_TEST_WRITTEN,
        NameFormatter.format(methods.getRepresentativeMethod()), describe(cause)), "warn");
  }

  public void refuseFurtherEntries() {
    refusingEntries = true;
  }

  private static String describe(final BaseMessage message) {
    return FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter().shortDescription(message);
  }
}
