// Stand-in for the IntelliJ platform: hands each class (nested ones too) of the source files in a scope whose name
// fits the prefix to a processor, until it answers false.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.JavaModule;

public final class AllClassesGetter {
  private AllClassesGetter() {
  }

  /**
   * Only the classes in Java source files under the project modules' source roots are searched
   * here, whereas the platform also finds classes from the scope's libraries.
   */
  public static void processJavaClasses(PrefixMatcher prefixMatcher, Project project, GlobalSearchScope scope,
      Processor<? super PsiClass> processor) {
    final Deque<PsiClass> classes = new ArrayDeque<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (VirtualFile root : ((JavaModule) module).sourceRoots(true)) {
        for (Path path : javaFiles(root.toNioPath())) {
          final VirtualFile file = new VirtualFile(path);
          final PsiFile psiFile = scope.contains(file) ? PsiManager.getInstance(project).findFile(file) : null;
          if (psiFile instanceof PsiJavaFile) {
            classes.addAll(Arrays.asList(((PsiJavaFile) psiFile).getClasses()));
          }
        }
      }
    }
    while (!classes.isEmpty()) {
      final PsiClass psiClass = classes.removeFirst();
      classes.addAll(Arrays.asList(psiClass.getInnerClasses()));
      if (psiClass.getName() != null && prefixMatcher.prefixMatches(psiClass.getName())
          && !processor.process(psiClass)) {
        return;
      }
    }
  }

  private static List<Path> javaFiles(Path root) {
    try (Stream<Path> files = Files.walk(root)) {
      return files.filter(file -> file.toString().endsWith(".java")).sorted().collect(Collectors.toList());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
