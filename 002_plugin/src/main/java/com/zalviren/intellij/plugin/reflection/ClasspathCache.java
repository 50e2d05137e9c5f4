/*
 * Holds concurrent maps from module references to loaders and to classpaths, plus a set of close
 * hooks. These are backed by a project module lister, a module locator, an open-projects supplier
 * and one executor. The executor is created through the supplied factory, named after this class's
 * simple name. close stops that executor at once and clears the loader map. classpathFor turns a
 * module into the module reference used as a map key.
 */
package com.zalviren.intellij.plugin.reflection;

import com.zalviren.cover.commons.classloading.Classpath;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.core.ProjectModuleLocator;
import com.zalviren.loading.ModuleLoader;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;
import java.util.function.Supplier;

/** Cache of classpaths for modules. */
public class ClasspathCache implements AutoCloseable {

  static {
    LoggerFactory2.getLogger(ClasspathCache.class);
  }

  /**
   * ConcurrentHashMap lets several threads read and write entries without external locking.
   */
  private final Map<ModuleReference, ModuleLoader> loaders =
      new ConcurrentHashMap<>();

  private final Map<ModuleReference, Classpath> classpaths =
      new ConcurrentHashMap<>();

  private final Function<Project, Collection<Module>> moduleLister;

  private final ProjectModuleLocator pathResolver;

  private final Supplier<Project[]> openProjects;

  private final ExecutorService executor;

  private final Set<Runnable> closeHooks = ConcurrentHashMap.newKeySet();

  ClasspathCache(
      Function<Project, Collection<Module>> moduleLister,
      ProjectModuleLocator pathResolver,
      Supplier<Project[]> openProjects,
      Function<String, ExecutorService> executorFactory) {
    this.moduleLister = moduleLister;
    this.pathResolver = pathResolver;
    this.openProjects = openProjects;

    // getSimpleName yields the subclass's name when this is subclassed, so the executor name
    // follows the runtime type.
    executor = executorFactory.apply(this.getClass().getSimpleName());
  }

  @Override
  public void close() {
    // shutdownNow interrupts running tasks and discards queued ones instead of waiting for them to
    // finish.
    executor.shutdownNow();
    loaders.clear();
  }

  private ModuleReference classpathFor(Module module) {
    // The module's own project is passed along, so the locator resolves the module within the
    // project it belongs to.
    return pathResolver.describeModule(module.getProject(), module);
  }

}
