/*
 * Works out the working directory for a module and publishes it as the SPECIFIED_WORKING_DIRECTORY
 * fact, using the BUILD_SYSTEM fact already in the store. detect first tries the module's
 * shallowest directory content root. If that gives nothing, it falls back to the project base
 * path. Under Gradle it first swaps a source-set module for its parent module when the naming
 * pattern fits. The result is written to the fact store and reported together with the label of
 * its source; when nothing is found, the fact is cleared and an empty message is reported.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.adt.Pair;
import com.zalviren.cover.commons.collections.SetCollectors;
import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.dependency.DependencyType;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.facts.CoverFacts;
import com.zalviren.cover.facts.detector.Detector;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.message.detector.WorkingDirectoryDetectorMessage;
import com.zalviren.intellij.plugin.refactor.ModuleDependencies;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jetbrains.annotations.VisibleForTesting;
import org.slf4j.Logger;

/** Detector from module to the working directory. */
public class WorkingDirectoryDetector extends Detector {
  private static Logger log = LoggerFactory2.getLogger(WorkingDirectoryDetector.class);
  private final Module module;
  private final ProjectActionRunner contextHelper;

  public WorkingDirectoryDetector(Module module, ProjectActionRunner contextHelper) {
    super(
        Detector.builder()
            .requires(new Fact[] {CoverFacts.BUILD_SYSTEM})
            .provides(new Fact[] {CommonsFacts.SPECIFIED_WORKING_DIRECTORY}));
    this.module = module;
    this.contextHelper = contextHelper;
  }

  /* Get the base path of the project. */
  @VisibleForTesting
  Optional<Path> basePath() {
    // Empty when the project has no base path, so the "project" fallback in detect then yields
    // nothing.
    return Optional.ofNullable(module.getProject().getBasePath()).map(Paths::get);
  }

  @Override
  protected final void detect(FactStore method, Detector.Collector collector) {
    // A missing BUILD_SYSTEM fact fails here with NoSuchElementException; this sits outside the
    // BaseException handler below, so that handler never sees it.
    DependencyType buildSystem =
        CoverFacts.BUILD_SYSTEM.get(method)
            .orElseThrow();
    contextHelper
        .compute(
            (Computable<Optional<Pair<String, Path>>>)
            () -> {
              try {
                // the module's content root is preferred over the project's base path
                return Stream.of(
                        Pair.of(
                            "module",
                            (Supplier<Optional<Path>>)
                            () -> {
                              var target = module;
                              if (buildSystem.isGradle()) {
                                var moduleManager =
                                    ModuleDependencies.getModuleManager(target.getProject());
                                Map<String, Module> modulesByName =
                                    Stream.of(moduleManager.getModules())
                                        .collect(SetCollectors.toMap(Module::getName, Function.identity()));
                                // Strips one trailing dot-suffix, so the Gradle source-set module
                                // "app.main" gives "app"; a name without a dot stays unchanged.
                                var targetName = target.getName().replaceFirst("\\.\\w+$", "");
                                // The parent module is used only when "app", "app.main" and
                                // "app.test" all exist; otherwise the original module is kept.
                                if (modulesByName.containsKey(targetName)
                                    && modulesByName.containsKey(targetName + ".main")
                                    && modulesByName.containsKey(targetName + ".test")) {
                                  /* For gradle when the module name matches the regex we can rely on the naming convention for finding the module */
                                  target = modulesByName.get(targetName);
                                }
                              }
                              // Picks the directory root with the fewest path segments, e.g.
                              // /p/app (2) over /p/app/src (3). A module with no directory roots
                              // gives empty, which moves the search on to the project path.
                              return Stream.of(ModuleDependencies.getRootManager(target).getContentRoots())
                                  .filter(VirtualFile::isDirectory)
                                  .map(VirtualFile::toNioPath)
                                  .min(Comparator.comparing(Path::getNameCount));
                            }),
                        Pair.of("project", (Supplier<Optional<Path>>) this::basePath))
                    .map(name_supply -> Pair.of(name_supply.first, name_supply.second.get()))
                    .filter(name_root -> name_root.second.isPresent())
                    .map(name_root -> Pair.of(name_root.first, name_root.second.get()))
                    .findFirst();
              } catch (BaseException e) {
                // A BaseException from either supplier ends the whole search with no result, so a
                // failure in the module lookup skips the project fallback.
                log.info(e.toString());
                return Optional.empty();
              }
            })
        .ifPresentOrElse(
            name_root -> {
              // The label is "module" or "project" and tells the message which source supplied the
              // root.
              var name = name_root.first;
              var root = name_root.second;
              CommonsFacts.SPECIFIED_WORKING_DIRECTORY.set(method, root);
              collector.report(
                  CommonsFacts.SPECIFIED_WORKING_DIRECTORY,
                  new WorkingDirectoryDetectorMessage(root, name));
            },
            () -> {
              /* We did not find a working directory */
              CommonsFacts.SPECIFIED_WORKING_DIRECTORY.clear(method);
              // The fact is cleared first so no earlier value stays in the store; the no-argument
              // message reports that nothing was found.
              collector.report(
                  CommonsFacts.SPECIFIED_WORKING_DIRECTORY, new WorkingDirectoryDetectorMessage());
            });
  }
}
