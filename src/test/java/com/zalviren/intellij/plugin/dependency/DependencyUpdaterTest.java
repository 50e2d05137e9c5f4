/*
 * Checks that DependencyUpdater, given a recommended junit-jupiter test dependency, adds it to a
 * Maven pom when it is absent and raises an older declared version. Each case writes a pom into a
 * temporary folder, opens the folder as a project and applies the dependency to the first module.
 * It then compares the number of applied dependencies and the rewritten pom text against one
 * expected string. The project is closed and the application exited and reset after every apply,
 * so the two applies in one test each start with a fresh application.
 */
package com.zalviren.intellij.plugin.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.buildsystem.model.unified.UnifiedDependency;
import com.intellij.externalSystem.DependencyModifierService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A recommended dependency is added to the build file when missing, else an older declared version is raised. */
class DependencyUpdaterTest {
  /**
   * Pom template whose single %s takes the project's dependencies. The junit-jupiter entry under
   * the plugin, at version 1.0, lies outside that block and stays unchanged in every expected
   * text, so only the project's own dependencies are edited.
   */
  private static final String POM = "<project>\n  <properties>\n    <jupiter>5.9.1</jupiter>\n  </properties>\n"
      + "  <dependencies>\n%s  </dependencies>\n  <build><plugins><plugin><dependencies><dependency>"
      + "<groupId>org.junit.jupiter</groupId><artifactId>junit-jupiter</artifactId><version>1.0</version>"
      + "</dependency></dependencies></plugin></plugins></build>\n</project>\n";
  /**
   * One test-scoped junit-jupiter dependency whose %s is the version, either a literal such as
   * 5.10.2 or the property reference ${jupiter}.
   */
  private static final String JUPITER = "    <dependency>\n      <groupId>org.junit.jupiter</groupId>\n"
      + "      <artifactId>junit-jupiter</artifactId>\n      <version>%s</version>\n      <scope>test</scope>\n"
      + "    </dependency>\n";

  @TempDir
  Path folder;

  /**
   * Returns the applied count and the file text joined by a space, for example "1 <project>...",
   * so one assertEquals covers both results.
   */
  private String apply(String file, String text, String version) throws Exception {
    Files.createDirectories(folder.resolve("src/main/java"));
    Files.writeString(folder.resolve(file), text);
    final Project project = ProjectManager.getInstance().loadAndOpenProject(folder);
    try {
      final List<?> applied = List.copyOf(new DependencyUpdater(project, new DependencyModifierService(project))
          .applyDependencies(List.of(new UnifiedDependency("org.junit.jupiter", "junit-jupiter", version, "test")),
              ModuleManager.getInstance(project).getModules()[0]));
      return applied.size() + " " + Files.readString(folder.resolve(file));
    } finally {
      ProjectManager.getInstance().closeProject(project);
      // Exiting and resetting the application lets a second apply in the same test open a new one.
      ApplicationManager.getApplication().exit();
      ApplicationManager.reset();
    }
  }

  @Test
  void aMissingDependencyIsAddedToThePom() throws Exception {
    assertEquals("1 " + String.format(POM, String.format(JUPITER, "5.10.2")),
        apply("pom.xml", String.format(POM, ""), "5.10.2"));
  }

  @Test
  void anOlderVersionIsUpgradedWhereItIsWrittenAndANewerOneKept() throws Exception {
    final String declared = String.format(POM, String.format(JUPITER, "${jupiter}"));
    // The version comes from the jupiter property, so raising 5.9.1 to 5.10.2 rewrites the
    // property value in <properties> and leaves ${jupiter} in the dependency, with one dependency
    // applied.
    assertEquals("1 " + declared.replace("5.9.1", "5.10.2"), apply("pom.xml", declared, "5.10.2"));
    // With 5.10.2 already declared, recommending 5.9.1 applies nothing, giving count 0, and the
    // pom text stays as it was written.
    assertEquals("0 " + declared.replace("5.9.1", "5.10.2"), apply("pom.xml", declared.replace("5.9.1", "5.10.2"),
        "5.9.1"));
  }
}
