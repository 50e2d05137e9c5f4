package com.zalviren.intellij.plugin.listeners;

import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.phase.TestMethodResults;
import com.zalviren.intellij.plugin.core.JavadocMethodLink;
import com.zalviren.intellij.plugin.core.JvmMethodFinder;
import com.zalviren.intellij.plugin.core.PsiTargetResolver;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Removes test methods that link to the method under test and are not
 * yet part of the phase results.
 */
public final class StaleMethodRemover {

  /**
   * Remove Test methods where JUnit Class links to MUT.
   * Each removed method is recorded in the phase results; methods already
   * recorded there are kept.
   * @param project             IntelliJ Project for MUT being done
   * @param tests               target file which Tests will be written into
   * @param phase               phase where Tests are being written for
   */
  public void removeStaleMethods(final Project project,
                                        final PsiJavaFile tests,
                                        final Phase phase) {
    WriteCommandAction.runWriteCommandAction(project, () ->
      findStaleTests(project, tests, phase).forEach(method -> {
        final Optional<MethodReference> ref =
            new JvmMethodFinder().toMethodReference(method);

        ref.ifPresent(reference -> {
          final TestMethodResults results = phase.results();
          if (results.contains(reference)) {
            return;
          }
          results.record(reference);
          method.delete();
        });
      }));
  }

  /**
   * Filter Test methods where JUnit Class links to the MUT.
   */
  private static Stream<PsiMethod> findStaleTests(final Project project,
                                                  final PsiJavaFile tests,
                                                  final Phase phase) {
    PsiTargetResolver.forProject(tests.getProject());
    final MethodReference method = phase.reference().getRepresentativeMethod();
    return Stream.of(tests.getClasses()).flatMap(cut ->
        Stream.of(cut.getMethods())
            .filter(m -> {
              final List<JavadocMethodLink> links =
                  PsiTargetResolver.extractLinks(m);

              // If a JUnit Class links to a single method and
              // the link parses into a class and matches a MUT signature
              final String cName = method.getClassName();
              return links.size() == 1
                  && links.get(0).parse(cName)
                  && links.get(0).matches(method);
            }));
  }
}
