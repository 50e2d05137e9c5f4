// Stand-in for the IntelliJ platform: the configuration types, one instance each: those plugin.xml registers
// (configurationType) and the IDE's JUnit type.
package com.intellij.execution.configurations;

import com.intellij.execution.junit.JUnitConfigurationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.PluginXml;

public final class ConfigurationTypeUtil {
  private static final Map<Class<?>, ConfigurationType> TYPES = new ConcurrentHashMap<>();

  private ConfigurationTypeUtil() {
  }

  /**
   * Any class is built here through its no-argument constructor, unlike the IDE, which returns
   * only types registered as extensions and fails for one that is not.
   */
  public static <T extends ConfigurationType> T findConfigurationType(Class<T> type) {
    return type.cast(TYPES.computeIfAbsent(type, key -> {
      try {
        final var constructor = key.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (ConfigurationType) constructor.newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create configuration type " + key.getName(), e);
      }
    }));
  }

  /** Every known type: JUnit and plugin.xml's. */
  public static List<ConfigurationType> all() {
    final List<ConfigurationType> types = new ArrayList<>(List.of(JUnitConfigurationType.getInstance()));
    for (Map<String, String> extension : PluginXml.get().extensions("configurationType")) {
      try {
        types.add(findConfigurationType(Class.forName(extension.get("implementation"))
            .asSubclass(ConfigurationType.class)));
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
    return types;
  }
}
