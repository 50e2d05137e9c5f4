// Stand-in for IntelliJ's Maven plugin: edits the dependencies of a module's pom.xml, in its text as a user would:
// the <dependencies> of the project itself (not those of <dependencyManagement>, <build> or <profiles>). A version
// written as ${property} is read from, and upgraded in, the pom's <properties>.
package org.jetbrains.idea.maven.dsl;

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
import standin.Pom;

public final class MavenDependencyModificator implements ExternalDependencyModificator {
  private static final Pattern OTHER_PARTS = Pattern.compile(
      "(?s)<!--.*?-->|<dependencyManagement>.*?</dependencyManagement>|<build>.*?</build>|<profiles>.*?</profiles>");
  private static final Pattern DEPENDENCY = Pattern.compile("(?s)<dependency>.*?</dependency>");
  private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)}");

  @Override
  public boolean supports(Module module) {
    // Only whether a pom.xml file exists in the module's root is checked here; the real class asks
    // IntelliJ's Maven support whether it has imported the module as a Maven project.
    return Files.isRegularFile(pom(module));
  }

  @Override
  public void addDependency(Module module, UnifiedDependency dependency) {
    final String text = read(module);
    final String own = own(text);
    final int end = own.indexOf("</dependencies>");
    final String element = "<dependency>\n      <groupId>" + dependency.getCoordinates().getGroupId()
        + "</groupId>\n      <artifactId>" + dependency.getCoordinates().getArtifactId()
        + "</artifactId>\n      <version>" + dependency.getCoordinates().getVersion() + "</version>\n"
        + (dependency.getScope() == null ? "" : "      <scope>" + dependency.getScope() + "</scope>\n")
        + "    </dependency>\n";
    final int at = end >= 0 ? own.lastIndexOf('\n', end) + 1 : own.lastIndexOf("</project>");
    write(module, text.substring(0, at) + (end >= 0 ? "    " + element
        : "  <dependencies>\n    " + element + "  </dependencies>\n") + text.substring(at));
  }

  @Override
  public void updateDependency(Module module, UnifiedDependency oldDependency, UnifiedDependency newDependency) {
    final String text = read(module);
    final Matcher dependencies = DEPENDENCY.matcher(own(text));
    while (dependencies.find()) {
      final String element = text.substring(dependencies.start(), dependencies.end());
      if (same(element, oldDependency)) {
        final String version = tag(element, "version");
        final Matcher property = PLACEHOLDER.matcher(version == null ? "" : version);
        final String updated = property.matches()
            ? text.replace("<" + property.group(1) + ">" + Pom.of(root(module)).property(property.group(1)) + "<",
                "<" + property.group(1) + ">" + newDependency.getCoordinates().getVersion() + "<")
            : text.substring(0, dependencies.start()) + element.replace("<version>" + version + "</version>",
                "<version>" + newDependency.getCoordinates().getVersion() + "</version>") + text.substring(dependencies.end());
        write(module, updated);
        return;
      }
    }
  }

  @Override
  public List<DeclaredDependency> declaredDependencies(Module module) {
    final Pom pom = Pom.of(root(module));
    final List<DeclaredDependency> declared = new ArrayList<>();
    final Matcher dependencies = DEPENDENCY.matcher(own(read(module)));
    while (dependencies.find()) {
      final String element = dependencies.group();
      String version = tag(element, "version");
      final Matcher property = PLACEHOLDER.matcher(version == null ? "" : version);
      if (property.matches() && pom.property(property.group(1)) != null) {
        version = pom.property(property.group(1));
      }
      declared.add(new DeclaredDependency(new UnifiedDependency(tag(element, "groupId"), tag(element, "artifactId"),
          version, tag(element, "scope"))));
    }
    return declared;
  }

  private static boolean same(String element, UnifiedDependency dependency) {
    return dependency.getCoordinates().getGroupId().equals(tag(element, "groupId"))
        && dependency.getCoordinates().getArtifactId().equals(tag(element, "artifactId"));
  }

  private static String tag(String element, String name) {
    final Matcher matcher = Pattern.compile("<" + name + ">\\s*(.*?)\\s*</" + name + ">").matcher(element);
    return matcher.find() ? matcher.group(1) : null;
  }

  /** The text with the parts that are not the project's own dependencies blanked out, at the same offsets. */
  private static String own(String text) {
    final StringBuilder own = new StringBuilder(text);
    final Matcher other = OTHER_PARTS.matcher(text);
    while (other.find()) {
      for (int i = other.start(); i < other.end(); i++) {
        own.setCharAt(i, ' ');
      }
    }
    return own.toString();
  }

  private static Path root(Module module) {
    return ((JavaModule) module).root().toNioPath();
  }

  private static Path pom(Module module) {
    return root(module).resolve("pom.xml");
  }

  private static String read(Module module) {
    try {
      return Files.readString(pom(module));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static void write(Module module, String text) {
    try {
      // The pom is rewritten with plain file I/O, outside the IDE's documents and virtual file
      // system, where the real class edits the pom through the IDE's Maven model of the project.
      Files.writeString(pom(module), text);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
