/*
 * Decides whether a test file lies inside the test directory of the relevant module. The module
 * comes from the source element's file when the resolver finds one, and from the test file
 * otherwise. The injected function maps that module to a test directory, and the canonical paths
 * of the directory and the file are compared as java.nio paths. Null input, no module, no
 * directory or an unparsable path all give false.
 */
package com.zalviren.intellij.plugin.testsources;

import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.slf4j.Logger;

public class TestFileMatcher {

  private static final Logger logger = LoggerFactory2.getLogger(TestFileMatcher.class);
  private final Function<Module, Optional<PsiDirectory>> moduleToTestDirectory;
  private final ModuleFileResolver fileModuleResolver;

  public TestFileMatcher(
          final Function<Module, Optional<PsiDirectory>> moduleToTestDirectory,
          final ModuleFileResolver fileModuleResolver) {
    this.moduleToTestDirectory = moduleToTestDirectory;
    this.fileModuleResolver = fileModuleResolver;
  }

  public final boolean isUnderTestDirectory(@Nullable final PsiElement srcElement,
          @Nullable final Project project, @Nullable final VirtualFile testVFile) {
    if (srcElement == null || project == null || testVFile == null) {
      return false;
    }

    // Use src PSI element, if available, to resolve the module associated with the source file.
    // Fall back to using the test file to resolve the module.
    Optional<PsiDirectory> testModuleDirectory = Stream.of(
            // Module from source element:
            Optional.ofNullable(srcElement.getContainingFile())
                    .map(PsiFile::getVirtualFile)
                    .flatMap(srcVF -> fileModuleResolver.forFile(srcVF, project)),
            // Module from test file:
            fileModuleResolver.forFile(testVFile, project))
            .filter(Optional::isPresent)
            .map(Optional::get)
            .findFirst()
            .flatMap(moduleToTestDirectory);

    final Optional<Path> testDirPath = testModuleDirectory
            .map(PsiDirectory::getVirtualFile)
            .flatMap(vFile -> Optional.ofNullable(vFile.getCanonicalPath()))
            .flatMap(this::parsePath);

    final Optional<Path> testFilePath = Optional.ofNullable(testVFile.getCanonicalPath())
            .flatMap(this::parsePath);

    return testDirPath.map(td -> testFilePath.map(tf -> tf.startsWith(td)).orElse(false))
                    .orElse(false);
  }

  /**
   * Turns a path string into a Path, logging a warning and returning empty when the string is not
   * a valid path on this platform.
   */
  private Optional<Path> parsePath(final String path) {
    try {
      return Optional.of(Paths.get(path));
    } catch (InvalidPathException parseExc) {
      final String errorMessage = MessageFormat
              .format(StringDecryptor.encryptedString210, path);
      logger.warn(errorMessage, parseExc);
      return Optional.empty();
    }
  }
}
