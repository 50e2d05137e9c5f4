/*
 * Finds or creates the Java source file for a generated test class. findOrCreateTestFile resolves
 * the test target's module and takes its test directory, or a configured override directory that
 * is created if needed. It then descends into the package subdirectory and returns the existing
 * class file or a newly created empty one. Failures are stored in errorMessage, which
 * reportFailure turns into a user notification, so reportFailure is meant to be called after a
 * failed findOrCreateTestFile.
 */
package com.zalviren.intellij.plugin.testsources;

import com.zalviren.cover.commons.reflect.ClassReference;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.generation.TestInput;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.core.ProjectModuleLocator;
import com.zalviren.intellij.plugin.PluginMessages;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.zalviren.intellij.plugin.preferences.CoverSettingsProjectConfig;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.ClassUtil;
import com.intellij.util.IncorrectOperationException;

import java.text.MessageFormat;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.slf4j.Logger;

public class TestFileCreator {
  private static final Logger log = LoggerFactory2.getLogger(TestFileCreator.class);
  private final TestInput config;
  private final Project project;
  /**
   * Empty until a lookup or creation fails; a later failure overwrites an earlier message.
   */
  private Optional<String> errorMessage;

  /**
   * Create a new instance of TestFileCreator for a single test file creation.
   *
   * @param config The configuration for the test class that is being generated
   * @param project The project that is being used for get some project's specifications.
   */
  public TestFileCreator(TestInput config, Project project) {
    this.config = config;
    this.project = project;
    this.errorMessage = Optional.empty();
  }

  /**
   * Find if a file already exists with that Fully Qualified Name or attempt to create a new blank
   * one.
   *
   * @return The existing or created file or an error
   */
  public final Optional<PsiFile> findOrCreateTestFile() {
    // This local config is the project settings service and shadows the TestInput field, which is
    // reached as this.config below.
    final var config = project.getService(CoverSettingsProjectConfig.class);
    final var overrideTestOutputDirectory = config.isOverrideTestOutputDirectory();
    final var testOutputDirectory = config.getTestOutputDirectory();

    final var resolver = new TestDirectoryResolver(project);
    final var testModule = new ProjectModuleLocator().findModule(this.config.getTarget());
    final var directory =
        overrideTestOutputDirectory
            ? testModule.map(module -> resolver.findOrCreateTestDirectory(module, testOutputDirectory))
            : testModule.map(resolver::getTestDirectory);

    final var module = directory.orElse(null);
    // A missing module or directory records the error but does not return here; the null makes cls
    // null, and the method returns empty below.
    if (module == null) {
      // Could not locate test file module
      this.errorMessage =
          Optional.of(
              MessageFormat.format(
                  PluginMessages.TEST_MODULE_NOT_FOUND, this.config.getTarget().name));
    }

    final var cls =
        Optional.ofNullable(module)
            .map(
                module1 -> {
                  final var subdirectoryResolver = new TestDirectoryResolver(project);
                  final var extractPackageName =
                      ClassUtil.extractPackageName(this.config.getTestClassName());

                  // A class in the default package stays in the test directory itself. Otherwise
                  // the package maps to nested subdirectories, e.g. "com.acme.FooTest" gives
                  // "com/acme".
                  return extractPackageName.isEmpty()
                      ? module1
                      : subdirectoryResolver.findOrCreateSubdirectory(
                          module1, extractPackageName.replace('.', '/'));
                })
            .orElse(null);
    if (cls == null) {
      return Optional.empty();
    }

    final var extractedClassName = ClassUtil.extractClassName(this.config.getTestClassName());

    // An existing FooTest.java is returned unchanged instead of being recreated.
    final var existingFile =
        new ProjectActionRunner(project)
            .compute((Computable<PsiFile>)
                () -> cls.findFile(extractedClassName + ".java"));
    if (existingFile != null) {
      return Optional.of(existingFile);
    }
    return Optional.ofNullable(createTestFile(cls, extractedClassName + ".java"));
  }

  @Nullable
  private PsiFile createTestFile(PsiDirectory ptd, String fullName) {
    final var runner = new ProjectActionRunner(this.project);
    try {
      // Creation runs on the event dispatch thread through computeOnEdt. An
      // IncorrectOperationException is recorded for reportFailure, logged, and turned into null.
      return runner.computeOnEdt(() -> ptd.createFile(fullName));
    } catch (IncorrectOperationException e) {
      final var format = MessageFormat.format(PluginMessages.CANNOT_CREATE_TEST_FILE, fullName);
      this.errorMessage = Optional.of(format);
      log.error(format, e);
      return null;
    }
  }

  /** Notify the user that there was a problem loading the specified test input. */
  public final void reportFailure() {
    final var errorNotifier = new ErrorNotifier(this.project);
    final String value = PluginMessages.LOAD_FAILURE_TITLE;
    // Nothing is shown when no error was recorded. Otherwise the message lists the owner classes
    // of the target methods joined by ", ", e.g. "A, B", without removing duplicates.
    this.errorMessage.map(
        message ->
            MessageFormat.format(
                PluginMessages.LOAD_FAILURE_MESSAGE,
                message,
                this.config.getTestSpecification().getTargetMethods().stream()
                    .map(MethodReference::getOwner)
                    .map(ClassReference::getName)
                    .collect(Collectors.joining(", "))))
        .ifPresent(
            it -> {
                errorNotifier.reportError(value, it);
            });
  }
}
