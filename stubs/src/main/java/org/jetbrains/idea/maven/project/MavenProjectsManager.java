// Stand-in for IntelliJ's Maven plugin: a module is a Maven one when its folder holds a pom.xml.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.nio.file.Files;

import standin.JavaModule;

public final class MavenProjectsManager {
  private MavenProjectsManager() {
  }

  public static MavenProjectsManager getInstance(Project project) {
    return new MavenProjectsManager();
  }

  public boolean isMavenizedModule(Module module) {
    return findProject(module) != null;
  }

  public MavenProject findProject(Module module) {
    final var root = ((JavaModule) module).root().toNioPath();
    return Files.isRegularFile(root.resolve("pom.xml")) ? new MavenProject(root) : null;
  }
}
