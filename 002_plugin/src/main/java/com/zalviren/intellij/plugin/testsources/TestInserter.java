package com.zalviren.intellij.plugin.testsources;

import com.zalviren.combiner.spec.ClassFileGenerationException;
import com.zalviren.combiner.spec.NonSplittableCombinationException;
import com.zalviren.combiner.spec.PackageMismatchException;
import com.zalviren.combiner.spec.TestSpecification;
import com.zalviren.cover.commons.formatting.MessageFormatter;
import com.zalviren.cover.commons.formatting.FormattingContext;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.generation.DisplayNames;
import com.zalviren.cover.generation.TestInput;
import com.zalviren.cover.logging.LogFileProvider;
import com.zalviren.cover.message.BaseMessage;
import com.zalviren.cover.message.environment.InsertTestMessage;
import com.zalviren.intellij.plugin.PluginMessages;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.text.MessageFormat;
import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

/** Used for inserting test methods to the code file during test inserting. */
public final class TestInserter {
  private final Project project;
  private final PsiFile testFile;
  private final PsiDocumentManager documentManager;
  private final DocumentPatcher patchApplier;
  private Optional<BaseMessage> message;
  private final MessageFormatter formatter =
          FormattingContext.INTELLIJ_PLUGIN.getMessageFormatter();
  private final LogFileProvider reporter;

  /**
   * Inserts a test input into the relevant test file.
   *
   * @param project          The {@link Project} we are inserting into.
   * @param testFile     The file that we are inserting the test into.
   * @param documentManager  To retrieve the document to insert into.
   * @param patchApplier         To apply the changes to the document.
   * @param reporter To report location of failure
   */
  public TestInserter(
      Project project,
      PsiFile testFile,
      PsiDocumentManager documentManager,
      DocumentPatcher patchApplier,
      LogFileProvider reporter) {
    this.message = Optional.empty();
    this.project = project;
    this.testFile = testFile;
    this.documentManager = documentManager;
    this.patchApplier = patchApplier;
    this.reporter = reporter;
  }

  /**
   * Inserts a new test into the relevant test file.
   *
   * @param testsInput The test specification for the test that we need to insert.
   */
  public final void insertTest(TestInput testsInput) {
    TestSpecification testSpecification =
        testsInput.getTestSpecification();
    try {
      var document = getDocument();
      var patch = testSpecification.toPatch(document.getText());
      testsInput.getProgress().record(testSpecification.getTargetMethods());
      documentManager.doPostponedOperationsAndUnblockDocument(document);
      patchApplier.applyPatch(patch, document);
    } catch (Exception e) {
      message =
          Optional.of(new InsertTestMessage(testFile.getVirtualFile().toNioPath(), e));
    }
  }

  /**
   * Fetches the document to insert the tests into.
   *
   * @return The document.
   */
  public final Document getDocument() {
    if (testFile.isValid()) {
      return documentManager.getDocument(testFile);
    } else {
      /*
       * The test file PsiInstance is no longer valid, so look the file up again
       */
      var puser = PsiManager.getInstance(project);
      var updatedTestFile = puser.findFile(testFile.getVirtualFile());
      return documentManager.getDocument(updatedTestFile);
    }
  }

  /**
   * A problem ensued and an explanation should be shown.
   *
   * @param errorNotifier To send the notification
   * @param input The test specification which needs error displaying
   */
  public final void showError(ErrorNotifier errorNotifier, TestInput input) {
    message.ifPresent(
        pm -> {
          var throwable = pm.getCause();
          if (throwable != null) {
            input.setCause(throwable);
          }
          if (pm.hasCause(PackageMismatchException.class)) {
            var cause = (PackageMismatchException) throwable;
            String alienPackage =
                MessageFormat.format(
                    PluginMessages.PACKAGE_MISMATCH_MESSAGE,
                    DisplayNames.format(input.getMethodUnderTest()),
                    DisplayNames.format(input.getTestClassName()),
                    DisplayNames.formatPackage(cause.getTestClassPackage()),
                    DisplayNames.format(input.getClassUnderTest()),
                    DisplayNames.formatPackage(cause.getCutPackage()));
            errorNotifier.reportWarning(
                PluginMessages.INSERT_WARNING_TITLE, alienPackage, new BaseException(pm));
          } else if (pm.hasCause(ClassFileGenerationException.class)) {
            String classFileGenerationFailured =
                MessageFormat.format(
                    PluginMessages.CLASS_FILE_GENERATION_MESSAGE,
                    DisplayNames.format(input.getMethodUnderTest()),
                    DisplayNames.format(input.getTestClassName()),
                    this.reporter.getLogFile().toUri().toString(),
                    this.reporter.getLogFile().toString());
            String title = PluginMessages.CLASS_FILE_GENERATION_TITLE;
            errorNotifier.reportWarning(title, classFileGenerationFailured, throwable);
          } else if (pm.hasCause(NonSplittableCombinationException.class)) {
            String nonSplittableCombinationMessage =
                MessageFormat.format(
                    PluginMessages.NON_SPLITTABLE_MESSAGE,
                    DisplayNames.format(input.getMethodUnderTest()),
                    DisplayNames.format(input.getTestClassName()),
                    "https://docs.example/getting-started/ide-plugin/");
            errorNotifier.reportWarning(
                PluginMessages.INSERT_WARNING_TITLE,
                nonSplittableCombinationMessage,
                new BaseException(pm));
          } else {
            String title = StringEscapeUtils.escapeHtml4(this.formatter.formatTitle(pm));
            String description = this.formatter.format(pm, null);
            errorNotifier.reportError(title, description, throwable);
          }
        });
  }
}
