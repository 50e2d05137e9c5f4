// Stand-in for the IntelliJ platform: a configuration type holding its factories.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public abstract class ConfigurationTypeBase implements ConfigurationType {
  private final String id;
  private final String displayName;
  private final List<ConfigurationFactory> factories = new ArrayList<>();

  /**
   * The description and icon are dropped here, unlike the IDE's class, which keeps both.
   */
  protected ConfigurationTypeBase(String id, String displayName, String description, Icon icon) {
    this.id = id;
    this.displayName = displayName;
  }

  protected void addFactory(ConfigurationFactory factory) {
    factories.add(factory);
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return factories.toArray(new ConfigurationFactory[0]);
  }
}
