// Stand-in for the IntelliJ platform: keeps the open projects.
package com.intellij.openapi.project;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
  private static final ProjectManager instance = new ProjectManager();

  private final List<Project> open = new CopyOnWriteArrayList<>();

  public static ProjectManager getInstance() {
    return instance;
  }

  public Project[] getOpenProjects() {
    return open.toArray(new Project[0]);
  }

  /** Opens the project in this folder. */
  public Project loadAndOpenProject(Path folder) {
    final Project project = new Project(folder);
    open.add(project);
    return project;
  }

  /** Closes the project, saving its state. */
  public void closeProject(Project project) {
    open.remove(project);
    project.close();
  }
}
