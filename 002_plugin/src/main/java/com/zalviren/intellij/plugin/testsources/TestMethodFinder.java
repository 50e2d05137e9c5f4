/*
 * Decides whether a test described by a TestSpecification already exists in a Java file. Both
 * finders apply the specification's patch to a throwaway document and parse the result as Java.
 * They take its single method whose annotation name ends in "Test" and pass it, with the real
 * file's classes, to a matcher. findExistingTest looks for a method with a structurally equal
 * body. findExistingTestByName looks for an assertion-only method that shares a statement with an
 * assertion-only specification. Any failure is reported to telemetry and counts as no match.
 */
package com.zalviren.intellij.plugin.testsources;

import com.zalviren.combiner.spec.TestSpecification;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.core.PsiStructureComparator;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiEmptyStatement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;

import org.jetbrains.annotations.VisibleForTesting;
import org.slf4j.Logger;

/** Finds existing test methods that match a test specification. */
public class TestMethodFinder {
  private Logger log = LoggerFactory2.getLogger(TestMethodFinder.class);
  private final ProjectActionRunner pluginContext;
  /**
   * Charset handed to DocumentPatcher when the specification's patch is applied.
   */
  private final Charset charset;
  private Project project;

  public TestMethodFinder(
      ProjectActionRunner context, Charset charset, final Project project) {
    this.pluginContext = context;
    this.charset = charset;
    this.project = project;
  }

  /**
   * Find method that matches the body of test method in the test specification.
   *
   * @param file the class file whose methods (test specifications) are to be tested.
   * @param testSpecification the test specification that needs to be checked.
   * @return if there is a matching test method
   */
  public final Optional<PsiMethod> findExistingTest(PsiFile file, TestSpecification testSpecification) {
    return findTestMethod(file, testSpecification, this::findMatchingBody);
  }

  /**
   * Find an assertion-only method that shares a statement with the assertion-only test method in
   * the test specification.
   *
   * @param file the class file whose methods (test specifications) are to be tested.
   * @param testSpecification the test specification that needs to be checked.
   * @return if there is a matching test method
   */
  public final Optional<PsiMethod> findExistingTestByName(
      PsiFile file, TestSpecification testSpecification) {
    return findTestMethod(file, testSpecification, this::findMatchingStatements);
  }

  private Optional<PsiMethod> findTestMethod(
      PsiFile file,
      TestSpecification testSpecification,
      BiFunction<PsiMethod, PsiClass[], Optional<PsiMethod>> findNamedTest) {
    // Catching Throwable also covers the AssertionError from the shape checks below, so callers
    // get empty instead of an exception.
    try {
      return findTestMethodInFile(file, testSpecification, findNamedTest);
    } catch (Throwable e) {
      ApplicationManager.getApplication()
          .getService(TelemetryService.class)
          .getErrorReporter()
          .reportFailure(e);
      // we just return that there are no test methods already present
      return Optional.empty();
    }
  }

  @VisibleForTesting
  private Optional<PsiMethod> findTestMethodInFile(
      PsiFile file,
      TestSpecification testSpecification,
      BiFunction<PsiMethod, PsiClass[], Optional<PsiMethod>> findNamedTest) {
    // Files that are not Java yield empty before the specification is rendered.
    if (!(file instanceof PsiJavaFile)) {
      return Optional.empty();
    }
    var document = EditorFactory.getInstance().createDocument("");

    // The patch is built against the empty text of a fresh document, so applying it writes the
    // specification's source into that document.
    final var patch = testSpecification.toPatch(document.getText());
    try {
      // Applying deltas changes the document, hence the write command; a PatchApplyException
      // counts as no match.
      WriteCommandAction.runWriteCommandAction(
          project,
          (ThrowableComputable<Object, PatchApplyException>)
          () -> {
            final var patcher = new DocumentPatcher(file.getProject(), charset);
            patcher.applyDeltas(patch, document);
            return null;
          });
    } catch (PatchApplyException e) {
      return Optional.empty();
    }

    var tmp =
        PsiFileFactory.getInstance(file.getProject())
            .createFileFromText("Dummy.java", JavaLanguage.INSTANCE, document.getText());
    if (!(tmp instanceof PsiJavaFile)) {
      return Optional.empty();
    }
    var classes = ((PsiJavaFile) tmp).getClasses();
    // The rendered source must hold one class with one test method. With assertions disabled, a
    // missing test method fails at tests.get(0) instead; both failures end in findTestMethod's
    // catch.
    assert classes.length == 1 : "single test class expected";
    var tests =
        Arrays.stream(classes[0].getMethods())
            .filter(
                method -> {
                  // Annotation names are resolved in smart mode. Unresolved ones give null and are
                  // dropped; any name ending in "Test" counts, including ParameterizedTest.
                  var dumbService = DumbService.getInstance(file.getProject());
                  return Arrays.stream(method.getAnnotations())
                      .map(
                          annotation ->
                              dumbService.runReadActionInSmartMode(
                                  (Computable<String>) annotation::getQualifiedName))
                      .filter(Objects::nonNull)
                      .anyMatch(name -> name.endsWith("Test"));
                })
            .toList();
    assert tests.size() == 1 : "single test method expected";
    // The rendered method is compared with the classes of the real file, not with the parsed copy.
    return findNamedTest.apply(tests.get(0), ((PsiJavaFile) file).getClasses());
  }

