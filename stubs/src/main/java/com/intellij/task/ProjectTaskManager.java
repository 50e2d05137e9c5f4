// Stand-in for the IntelliJ platform: builds modules, compiling their sources with javax.tools into target/classes
// and their test sources into target/test-classes, on a pooled thread; compiler errors print as [build] lines.
package com.intellij.task;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import standin.JavaModule;

public class ProjectTaskManager {
  private static final ProjectTaskManager instance = new ProjectTaskManager();

  /**
   * One shared instance whatever the project, where the platform keeps one per project.
   */
  public static ProjectTaskManager getInstance(Project project) {
    return instance;
  }

  public Promise<Result> build(Module... modules) {
    final AsyncPromise<Result> promise = new AsyncPromise<>();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        boolean errors = false;
        for (Module module : modules) {
          // Test sources are not compiled once a module's main sources fail, since || stops at the
          // first false.
          errors |= !compile((JavaModule) module, false) || !compile((JavaModule) module, true);
        }
        final boolean hasErrors = errors;
        promise.setResult(() -> hasErrors);
      } catch (Throwable t) {
        promise.setError(t);
      }
    });
    return promise;
  }

  private static boolean compile(JavaModule module, boolean tests) throws IOException {
    final List<File> sources = new ArrayList<>();
    for (JavaModule.Folder folder : module.folders()) {
      if (folder.isTestSource() == tests && Files.isDirectory(folder.path())) {
        try (Stream<Path> files = Files.walk(folder.path())) {
          files.filter(file -> file.toString().endsWith(".java")).map(Path::toFile).forEach(sources::add);
        }
      }
    }
    if (sources.isEmpty()) {
      return true;
    }
    final Path output = Files.createDirectories(module.output(tests));
    final String classpath = Arrays.stream(OrderEnumerator.orderEntries(module).withoutSdk().getRoots())
        .map(root -> root.toNioPath().toString()).collect(Collectors.joining(File.pathSeparator));
    // Null on a runtime without the compiler; the next call then throws and the promise gets the
    // error.
    final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    final DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
    try (StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, null)) {
      final boolean ok = compiler.getTask(null, files, diagnostics,
          List.of("-g", "-encoding", "UTF-8", "-d", output.toString(), "-classpath", classpath), null,
          files.getJavaFileObjectsFromFiles(sources)).call();
      for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics()) {
        if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
          System.out.println("[build] " + (diagnostic.getSource() == null ? ""
              : diagnostic.getSource().getName() + ":" + diagnostic.getLineNumber() + ": ") + diagnostic.getMessage(null));
        }
      }
      return ok;
    }
  }

  /** The result of a build. */
  public interface Result {
    boolean hasErrors();
  }
}
