package com.zalviren.intellij.plugin.writetests;

import com.zalviren.cover.report.StructuredReportManager;
import com.zalviren.cover.report.TestGenerationReportManager;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;

/**
 * Makes the structured report of a run of a run configuration.
 */
public class ReportManagerFactory {
  public StructuredReportManager create(final CoverRunConfiguration configuration,
                                        final TestGenerationReportManager tests) {
    return new StructuredReportManager(configuration.getName(), tests);
  }
}
