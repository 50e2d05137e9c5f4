package com.zalviren.intellij.plugin.preferences;

import com.intellij.openapi.options.SearchableConfigurable;

import javax.annotation.Nullable;
import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;

import com.zalviren.intellij.plugin.crypto.StringDecryptor;

public class CoverSettingsConfigurable
    implements SearchableConfigurable {

  private TestGenerationSettingsPanel settingsPanel;

  private static final String DISPLAY_NAME = StringDecryptor.encryptedString118;

  @Nls(capitalization = Nls.Capitalization.Title)
  @Override
  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    settingsPanel = new TestGenerationSettingsPanel();
    settingsPanel.initialize();
    return settingsPanel.getPanel();
  }

  @Override
  public boolean isModified() {
    return settingsPanel.isModified();
  }

  @Override
  public void apply() {
    settingsPanel.applySettings();
  }

  @Override
  public void reset() {
    settingsPanel.reset();
  }

  @Override
  public void disposeUIResources() {
    settingsPanel = null;
  }

  @Override
  public String getId() {
    return "diffblue-cover.config";
  }
}
