// Stand-in for the IntelliJ platform: makes a run configuration of its factory's type from a context (plugin.xml
// runConfigurationProducer): a copy of the template, set up from the element at the context's location.
package com.intellij.execution.actions;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

public abstract class RunConfigurationProducer<T extends RunConfiguration> {
  public abstract ConfigurationFactory getConfigurationFactory();

  public abstract boolean isConfigurationFromContext(RunConfiguration configuration, ConfigurationContext context);

  protected abstract boolean setupConfigurationFromContext(RunConfiguration configuration, ConfigurationContext context,
                                                           Ref<PsiElement> sourceElement);

  protected RunnerAndConfigurationSettings cloneTemplateConfiguration(ConfigurationContext context) {
    return RunManager.getInstance(context.getProject()).createConfiguration("", getConfigurationFactory());
  }

  /** The configuration this producer makes for the context, or null when the context is not one of its. */
  public RunnerAndConfigurationSettings createConfigurationFromContext(ConfigurationContext context) {
    final RunnerAndConfigurationSettings settings = cloneTemplateConfiguration(context);
    return setupConfigurationFromContext(settings.getConfiguration(), context, new Ref<>(context.getPsiLocation()))
        ? settings : null;
  }
}
