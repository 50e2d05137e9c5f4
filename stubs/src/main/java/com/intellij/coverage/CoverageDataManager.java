// Stand-in for the IntelliJ platform: a project's coverage suites. A run with the "Coverage" executor runs under
// the IntelliJ coverage agent (the served org.jetbrains.intellij.deps:intellij-coverage-agent), measuring the
// module's own classes into target/coverage/<time>.ic; when it ends, that file becomes a suite.
package com.intellij.coverage;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.rt.coverage.data.ProjectData;
import com.intellij.rt.coverage.util.ProjectDataLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.JavaModule;

public class CoverageDataManager {
  private final List<CoverageSuite> suites = new CopyOnWriteArrayList<>();

  public static CoverageDataManager getInstance(Project project) {
    return project.component(CoverageDataManager.class, p -> new CoverageDataManager());
  }

  public CoverageSuite[] getSuites() {
    return suites.toArray(new CoverageSuite[0]);
  }

  /** The jar (or folder) on this JVM's class path that holds the class. */
  public static String jarOf(String className) {
    try {
      return Path.of(Class.forName(className).getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
      throw new IllegalStateException("not on the class path: " + className, e);
    }
  }

  /** Puts the coverage agent on the command line (a java command), measuring the module's main classes. */
  public Path addAgent(List<String> command, Module module) throws IOException {
    final Path classes = ((JavaModule) module).output(false);
    final Path data = Files.createDirectories(((JavaModule) module).root().toNioPath().resolve("target/coverage"))
        .resolve(System.currentTimeMillis() + ".ic");
    final String packages;
    try (Stream<Path> files = Files.walk(classes)) {
      packages = files.filter(file -> file.toString().endsWith(".class")).map(file -> classes.relativize(file.getParent()))
          .distinct().map(folder -> folder.toString().isEmpty() ? "[^.]*"
              : folder.toString().replace(File.separatorChar, '.').replace(".", "\\.") + "\\.[^.]*")
          .collect(Collectors.joining(" "));
    }
    command.add(1, "-javaagent:" + jarOf("com.intellij.rt.coverage.main.CoveragePremain") + "=" + data
        + " false false false true " + packages);
    return data;
  }

  /** Adds the run's suite when its process ends, before those told later hear of it. */
  public void watch(ProcessHandler handler, Path data) {
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void processTerminated(ProcessEvent event) {
        final long time = System.currentTimeMillis();
        suites.add(new CoverageSuite() {
          @Override
          public long getLastCoverageTimeStamp() {
            return time;
          }

          @Override
          public ProjectData getCoverageData(CoverageDataManager manager) {
            return Files.isRegularFile(data) ? ProjectDataLoader.load(data.toFile()) : null;
          }
        });
      }
    });
  }
}
