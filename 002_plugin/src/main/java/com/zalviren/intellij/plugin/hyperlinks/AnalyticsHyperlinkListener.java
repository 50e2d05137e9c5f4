/*
 * Swing hyperlink listener that reacts to a clicked link. It optionally reports a named analytics
 * event, then opens the link's description text through BrowserOpener with the optional project.
 */
package com.zalviren.intellij.plugin.hyperlinks;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.analytics.events.AnalyticsReporter;
import com.zalviren.intellij.plugin.actions.BrowserOpener;
import com.intellij.openapi.project.Project;

import javax.annotation.Nullable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public final class AnalyticsHyperlinkListener implements HyperlinkListener {
  @Nullable
  private final Project project;

  @Nullable
  private final AnalyticsReporter analytics;

  @Nullable
  private final String eventName;

  /**
   * With every field null, clicks open the link but never report an event.
   */
  public AnalyticsHyperlinkListener() {
    this.project = null;
    this.analytics = null;
    this.eventName = null;
  }

  AnalyticsHyperlinkListener(@Nullable Project project, @Nullable AnalyticsReporter analytics, @Nullable String eventName) {
    this.project = project;
    this.analytics = analytics;
    this.eventName = eventName;
  }

  @Override
  public final void hyperlinkUpdate(HyperlinkEvent event) {
    // Hover events (ENTERED, EXITED) are ignored. Only an actual click triggers reporting and
    // browsing.
    if (HyperlinkEvent.EventType.ACTIVATED == event.getEventType()) {
      // Reporting needs both an event name and a reporter. If either is missing, the browser still
      // opens.
      if (this.eventName != null && this.analytics != null) {
        this.analytics.report(AnalyticsMessages.event(this.eventName));
      }

      // The description is the raw href string, which is still available when the link cannot be
      // parsed into a URL.
      BrowserOpener.browse(event.getDescription(), this.project);
    }
  }
}
