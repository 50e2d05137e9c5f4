// Stand-in for the IntelliJ platform: a project opened from a folder; its services are the projectService
// entries of plugin.xml, with their state under <project>/.idea.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import standin.Services;

public class Project implements ComponentManager {
  private final Path basePath;
  private final Services services;
  private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();
  private volatile boolean initialized;
  private volatile boolean disposed;

  public Project(Path basePath) {
    this.basePath = basePath.toAbsolutePath().normalize();
    this.services = new Services("projectService", this.basePath.resolve(".idea"), this);
  }

  public String getName() {
    final Path name = basePath.getFileName();
    return name == null ? basePath.toString() : name.toString();
  }

  public String getBasePath() {
    return basePath.toString().replace('\\', '/');
  }

  public String getProjectFilePath() {
    return basePath.resolve(".idea").resolve("misc.xml").toString().replace('\\', '/');
  }

  public String getLocationHash() {
    return getName() + Integer.toHexString(getBasePath().hashCode());
  }

  public boolean isInitialized() {
    return initialized && !disposed;
  }

  public void setInitialized() {
    initialized = true;
  }

  @Override
  public <T> T getService(Class<T> serviceClass) {
    return services.get(serviceClass);
  }

  /** The stand-in's own component of this type for the project (module manager, PSI manager...), made on first use. */
  @SuppressWarnings("unchecked")
  public <T> T component(Class<T> type, Function<Project, T> factory) {
    if (!components.containsKey(type)) {
      components.putIfAbsent(type, factory.apply(this));
    }
    return (T) components.get(type);
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  /** Saves the project services' states and disposes them, as the IDE does when the project closes. */
  public void close() {
    services.close();
    disposed = true;
  }

  @Override
  public String toString() {
    return "Project(name=" + getName() + ", path=" + getBasePath() + ")";
  }
}
