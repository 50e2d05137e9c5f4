package com.zalviren.intellij.plugin.toolWindow;

/**
 * A node of a run's tree that also lists partial tests (skeleton runs).
 */
public class PartialTestReportNode extends TestReportNode {
  public PartialTestReportNode(final String label) {
    super(label);
  }

  public PartialTestReportNode(final String label, final RunStatus status) {
    super(label, status);
  }
}
