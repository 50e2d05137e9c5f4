// Stand-in for IntelliJ's Maven plugin: a module is a Maven one when its folder holds a pom.xml, the project when one
// of its modules is.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

import java.nio.file.Files;
import java.util.Arrays;

import standin.JavaModule;

public final class MavenProjectsManager {
  private final Project project;

  private MavenProjectsManager(Project project) {
    this.project = project;
  }

  public static MavenProjectsManager getInstance(Project project) {
    return new MavenProjectsManager(project);
  }

  public boolean isMavenizedProject() {
    return Arrays.stream(ModuleManager.getInstance(project).getModules()).anyMatch(this::isMavenizedModule);
  }

  public boolean isMavenizedModule(Module module) {
    return findProject(module) != null;
  }

  public MavenProject findProject(Module module) {
    final var root = ((JavaModule) module).root().toNioPath();
    return Files.isRegularFile(root.resolve("pom.xml")) ? new MavenProject(root) : null;
  }
}
