// Stand-in for the test-generation engine: one run of the older API. It builds the module, loads its classes
// through the module's class path, writes a test for each method (standin.engine.TestWriter) and hands it to the
// listeners; methods it cannot test are named to them. Once tests are written, it asks for the coverage of the
// module's tests and hands that on.
package com.zalviren.cover.api;

import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.phase.ProgressStage;
import com.zalviren.cover.phase.ProgressUpdate;
import com.zalviren.tir2jdt.testframeworks.JUnitVersion;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import standin.engine.TestWriter;

public class Cover {
  private final CoverConfig config;
  private final TestGenerator module;
  private final CoverageProvider coverage;
  private final List<GenerationListener> listeners;
  private volatile boolean cancelled;

  public Cover(CoverConfig config, TestGenerator module, CoverageProvider coverage,
               List<GenerationListener> listeners) {
    this.config = config;
    this.module = module;
    this.coverage = coverage;
    this.listeners = listeners;
  }

  public void run() throws CoverException, GenerationException, IOException {
    progress("Building " + config.getModule().moduleName, ProgressStage.BUILDING, 5);
    module.rebuildModule();
    final List<URL> classpath = new ArrayList<>();
    for (String entry : module.getRecursiveClasspath()) {
      try {
        classpath.add(Path.of(entry).toUri().toURL());
      } catch (MalformedURLException e) {
        throw new CoverException("Bad class path entry " + entry, e);
      }
    }
    int written = 0;
    try (URLClassLoader loader = new URLClassLoader(classpath.toArray(new URL[0]),
        ClassLoader.getPlatformClassLoader())) {
      final List<String> methods = config.getMethods();
      for (int i = 0; i < methods.size(); i++) {
        if (cancelled) {
          throw new CancellationException();
        }
        final MethodReference method = MethodReference.parse(methods.get(i));
        progress("Writing a test for " + method.toDisplayString(), ProgressStage.GENERATING,
            10 + 80 * i / methods.size());
        try {
          final Phase test = new Phase(TestWriter.write(method, loader,
              config.getJUnitVersion() == JUnitVersion.JUnit5, config.getClassNameTemplate(),
              config.getMethodNameTemplate()));
          listeners.forEach(listener -> listener.onNewTest(test));
          written++;
        } catch (TestWriter.UnsupportedException e) {
          listeners.forEach(listener -> listener.notifyError("No test written",
              "No test for " + method.toDisplayString() + ": " + e.getMessage() + "."));
        }
      }
    }
    if (written == 0) {
      throw new GenerationException("No test could be written.");
    }
    if (coverage != null && !cancelled) {
      progress("Measuring coverage", ProgressStage.COVERAGE, 90);
      final Result result = new Result(coverage.getCoverage().files);
      listeners.forEach(listener -> listener.showResult(result));
    }
    listeners.forEach(listener -> listener.reportFinished(true));
  }

  public void cancel() {
    cancelled = true;
  }

  private void progress(String text, ProgressStage stage, int percent) {
    final ProgressUpdate update = new ProgressUpdate(text, stage, percent);
    listeners.forEach(listener -> listener.reportProgress(update));
  }
}
