// Stand-in for IntelliJ's Gradle plugin: edits the dependencies of a module's build.gradle or build.gradle.kts, in
// its text as a user would: lines "<configuration> 'group:artifact:version'" (Kotlin: "<configuration>("...")") of
// the top-level dependencies block, which is added when the script has none.
package org.jetbrains.plugins.gradle.dsl;

import com.intellij.buildsystem.model.DeclaredDependency;
import com.intellij.buildsystem.model.unified.UnifiedDependency;
import com.intellij.externalSystem.ExternalDependencyModificator;
import com.intellij.openapi.module.Module;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.JavaModule;

public final class GradleDependencyModificator implements ExternalDependencyModificator {
  /**
   * The pattern matches such a string-notation line anywhere in the script, so a classpath line of
   * a buildscript block is listed and updated like the module's own dependencies, which the Gradle
   * plugin's build model keeps apart; map notation and dependencies written over several lines are
   * not seen.
   */
  private static final Pattern DEPENDENCY =
      Pattern.compile("(?m)^\\s*(\\w+)[\\s(]+[\"']([^:\"']+):([^:\"']+):([^:\"']+)[\"']");
  private static final Pattern BLOCK = Pattern.compile("(?m)^dependencies\\s*\\{\\s*\\n");

  @Override
  public boolean supports(Module module) {
    return script(module) != null;
  }

  @Override
  public void addDependency(Module module, UnifiedDependency dependency) {
    final Path script = script(module);
    final String text = read(script);
    final String coordinates = "'" + dependency.getCoordinates().getGroupId() + ":"
        + dependency.getCoordinates().getArtifactId() + ":" + dependency.getCoordinates().getVersion() + "'";
    final String line = "    " + dependency.getScope() + (script.toString().endsWith(".kts")
        ? "(" + coordinates.replace('\'', '"') + ")" : " " + coordinates) + "\n";
    final Matcher block = BLOCK.matcher(text);
    write(script, block.find() ? text.substring(0, block.end()) + line + text.substring(block.end())
        : text + (text.endsWith("\n") ? "" : "\n") + "\ndependencies {\n" + line + "}\n");
  }

  @Override
  public void updateDependency(Module module, UnifiedDependency oldDependency, UnifiedDependency newDependency) {
    final Path script = script(module);
    final String text = read(script);
    final Matcher dependency = DEPENDENCY.matcher(text);
    while (dependency.find()) {
      if (dependency.group(2).equals(oldDependency.getCoordinates().getGroupId())
          && dependency.group(3).equals(oldDependency.getCoordinates().getArtifactId())) {
        write(script, text.substring(0, dependency.start(4)) + newDependency.getCoordinates().getVersion()
            + text.substring(dependency.end(4)));
        return;
      }
    }
  }

  @Override
  public List<DeclaredDependency> declaredDependencies(Module module) {
    final List<DeclaredDependency> declared = new ArrayList<>();
    final Matcher dependency = DEPENDENCY.matcher(read(script(module)));
    while (dependency.find()) {
      declared.add(new DeclaredDependency(new UnifiedDependency(dependency.group(2), dependency.group(3),
          dependency.group(4), dependency.group(1))));
    }
    return declared;
  }

  private static Path script(Module module) {
    final Path root = ((JavaModule) module).root().toNioPath();
    return Files.isRegularFile(root.resolve("build.gradle")) ? root.resolve("build.gradle")
        : Files.isRegularFile(root.resolve("build.gradle.kts")) ? root.resolve("build.gradle.kts") : null;
  }

  private static String read(Path script) {
    try {
      return Files.readString(script);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static void write(Path script, String text) {
    try {
      Files.writeString(script, text);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
