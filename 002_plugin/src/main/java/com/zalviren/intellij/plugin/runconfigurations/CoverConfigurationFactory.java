/*
 * Creates instances of the write-tests run configuration for the IntelliJ run-configuration
 * framework. Templates are fresh configurations bound to the project, each with a default name, an
 * error notifier and an action runner, while new configurations are made by cloning an existing
 * one and renaming it.
 */
package com.zalviren.intellij.plugin.runconfigurations;

import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.zalviren.intellij.plugin.messages.UiMessages;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import javax.annotation.Nullable;

/**
 * Factory for {@link CoverRunConfiguration} instances.
 */
public final class CoverConfigurationFactory extends ConfigurationFactory {

  public CoverConfigurationFactory(CoverConfigurationType configurationType) {
    super(configurationType);
  }

  @Override
  public RunConfiguration createConfiguration(@Nullable String name, RunConfiguration forCopying) {
    // Builds the copy by cloning the given configuration, then applies the requested name to the
    // clone.
    RunConfiguration config = forCopying.clone();
    config.setName(name);
    return config;
  }

  public CoverRunConfiguration createCoverRunConfiguration(Project project) {
    return new CoverRunConfiguration(
        UiMessages.DEFAULT_CONFIGURATION_NAME,
        project,
        this,
        new ErrorNotifier(project),
        new ProjectActionRunner(project));
  }

  @Override
  public String getId() {
    // Fixed identifier the platform uses to match configurations to this factory.
    return "com.zalviren.cover.write-tests-run-configuration";
  }

  @Override
  public RunConfiguration createTemplateConfiguration(Project project) {
    return createCoverRunConfiguration(project);
  }
}
