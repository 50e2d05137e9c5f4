/*
 * Wraps a survey's form in a scroll pane inside a BorderLayout panel, with a one-pixel line drawn
 * under it.
 */
package com.zalviren.intellij.plugin.telemetry.survey;

import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** A JPanel designed to wrap a {@link Survey} that needs to scroll. */
public final class SurveyScrollPanel extends JPanel {

  private final Survey survey;
  /**
   * JBColor takes the light-theme colour first and the dark-theme colour second.
   */
  private static final JBColor borderColor = new JBColor(14277081, 5329233);

  public SurveyScrollPanel(Survey survey) {
    this.survey = survey;
    // Calls createCenterPanel on the survey, so building this panel is what builds the form.
    setupIntellijLayout(new JBScrollPane(survey.createCenterPanel()));
  }

  private void setupIntellijLayout(JBScrollPane scrollPane) {
    setLayout(new BorderLayout());
    scrollPane.setBorder(JBUI.Borders.customLine(borderColor, 0, 0, 1, 0));
    add(scrollPane, BorderLayout.CENTER);
  }
}
