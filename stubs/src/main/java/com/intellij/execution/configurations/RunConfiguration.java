// Stand-in for the IntelliJ platform: a named, stored run configuration made by a factory.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

import org.jdom.Element;

public interface RunConfiguration extends RunProfile, Cloneable {
  ConfigurationFactory getFactory();

  Project getProject();

  void setName(String name);

  RunConfiguration clone();

  void readExternal(Element element);

  void writeExternal(Element element);

  /** The editor of its fields; none for a configuration the stand-in edits no further (JUnit). */
  default SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return null;
  }
}
