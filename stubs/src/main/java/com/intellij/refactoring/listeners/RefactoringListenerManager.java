// Stand-in for the IntelliJ platform: the refactoring element listener providers of a project: those added at run
// time, then those of plugin.xml (refactoring.elementListenerProvider), asked in that order as the IDE does.
package com.intellij.refactoring.listeners;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.PluginXml;

public class RefactoringListenerManager {
  private final List<RefactoringElementListenerProvider> added = new CopyOnWriteArrayList<>();
  private final List<RefactoringElementListenerProvider> extensions = new ArrayList<>();

  private RefactoringListenerManager(Project project) {
    for (Map<String, String> extension : PluginXml.get().extensions("refactoring.elementListenerProvider")) {
      try {
        extensions.add((RefactoringElementListenerProvider) Class.forName(extension.get("implementation"))
            .getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create " + extension.get("implementation"), e);
      }
    }
  }

  public static RefactoringListenerManager getInstance(Project project) {
    return project.component(RefactoringListenerManager.class, RefactoringListenerManager::new);
  }

  public void addListenerProvider(RefactoringElementListenerProvider provider) {
    added.add(provider);
  }

  /** The listeners the providers give for an element about to be refactored. */
  public List<RefactoringElementListener> listeners(PsiElement element) {
    return Stream.concat(added.stream(), extensions.stream()).map(provider -> provider.getListener(element))
        .filter(Objects::nonNull).collect(Collectors.toList());
  }
}
