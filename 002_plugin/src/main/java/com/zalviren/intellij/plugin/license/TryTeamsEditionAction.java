package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.licensing.client.PluginState;
import com.zalviren.cover.licensing.client.ValidityStatus;
import com.zalviren.intellij.plugin.actions.BrowserOpener;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.intellij.openapi.project.Project;

/** Offers a Community Edition user who reached its limits a trial of the Teams Edition, in the browser. */
public final class TryTeamsEditionAction {
  private static final String COMMUNITY_EDITION = "Community Edition";
  private static final String TRY_TEAMS_URL = "https://www.vendor.example/try-teams-edition";

  private final PluginState license;
  private final Project project;
  private final TelemetryService telemetryService;

  public TryTeamsEditionAction(
      final PluginState license, final Project project, final TelemetryService telemetryService) {
    this.license = license;
    this.project = project;
    this.telemetryService = telemetryService;
  }

  /** Whether the licence is a valid Community Edition one, which may try the Teams Edition. */
  public boolean canUpgrade() {
    return ValidityStatus.VALID == license.getValidityStatus()
        && COMMUNITY_EDITION.equals(license.getLicenseDetails().getEdition());
  }

  /** Opens the Teams Edition trial page, when the licence may try it. */
  public void browseTo() {
    if (canUpgrade()) {
      telemetryService.getAnalytics().report(AnalyticsMessages.create("Try Teams Edition Visit"));
      BrowserOpener.browse(TRY_TEAMS_URL, project);
    }
  }
}
