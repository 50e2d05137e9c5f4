package com.zalviren.intellij.plugin.preferences;

import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.openapi.options.SearchableConfigurable;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class manages the selection, creation, and disposal of the specific JComponent for Diffblue's settings panel.
 */
public class CoverSettingsConfigurable implements SearchableConfigurable {

  private CoverSettingsPanel panel;
  private static final String productName = Messages.product_name;

  @Nls(capitalization = Nls.Capitalization.Title)
  @Override
  public String getDisplayName() {
    return productName;
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    panel = new CoverSettingsPanel();
    panel.initialize();
    return panel.getComponent();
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
    panel = null;
  }

  @NotNull
  @Override
  public String getId() {
    return "diffblue-cover.config";
  }

}
