/*
 * Adds the project's test-directory override page to the IDE settings dialog, passing each
 * lifecycle call on to a CoverSettingsProjectPanel built for this project. createComponent must
 * run before isModified, apply or reset, because those calls use the panel it creates.
 */
package com.zalviren.intellij.plugin.preferences;

import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;

import javax.annotation.Nullable;
import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;

public class CoverSettingsProjectConfigurable
    implements SearchableConfigurable {

  private final Project project;
  private CoverSettingsProjectPanel panel;

  public CoverSettingsProjectConfigurable(final Project project) {
    this.project = project;
  }

  @Override
  public String getId() {
    return "com.zalviren.cover.intellij.overridetestdir";
  }

  @Nls(capitalization = Nls.Capitalization.Title)
  @Override
  public String getDisplayName() {
    return "Override Test Directory";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    panel = new CoverSettingsProjectPanel(project);
    return panel.createPanel();
  }

  @Override
  public boolean isModified() {
    return panel.isModified();
  }

  @Override
  public void apply() {
    panel.apply();
  }

  @Override
  public void reset() {
    panel.reset();
  }

  @Override
  public void disposeUIResources() {
    // Once the panel is dropped, isModified, apply and reset would throw NullPointerException
    // until createComponent runs again.
    panel = null;
  }
}
