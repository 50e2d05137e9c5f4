/*
 * Wires analytics-reporting hyperlink listeners into text panes, sharing one project and reporter
 * across every pane it binds.
 */
package com.zalviren.intellij.plugin.hyperlinks;

import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.intellij.openapi.project.Project;

import javax.annotation.Nullable;
import javax.swing.JTextPane;

public final class HyperlinkBinder {
  private final Project project;
  private final AnalyticsReporter analytics;

  public HyperlinkBinder(Project project, AnalyticsReporter analytics) {
    this.project = project;
    this.analytics = analytics;
  }

  public final void bind(JTextPane pane, @Nullable String eventName) {
    // Each call adds a new listener. Binding the same pane twice makes a single click report and
    // open the link twice.
    pane.addHyperlinkListener(new AnalyticsHyperlinkListener(this.project, this.analytics, eventName));
  }
}
