/*
 * Fills a two-column grid with label-value rows from a LicenseState. Status always appears;
 * edition, key and expiry appear when details exist, test usage when a check exists, and there is
 * one row per feature flag.
 */
package com.zalviren.intellij.plugin.license;

import com.zalviren.cover.licensing.client.FlagDetails;
import com.zalviren.cover.licensing.client.LicenseDetails;
import com.zalviren.cover.licensing.client.PluginFlag;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Shows a licence's state: its status and edition, key and expiry, the tests it allows and its features. */
public final class LicenseStatusPanel {
  public final JPanel mainPanel = new JPanel(new BorderLayout());
  /**
   * Zero rows lets the grid grow as cells are added, and two columns pair each label with its
   * value, so addRow must add exactly two cells.
   */
  private final JPanel rows = new JPanel(new GridLayout(0, 2, JBUI.scale(12), JBUI.scale(6)));

  public LicenseStatusPanel(final LicenseState state, @Nullable final Project project) {
    mainPanel.setBorder(JBUI.Borders.empty(12));
    mainPanel.add(rows, BorderLayout.NORTH);
    addRow("Status", state.getLicenseType().name());
    final LicenseDetails details = state.getDetails();
    if (details != null) {
      addRow("Edition", details.getEdition());
      addRow("License key", details.getLicenseKey());
      addRow("Expires", details.getExpiryDate());
    }
    final FlagDetails check = state.getLicenseCheck();
    if (check != null) {
      // Used 3 with a limit of 10 shows "3 of 10", and with no limit just "3".
      addRow("Tests written", check.getUsed() + check.getLimit().map(limit -> " of " + limit).orElse(""));
    }
    for (Map.Entry<PluginFlag, Boolean> feature : state.getFeatureStates().entrySet()) {
      addRow(feature.getKey().getLocalizedName(), feature.getValue() ? "Enabled" : "Not enabled");
    }
  }

  private void addRow(final String label, @Nullable final String value) {
    rows.add(new JLabel(label));
    // Null or empty values show "-", so every row keeps its value cell.
    rows.add(new JLabel(value == null || value.isEmpty() ? "-" : value));
  }
}