  /**
   * Returns the first candidate, taken in class then method order, that is assertion-only and has
   * any statement structurally equal to any specification statement.
   */
  private Optional<PsiMethod> findMatchingStatements(PsiMethod method, PsiClass[] classes) {
    var specificationBody = method.getBody();
    if (specificationBody == null) {
      return Optional.empty();
    }
    if (!hasOnlyAssertions(method)) {
      return Optional.empty();
    }
    for (var pc : classes) {
      for (var classMethod : pc.getMethods()) {
        if (classMethod != null
            && hasOnlyAssertions(classMethod)
            && classMethod.getBody() != null) {
          for (var statement : classMethod.getBody().getStatements()) {
            for (var specificationStatement : specificationBody.getStatements()) {
              if (PsiStructureComparator.structurallyEqual(statement, specificationStatement)) {
                return Optional.of(classMethod);
              }
            }
          }
        }
      }
    }
    return Optional.empty();
  }

  /**
   * Returns the first method, taken in class then method order, whose whole body is structurally
   * equal to the specification body; methods without a body are skipped.
   */
  private Optional<PsiMethod> findMatchingBody(PsiMethod method, PsiClass[] classes) {
    var specificationBody = method.getBody();
    if (specificationBody == null) {
      return Optional.empty();
    }
    for (var pc : classes) {
      try {
        for (var classMethod : pc.getMethods()) {
          var body = classMethod.getBody();
          if (body != null) {
            if (PsiStructureComparator.structurallyEqual(body, specificationBody)) {
              return Optional.of(classMethod);
            }
          }
        }
      } catch (Exception e) {
        // skip a class whose methods cannot be compared
      }
    }
    return Optional.empty();
  }

  /**
   * A method with no body or an empty body counts as assertion-only.
   */
  private boolean hasOnlyAssertions(PsiMethod method) {
    if (method.getBody() == null) {
      return true;
    }
    var statements = Arrays.asList(method.getBody().getStatements());
    return statements.stream()
        .allMatch(
            statement -> {
              // A statement passes when all of its direct children are assert* calls or
              // semicolons. assertEquals(1, x); passes. int x = 1; fails, and so does
              // assertThat(x).isTrue();, because its outer call is isTrue.
              if (statement instanceof PsiEmptyStatement
                  || Arrays.stream(statement.getChildren())
                      .allMatch(
                          child -> {
                            if (child instanceof PsiMethodCallExpression) {
                              final var reference =
                                  ((PsiMethodCallExpression) child).getMethodExpression();
                              final var referenceName = reference.getReferenceName();
                              if (referenceName != null && referenceName.startsWith("assert")) {
                                return true;
                              }
                            }

                            if (child instanceof PsiJavaToken) {
                              final var token = ((PsiJavaToken) child).getTokenType();
                              return token == JavaTokenType.SEMICOLON;
                            }

                            return false;
                          })) {
                return true;
              } else {
                return false;
              }
            });
  }
}
