// Stand-in for the IntelliJ platform: an extension point; its extensions are the plugin.xml extensions with its
// name (less the "com.intellij." namespace), then those the host registers itself (its Maven and Gradle support),
// made once each.
package com.intellij.openapi.extensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.PluginXml;

public final class ExtensionPointName<T> {
  private static final Map<String, List<String>> HOST = Map.of("com.intellij.externalSystem.dependencyModifier",
      List.of("org.jetbrains.idea.maven.dsl.MavenDependencyModificator",
          "org.jetbrains.plugins.gradle.dsl.GradleDependencyModificator"));
  private final String name;
  private List<T> extensions;

  private ExtensionPointName(String name) {
    this.name = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  @SuppressWarnings("unchecked")
  public synchronized List<T> getExtensionList(Object area) {
    if (extensions == null) {
      extensions = new ArrayList<>();
      final List<String> classes = new ArrayList<>();
      for (Map<String, String> extension : PluginXml.get().extensions(name.replaceFirst("^com\\.intellij\\.", ""))) {
        classes.add(extension.get("implementation"));
      }
      classes.addAll(HOST.getOrDefault(name, List.of()));
      for (String implementation : classes) {
        try {
          extensions.add((T) Class.forName(implementation).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("cannot create extension " + implementation, e);
        }
      }
    }
    return extensions;
  }
}
