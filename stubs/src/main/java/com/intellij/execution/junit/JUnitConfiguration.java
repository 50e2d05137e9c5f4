// Stand-in for the IntelliJ platform: a JUnit run configuration. Running it builds its module, then runs the
// module's tests (all of them, or a package's, whatever their names) with the JUnit console launcher in a new JVM;
// with the "Coverage" executor, under the IntelliJ coverage agent (see CoverageDataManager).
package com.intellij.execution.junit;

import com.intellij.coverage.CoverageDataManager;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ModuleBasedConfiguration;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationModule;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.TestSearchScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.task.ProjectTaskManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.jdom.Element;

import standin.JavaModule;

public class JUnitConfiguration extends ModuleBasedConfiguration<RunConfigurationModule, Object> {
  public static final String TEST_PACKAGE = "package";
  public static final String TEST_CLASS = "class";
  private Data data = new Data();
  private TestSearchScope searchScope = TestSearchScope.SINGLE_MODULE;

  public JUnitConfiguration(String name, Project project, ConfigurationFactory factory) {
    super(name, new RunConfigurationModule(project), factory);
  }

  public Data getPersistentData() {
    return data;
  }

  /**
   * The scope is stored and saved, but getState never reads it: this stub always takes tests from
   * the configuration's own module, whereas IntelliJ widens the search to the whole project or to
   * dependencies.
   */
  public void setSearchScope(TestSearchScope searchScope) {
    this.searchScope = searchScope;
  }

  @Override
  public Collection<Module> getValidModules() {
    return Arrays.asList(ModuleManager.getInstance(getProject()).getModules());
  }

  @Override
  public RunConfiguration clone() {
    final JUnitConfiguration copy = (JUnitConfiguration) super.clone();
    copy.data = data.clone();
    return copy;
  }

  @Override
  public RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException {
    final Module module = getConfigurationModule().getModule();
    if (module == null) {
      throw new ExecutionException("no module for " + getName());
    }
    return (runExecutor, runner) -> {
      try {
        ProjectTaskManager.getInstance(getProject()).build(module).blockingGet(Integer.MAX_VALUE);
        final List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java")
                .toString(), "-cp", CoverageDataManager.jarOf("org.junit.platform.console.ConsoleLauncher"),
            "org.junit.platform.console.ConsoleLauncher", "execute", "--disable-banner", "--disable-ansi-colors",
            "--details=tree", "--include-classname=.*", "--class-path",
            Arrays.stream(OrderEnumerator.orderEntries(module).withoutSdk().getClassesRoots())
                .map(root -> root.toNioPath().toString()).collect(Collectors.joining(File.pathSeparator))));
        // Any TEST_OBJECT other than "package", "class" included, still scans the whole module
        // output, unlike IntelliJ, which runs just the named class; an empty PACKAGE_NAME falls
        // back to the scan too.
        command.addAll(data.PACKAGE_NAME.isEmpty() || !TEST_PACKAGE.equals(data.TEST_OBJECT)
            ? List.of("--scan-class-path", ((JavaModule) module).output(true).toString())
            : List.of("--select-package", data.PACKAGE_NAME));
        final CoverageDataManager coverage = CoverageDataManager.getInstance(getProject());
        final Path coverageData = "Coverage".equals(runExecutor.getId()) ? coverage.addAgent(command, module) : null;
        final ProcessHandler handler = new ProcessHandler(new ProcessBuilder(command).redirectErrorStream(true)
            .directory(((JavaModule) module).root().toNioPath().toFile()).start());
        if (coverageData != null) {
          coverage.watch(handler, coverageData);
        }
        return () -> handler;
      } catch (IOException | java.util.concurrent.ExecutionException | java.util.concurrent.TimeoutException e) {
        throw new ExecutionException("cannot run " + getName(), e);
      }
    };
  }

  @Override
  public void readExternal(Element element) {
    super.readExternal(element);
    data.TEST_OBJECT = element.getAttributeValue("testObject", TEST_CLASS);
    data.PACKAGE_NAME = element.getAttributeValue("packageName", "");
    searchScope = TestSearchScope.valueOf(element.getAttributeValue("searchScope", searchScope.name()));
  }

  @Override
  public void writeExternal(Element element) {
    super.writeExternal(element);
    element.setAttribute("testObject", data.TEST_OBJECT).setAttribute("packageName", data.PACKAGE_NAME)
        .setAttribute("searchScope", searchScope.name());
  }

  /** What the configuration runs. */
  public static class Data implements Cloneable {
    public String TEST_OBJECT = TEST_CLASS;
    public String PACKAGE_NAME = "";

    @Override
    public Data clone() {
      try {
        return (Data) super.clone();
      } catch (CloneNotSupportedException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
