// Stand-in for IntelliJ's Gradle plugin: the project is linked to Gradle when its folder holds a Gradle build or
// settings script; the linked project is that folder.
package org.jetbrains.plugins.gradle.settings;

import com.intellij.openapi.project.Project;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

public final class GradleSettings {
  private final Path root;

  private GradleSettings(Path root) {
    this.root = root;
  }

  public static GradleSettings getInstance(Project project) {
    return new GradleSettings(Paths.get(project.getBasePath()));
  }

  /** The linked Gradle projects. */
  public Collection<GradleProjectSettings> getLinkedProjectsSettings() {
    return Stream.of("build.gradle", "build.gradle.kts", "settings.gradle", "settings.gradle.kts")
        .anyMatch(name -> Files.isRegularFile(root.resolve(name))) ? List.of(new GradleProjectSettings(root))
        : List.of();
  }
}
