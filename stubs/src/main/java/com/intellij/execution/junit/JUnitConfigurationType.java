// Stand-in for the IntelliJ platform: the JUnit run configuration type (id "JUnit").
package com.intellij.execution.junit;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

public class JUnitConfigurationType extends ConfigurationTypeBase {
  public JUnitConfigurationType() {
    // Passes no icon, where IntelliJ's JUnit type has its own.
    super("JUnit", "JUnit", "JUnit tests", null);
    addFactory(new ConfigurationFactory(this) {
      @Override
      public RunConfiguration createTemplateConfiguration(Project project) {
        return new JUnitConfiguration("", project, this);
      }
    });
  }

  public static JUnitConfigurationType getInstance() {
    return ConfigurationTypeUtil.findConfigurationType(JUnitConfigurationType.class);
  }
}
