package com.zalviren.intellij.plugin.preferences;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.util.xmlb.XmlSerializer;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.Nls;

import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.i18n.Messages;

/**
 * This class manages the selection, creation, and disposal of the specific JComponent for Diffblue's settings panel:
 * the test generation panel, and the older panel that also holds the coverage colours.
 */
public class CoverSettingsConfigurable
    implements SearchableConfigurable {

  private TestGenerationSettingsPanel settingsPanel;
  private CoverSettingsPanel panel;
  /** The settings' persisted options as the panels last showed them. */
  private Element stored;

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
    panel = new CoverSettingsPanel();
    panel.initialize();
    final JTabbedPane tabs = new JTabbedPane();
    tabs.addTab(Messages.preferences_tab_generation, ScrollPaneFactory.createScrollPane(settingsPanel.getPanel()));
    tabs.addTab(Messages.preferences_tab_coverage, ScrollPaneFactory.createScrollPane(panel.getComponent()));
    return tabs;
  }

  @Override
  public boolean isModified() {
    return settingsPanel.isModified() || panel.isModified();
  }

  /** Applies the panels the user changed, then shows what was stored in both. */
  @Override
  public void apply() throws ConfigurationException {
    Element changed = new Element("changed");
    if (panel.isModified()) {
      panel.apply();
      // the options it changed, laid back after the other panel writes the ones they share from what it shows
      changed = XmlSerializer.serialize(panel.settings);
      final Set<String> unchanged = new HashSet<>();
      for (Object option : stored.getChildren()) {
        unchanged.add(new XMLOutputter().outputString((Element) option));
      }
      changed.getChildren().removeIf(option -> unchanged.contains(new XMLOutputter().outputString((Element) option)));
    }
    if (settingsPanel.isModified()) {
      settingsPanel.applySettings();
    }
    XmlSerializer.deserializeInto(panel.settings, changed);
    reset();
  }

  @Override
  public void reset() {
    settingsPanel.reset();
    panel.reset();
    stored = XmlSerializer.serialize(panel.settings);
  }

  @Override
  public void disposeUIResources() {
    settingsPanel = null;
    panel = null;
  }

  @Override
  public String getId() {
    return "diffblue-cover.config";
  }
}
