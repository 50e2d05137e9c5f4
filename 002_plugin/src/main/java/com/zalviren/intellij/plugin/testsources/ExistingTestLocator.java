package com.zalviren.intellij.plugin.testsources;

import com.zalviren.combiner.spec.TestSpecification;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.core.JvmMethodFinder;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;

import java.nio.charset.Charset;
import java.util.Optional;

import org.slf4j.Logger;

/** Looks for existing tests that match a test specification. */
public class ExistingTestLocator {
  private final Logger log = LoggerFactory2.getLogger(ExistingTestLocator.class);

  /**
   * Find existing test in the project.
   *
   * @param project the described project.
   * @param existingSourceFile the existing test file to search.
   * @param sourceFile the test specification that needs to be checked.
   * @param pluginContext used for running project actions.
   * @param charset the charset of the project sources.
   * @return the reference to the matching existing test method, if any.
   */
  public final Optional<MethodReference> findExistingTest(
      Project project,
      PsiFile existingSourceFile,
      TestSpecification sourceFile,
      ProjectActionRunner pluginContext,
      Charset charset) {
    final var finder = new TestMethodFinder(pluginContext, charset, project);
    // If no test with the same body, fall back to matching assertion statements
    final var optionalPsiMethod =
        finder
            .findExistingTest(existingSourceFile, sourceFile)
            .or(() -> finder.findExistingTestByName(existingSourceFile, sourceFile));

    if (optionalPsiMethod.isPresent()) {
      final var existingTestMethods = optionalPsiMethod.get();

      final var name = new JvmMethodFinder().toMethodReference(existingTestMethods);
      log.info(
          "{} is already present in the existing sources",
          name.isPresent() ? name.get() : existingTestMethods);
      return name;
    }
    return Optional.empty();
  }
}
