// Stand-in for the IntelliJ platform: makes the run configurations of a type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public abstract class ConfigurationFactory {
  private final ConfigurationType type;

  protected ConfigurationFactory(ConfigurationType type) {
    this.type = type;
  }

  public ConfigurationType getType() {
    return type;
  }

  public String getId() {
    return type.getId();
  }

  public abstract RunConfiguration createTemplateConfiguration(Project project);

  public RunConfiguration createConfiguration(String name, RunConfiguration template) {
    final RunConfiguration configuration = template.clone();
    configuration.setName(name);
    return configuration;
  }
}
