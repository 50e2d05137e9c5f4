/*
 * Declares the IDE run configuration type for writing tests. It supplies the type's id, display
 * name, description and icon, and registers a single factory so the IDE can create configurations
 * of this type.
 */
package com.zalviren.intellij.plugin.runconfigurations;

import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.ConfigurationTypeUtil;

import icons.CoverPluginIcons;

/**
 * The "Write Tests" run configuration type; its one factory makes {@link CoverRunConfiguration}s.
 */
public final class CoverConfigurationType extends ConfigurationTypeBase {

  public CoverConfigurationType() {
    super("com.zalviren.cover.write-tests", "Write Tests",
        "Writes unit tests for the methods of a method, class or package", CoverPluginIcons.DIFFBLUE_ICON);
    // The factory is given this type, so every configuration it makes belongs to it.
    addFactory(new CoverConfigurationFactory(this));
  }

  public static CoverConfigurationType getInstance() {
    // Looks up the instance the IDE registered rather than constructing a new one.
    return ConfigurationTypeUtil.findConfigurationType(CoverConfigurationType.class);
  }
}
