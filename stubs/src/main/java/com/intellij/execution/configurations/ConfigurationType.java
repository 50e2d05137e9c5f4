// Stand-in for the IntelliJ platform: a kind of run configuration (plugin.xml configurationType, or JUnit).
package com.intellij.execution.configurations;

public interface ConfigurationType {
  String getId();

  String getDisplayName();

  ConfigurationFactory[] getConfigurationFactories();
}
