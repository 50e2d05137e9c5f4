package com.zalviren.intellij.plugin.listeners;

import com.zalviren.cover.commons.collections.SetCollectors;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.ClassUtil;
import com.intellij.refactoring.listeners.RefactoringElementListener;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

/**
 * A refactoring listener that makes sure to delete matching class files
 * when the corresponding source file is renamed or moved.
 */
public class ClassFileDeleter implements RefactoringElementListener {
  private static final Logger LOG =
    LoggerFactory2.getLogger(ClassFileDeleter.class);

  private static final Pattern CLASS_FILE_PATTERN =
      Pattern.compile("(.*)\\.class$");
  private final Collection<String> classNames;

  /**
   * Create a deleter to remove matching class files.
   * An empty list will remove nothing.
   * @param classes List of classes affected by the change.
   */
  public ClassFileDeleter(final Collection<PsiClass> classes) {
    classNames = classes.stream()

        // Extract full JVM class names
        .map(ClassUtil::getJVMClassName)
        .filter(Objects::nonNull)

        // Strip off package part
        .map(s -> s.substring(s.lastIndexOf('.') + 1))

        .collect(SetCollectors.toSet());
  }

  @Override
  public void elementRenamed(final PsiElement newElement) {
    deleteMatchingFiles(newElement);
  }

  @Override
  public void elementMoved(final PsiElement newElement) {
    deleteMatchingFiles(newElement);
  }

  /**
   * Search the project for class files matching the old set of classNames.
   * @param element The element to work on to
   */
  private void deleteMatchingFiles(final PsiElement element) {
    final Collection<VirtualFile> found =
        filterByClassNames(findClassFiles(element), classNames);

    for (final VirtualFile file : found) {
      final ProjectActionRunner runner =
        new ProjectActionRunner(element.getProject());

      runner.writeCommand(() -> {
        try {
          file.delete(null);
        } catch (IOException e) {
          MessageFormat.format(StringDecryptor.deleteFailedMessage,
              file.getPath());
        }
      });
    }
  }

  /**
   * Filter a collection of classes by the classNames field.
   * @param files The filter will be used on this list.
   * @param classes The filter
   * @return A subset of files only including the matching class files.
   */
  private Collection<VirtualFile> filterByClassNames(
      Collection<VirtualFile> files, Collection<String> classes) {
    return files.stream().filter(file ->
        classes.stream()
            .map(String::toLowerCase)
            .anyMatch(expName -> {
              String fileName = file.getName();

              // If matching Class file pattern then strip off the ending
              final Matcher m = CLASS_FILE_PATTERN.matcher(fileName);
              if (m.matches()) {
                fileName = m.group(1);
              }

              String actualName = fileName.toLowerCase();
              return expName.equals(actualName);
            })
    ).collect(SetCollectors.toSet());
  }

  /**
   * Find class files in from the same project as the given element.
   * @param element An element which contains information about which
   *                project and module to search.
   * @return A List of class files found.
   */
  private Collection<VirtualFile> findClassFiles(final PsiElement element) {
    final Module[] modules =
        ModuleManager.getInstance(element.getProject()).getModules();

    final Set<VirtualFile> allFiles = new LinkedHashSet<>();

    for (final Module module : modules) {
      final VirtualFile[] classRoots =
          ModuleRootManager.getInstance(module).getExcludeRoots();

      for (final VirtualFile classRoot : classRoots) {
        allFiles.addAll(collectLeafFiles(classRoot));
      }
    }

    return allFiles.stream()
      .filter(file -> CLASS_FILE_PATTERN.matcher(file.getName()).matches())
      .collect(SetCollectors.toSet());
  }

  /**
   * Get the list of all files directly or indirectly included in the
   * directory tree rooted by the root.
   * @param root The root directory / file to start the search.
   * @return The leaf files found.
   */
  private Collection<VirtualFile> collectLeafFiles(final VirtualFile root) {
    final VirtualFile[] children = root.getChildren();
    final boolean isFile = children.length == 0 && root.getExtension() != null;

    if (isFile) {
      return Collections.singleton(root);
    } else {
      final Set<VirtualFile> files = new LinkedHashSet<>();
      for (final VirtualFile child : children) {
        files.addAll(collectLeafFiles(child));
      }
      return files;
    }
  }
}
