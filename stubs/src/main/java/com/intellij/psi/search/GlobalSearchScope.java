// Stand-in for the IntelliJ platform: a set of files to search.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.function.Predicate;

public abstract class GlobalSearchScope {
  public abstract boolean contains(VirtualFile file);

  /** The scope of the files that pass the test. */
  public static GlobalSearchScope of(Predicate<VirtualFile> test) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(VirtualFile file) {
        return test.test(file);
      }
    };
  }

  public static GlobalSearchScope everythingScope(Project project) {
    return of(file -> true);
  }

  /** The project's files and its libraries. */
  public static GlobalSearchScope allScope(Project project) {
    return of(file -> true);
  }

  public static GlobalSearchScope projectScope(Project project) {
    return of(file -> ProjectFileIndex.SERVICE.getInstance(project).isInContent(file));
  }

  public static GlobalSearchScope moduleScope(Module module) {
    return module.getModuleScope(true);
  }
}
