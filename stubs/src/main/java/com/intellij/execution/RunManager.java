// Stand-in for the IntelliJ platform: a project's run configurations. Those not temporary are stored as the IDE
// shares them, one file each in <project>/.idea/runConfigurations, and read back when the project opens.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class RunManager {
  private final Project project;
  private final Path folder;
  private final List<RunnerAndConfigurationSettings> settings = new ArrayList<>();
  private final Map<ConfigurationFactory, RunnerAndConfigurationSettings> templates = new ConcurrentHashMap<>();
  private final Map<RunConfiguration, Path> files = new IdentityHashMap<>();
  private RunnerAndConfigurationSettings selected;

  private RunManager(Project project) {
    this.project = project;
    this.folder = Path.of(project.getBasePath(), ".idea", "runConfigurations");
    if (Files.isDirectory(folder)) {
      try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.xml")) {
        for (Path file : files) {
          read(file);
        }
      } catch (IOException | JDOMException e) {
        System.out.println("[log] WARN cannot read run configurations: " + e);
      }
    }
  }

  public static RunManager getInstance(Project project) {
    return project.component(RunManager.class, RunManager::new);
  }

  public synchronized List<RunConfiguration> getAllConfigurationsList() {
    return settings.stream().map(RunnerAndConfigurationSettings::getConfiguration).collect(Collectors.toList());
  }

  public synchronized RunnerAndConfigurationSettings findConfigurationByName(String name) {
    return settings.stream().filter(s -> s.getName().equals(name)).findFirst().orElse(null);
  }

  public RunnerAndConfigurationSettings getConfigurationTemplate(ConfigurationFactory factory) {
    return templates.computeIfAbsent(factory, key -> new Settings(key.createTemplateConfiguration(project)));
  }

  public RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory) {
    return new Settings(factory.createConfiguration(name, getConfigurationTemplate(factory).getConfiguration()));
  }

  public RunnerAndConfigurationSettings createConfiguration(RunConfiguration configuration,
                                                            ConfigurationFactory factory) {
    return new Settings(configuration);
  }

  /** Adds the configuration (replacing one of the same name) and stores it unless it is temporary. */
  public synchronized void addConfiguration(RunnerAndConfigurationSettings configuration) {
    settings.removeIf(s -> s.getName().equals(configuration.getName()));
    settings.add(configuration);
    // Every configuration that is not temporary is written to .idea/runConfigurations here, unlike
    // the IDE, which writes there only those marked to be stored as project files and keeps the
    // rest in the workspace file.
    if (!configuration.isTemporary()) {
      write(configuration.getConfiguration());
    }
  }

  public RunnerAndConfigurationSettings getSelectedConfiguration() {
    return selected;
  }

  public void setSelectedConfiguration(RunnerAndConfigurationSettings configuration) {
    selected = configuration;
  }

  private void read(Path file) throws IOException, JDOMException {
    final Element element = new SAXBuilder().build(file.toFile()).getRootElement().getChild("configuration");
    for (ConfigurationType type : ConfigurationTypeUtil.all()) {
      for (ConfigurationFactory factory : type.getConfigurationFactories()) {
        if (type.getId().equals(element.getAttributeValue("type"))
            && factory.getId().equals(element.getAttributeValue("factoryName"))) {
          final RunConfiguration configuration =
              factory.createConfiguration(element.getAttributeValue("name"), factory.createTemplateConfiguration(project));
          configuration.readExternal(element);
          settings.add(new Settings(configuration));
          files.put(configuration, file);
        }
      }
    }
  }

  /** Stores the configuration in the file of its name; a renamed one's old file goes. */
  private void write(RunConfiguration configuration) {
    final Element element = new Element("configuration").setAttribute("name", configuration.getName())
        .setAttribute("type", configuration.getFactory().getType().getId())
        .setAttribute("factoryName", configuration.getFactory().getId());
    configuration.writeExternal(element);
    final Element root = new Element("component").setAttribute("name", "ProjectRunConfigurationManager");
    final Path file = folder.resolve(configuration.getName().replaceAll("[^\\w.-]", "_") + ".xml");
    try (OutputStream out = Files.newOutputStream(Files.createDirectories(folder).resolve(file.getFileName()))) {
      new XMLOutputter(Format.getPrettyFormat()).output(root.addContent(element), out);
      final Path old = files.put(configuration, file);
      if (old != null && !old.equals(file)) {
        Files.deleteIfExists(old);
      }
    } catch (IOException e) {
      System.out.println("[log] WARN cannot store run configuration " + configuration.getName() + ": " + e);
    }
  }

  private static final class Settings implements RunnerAndConfigurationSettings {
    private final RunConfiguration configuration;
    private boolean temporary;

    Settings(RunConfiguration configuration) {
      this.configuration = configuration;
    }

    @Override
    public RunConfiguration getConfiguration() {
      return configuration;
    }

    @Override
    public String getName() {
      return configuration.getName();
    }

    @Override
    public void setName(String name) {
      configuration.setName(name);
    }

    @Override
    public boolean isTemporary() {
      return temporary;
    }

    @Override
    public void setTemporary(boolean temporary) {
      this.temporary = temporary;
    }

    @Override
    public void setActivateToolWindowBeforeRun(boolean activate) {
    }
  }
}
