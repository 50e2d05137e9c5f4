// Stand-in for the IntelliJ platform: a run configuration bound to a module (stored as <module name="..."/>).
package com.intellij.execution.configurations;

import com.intellij.openapi.module.Module;

import java.util.Collection;

import org.jdom.Element;

public abstract class ModuleBasedConfiguration<M extends RunConfigurationModule, O> extends RunConfigurationBase<O> {
  private M configurationModule;

  protected ModuleBasedConfiguration(String name, M configurationModule, ConfigurationFactory factory) {
    super(configurationModule.getProject(), factory, name);
    this.configurationModule = configurationModule;
  }

  public M getConfigurationModule() {
    return configurationModule;
  }

  public abstract Collection<Module> getValidModules();

  public void setModule(Module module) {
    configurationModule.setModule(module);
  }

  /** A copy made as the IDE makes one: the fields written out, then read into a new template configuration. */
  @Override
  public RunConfiguration clone() {
    final Element element = new Element("configuration");
    writeExternal(element);
    final RunConfiguration copy = getFactory().createTemplateConfiguration(getProject());
    copy.setName(getName());
    copy.readExternal(element);
    return copy;
  }

  @Override
  public void readExternal(Element element) {
    final Element module = element.getChild("module");
    configurationModule.setModuleName(module == null ? null : module.getAttributeValue("name"));
  }

  @Override
  public void writeExternal(Element element) {
    if (configurationModule.getModuleName() != null) {
      element.addContent(new Element("module").setAttribute("name", configurationModule.getModuleName()));
    }
  }
}
