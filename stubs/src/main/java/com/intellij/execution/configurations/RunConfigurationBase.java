// Stand-in for the IntelliJ platform: the common part of run configurations.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

import org.jdom.Element;

/**
 * readExternal and writeExternal do nothing in this stub, while IntelliJ's base class saves and
 * restores its own options.
 */
public abstract class RunConfigurationBase<T> implements RunConfiguration {
  private final Project project;
  private final ConfigurationFactory factory;
  private String name;

  protected RunConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    this.project = project;
    this.factory = factory;
    this.name = name;
  }

  @Override
  public Project getProject() {
    return project;
  }

  @Override
  public ConfigurationFactory getFactory() {
    return factory;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  public boolean isBuildBeforeLaunchAddedByDefault() {
    return true;
  }

  @Override
  public RunConfiguration clone() {
    try {
      return (RunConfiguration) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void readExternal(Element element) {
  }

  @Override
  public void writeExternal(Element element) {
  }
}
