/*
 * Builds ReflectionLoader instances that answer class and method lookups from the IDE's PSI model
 * instead of loaded bytecode. The loader cache, the single-thread EXECUTOR and the ClasspathCache
 * are static, so every instance shares them. The static initialiser builds the ClasspathCache from
 * the module manager, the project manager and a single-thread executor factory whose threads use
 * an error-logging thread factory. createRunner creates each loader on EXECUTOR and attaches a
 * ReflectionCacheListener carrying the shared ClasspathCache. close tears down all the shared
 * state.
 */
package com.zalviren.intellij.plugin.reflection;

import com.zalviren.cover.commons.reflect.ClassInfo;
import com.zalviren.cover.commons.reflect.ClassKind;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.commons.reflect.MethodInfo;
import com.zalviren.cover.context.ReflectionContext;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.core.ErrorLoggingThreadFactory;
import com.zalviren.intellij.plugin.core.JvmMethodFinder;
import com.zalviren.intellij.plugin.core.PsiTargetResolver;
import com.zalviren.intellij.plugin.core.ProjectModuleLocator;
import com.zalviren.loading.Loader;
import com.zalviren.loading.ReflectionLoader;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.ClassUtil;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** A cache of reflection data. */
@Deprecated
public class ReflectionCache implements AutoCloseable {

  static {
    LoggerFactory2.getLogger(ReflectionCache.class);
  }

  /**
   * Keyed by string and static, so entries outlive any single ReflectionCache instance.
   */
  private static final Map<String, ReflectionLoader> cache =
          new ConcurrentHashMap<>();

  private final Function<ModuleReference, ReflectionContext> factory;
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

  /**
   * A plain field, not volatile, so the write in close is not guaranteed to be seen by other
   * threads.
   */
  private boolean isClosed = false;

  static {
    // The module array is copied into a list on each call, so callers get a snapshot of the
    // modules at that moment.
    final Function<Project, Collection<Module>> moduleLister =
        project ->
            Arrays.stream(ModuleManager.getInstance(project).getModules())
                .collect(Collectors.toList());
    final Supplier<Project[]> openProjects = ProjectManager.getInstance()::getOpenProjects;
    // Java allows a static block to assign a final static field declared further down. The
    // assignment runs once, when the class is initialised.
    CLASSPATHCACHE =
        new ClasspathCache(
            moduleLister,
            new ProjectModuleLocator(),
            openProjects,
            s -> Executors.newSingleThreadExecutor(new ErrorLoggingThreadFactory(s)));
  }

  private static final ClasspathCache CLASSPATHCACHE;

  public ReflectionCache(Function<ModuleReference, ReflectionContext> factory) {
    this.factory = factory;
  }

  @Override
  public void close() {
    // Because the cache, executor and classpath cache are static, closing any one instance shuts
    // them down for every other instance too. Each loader is closed before the map is cleared so
    // none is dropped while still open.
    isClosed = true;
    cache.values().forEach(Loader::close);
    cache.clear();
    EXECUTOR.shutdownNow();
    CLASSPATHCACHE.close();
  }

  private static ModuleReference createKey(Path classpathPath, String jvmClassName) {
    // The argument order differs from the parameter order: the class name comes first and the
    // classpath path second.
    return new ModuleReference(jvmClassName, classpathPath);
  }

  private ReflectionLoader createRunner(Project project, String classOrMethodName) {
    Function<MethodReference, ClassInfo> loadClass =
        key -> {
          // With no project, every class lookup reports NOT_FOUND rather than failing.
          if (project == null) return ClassInfo.NOT_FOUND;
          if (key.isArray() || key.isPrimitive()) {
            // Array and primitive keys never reach the PSI lookup. An array key yields a BUILT_IN
            // ClassInfo with the array flag set.
            return new ClassInfo(
                ClassKind.BUILT_IN,
                key.isArray(),
                key.isPrimitive());
          } else {
            PsiManager psiManager = PsiManager.getInstance(project);
            // ClassUtil.findPsiClass returns null for an unknown name, and that null becomes
            // NOT_FOUND.
            return Optional.ofNullable(
                    ClassUtil.findPsiClass(psiManager, key.getClassName()))
                .map(PsiTargetResolver::toReflectClass)
                .orElse(ClassInfo.NOT_FOUND);
          }
        };
    Function<MethodReference, MethodInfo> loadMethod =
        key -> {
          if (project == null) return MethodInfo.NOT_FOUND;
          // Method lookup also reports NOT_FOUND when the project is null or when JvmMethodFinder
          // finds no match.
          return new JvmMethodFinder()
              .findMethod(key, project)
              .map(PsiTargetResolver::toReflectMethod)
              .orElse(MethodInfo.NOT_FOUND);
        };

    final ReflectionLoader runner =
        ReflectionLoader.create(
            EXECUTOR, key -> loadClass.apply(key),
            key -> loadMethod.apply(key));

    // The listener needs the loader it listens to, so it can only be added after create returns.
    runner.addListener(new ReflectionCacheListener(CLASSPATHCACHE, classOrMethodName, runner));

    return runner;
  }

}
