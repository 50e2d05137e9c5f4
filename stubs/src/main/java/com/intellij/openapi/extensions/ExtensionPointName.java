// Stand-in for the IntelliJ platform: an extension point; its extensions are the plugin.xml extensions with its
// name (less the "com.intellij." namespace), made once each.
package com.intellij.openapi.extensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.PluginXml;

public final class ExtensionPointName<T> {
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
      for (Map<String, String> extension : PluginXml.get().extensions(name.replaceFirst("^com\\.intellij\\.", ""))) {
        try {
          extensions.add((T) Class.forName(extension.get("implementation")).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("cannot create extension " + extension.get("implementation"), e);
        }
      }
    }
    return extensions;
  }
}
