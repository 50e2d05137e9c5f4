package com.zalviren.intellij.plugin.listeners;

import com.zalviren.cover.analytics.events.AnalyticsMessages;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.phase.Phase;
import com.zalviren.cover.phase.PhaseListener;
import com.zalviren.cover.logging.LogFileProvider;
import com.zalviren.cover.logging.LogSession;
import com.zalviren.cover.logging.PhaseTracker;
import com.zalviren.cover.results.MethodResult;
import com.zalviren.combiner.config.GenerationConfig;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.zalviren.intellij.plugin.testsources.DocumentPatcher;
import com.zalviren.intellij.plugin.testsources.ExistingTestLocator;
import com.zalviren.intellij.plugin.testsources.TestFileCreator;
import com.zalviren.intellij.plugin.testsources.TestInserter;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.VisibleForTesting;

/**
 * Summary adaptor that will review results and write tests to disk.
 * Additionally ensures related infrastructure is cleaned up.
 */
public final class TestWritingListener implements PhaseListener {

  private final Project project;
  private final LogFileProvider logger;

  private final Charset charset;
  private final ProjectActionRunner commandRunner;

  private final DocumentPatcher testFileWriter;
  private final Map<String, Phase> pendingPhases = new LinkedHashMap<>();

  // When Writing Tests we remove any stale methods
  private final StaleMethodRemover staleMethodRemover;

  // When Writing Tests we record how many are being added, updated etc.
  private final TestMethodTracker testMethodTracker;

  // Looks up an existing test for the method before writing a new one
  private final ExistingTestLocator testWriter;

  private final TelemetryService telemetry;

  /**
   * Construct listener with utils.
   * @param project    an IntelliJ project
   * @param logger     log and reporting facility
   * @param charset    character set to write files with
   */
  public TestWritingListener(final Project project,
                             final LogSession logger,
                             final Charset charset) {
    this.project = project;
    this.logger = logger;
    this.charset = charset;
    this.commandRunner = new ProjectActionRunner(project);
    this.testFileWriter = new DocumentPatcher(project, charset);
    this.staleMethodRemover = new StaleMethodRemover();
    this.testMethodTracker = new TestMethodTracker();
    this.testWriter = new ExistingTestLocator();

    this.telemetry = ApplicationManager.getApplication().getService(TelemetryService.class);
  }

  /**
   * Trigger writing out to PSI in upcoming Undo-capable write command.
   */
  @Override
  public synchronized void reportPhase(final Phase phase) {

    // Creating Test file
    PhaseTracker.enter(com.zalviren.cover.logging.Phase.CREATING_PHASE);
    final Optional<PsiFile> test = findPsiFile(phase);
    if (test.isEmpty()) {
      return;
    }

    final PsiFile psi = test.get();

    // Tracking identifies stale methods and records results
    testMethodTracker.attachResults(phase);

    // Finding Existing Test
    final GenerationConfig config = phase.config();
    final Optional<MethodReference> addedTo =
        WriteCommandAction.runWriteCommandAction(project,
            (Computable<Optional<MethodReference>>) () ->
                testWriter.findExistingTest(
                    project, psi, config, commandRunner, charset));
    if (addedTo.isPresent()) {
      // Candidate for test already exists so mark MUT as done
      phase.results().add(addedTo.get());

      // Set outcome to stop Phase replaying
      phase.setOutcome(new MethodResult(addedTo));
      return;
    }

    if (this.testMethodTracker.isNew(phase.reference())) {
      // Track as new so if there is a next time it won't be
      this.testMethodTracker.markTracked(phase.reference());

      // Removing then Writing Tests
      this.staleMethodRemover.removeStaleMethods(
          this.project, (PsiJavaFile) psi, phase);
    }

    // Adding Tests for Phase to File
    final String sourceName = phase.name();
    final Phase copy = phase.copy();
    pendingPhases.put(sourceName, copy);

    final TestInserter writer = newPsiWriter(
        project, psi, testFileWriter, logger);

    WriteCommandAction.runWriteCommandAction(
        this.project, () -> writer.insertTest(phase));
    writer.showError(new ErrorNotifier(project), phase);
  }

  /**
   * Send the Write Tests Summary for a class and wrap up its test file.
   * @param fullyQualifiedName fully qualified name of the test class
   */
  public synchronized void removeClassTests(final String fullyQualifiedName) {

    // Writing Write Tests Summary Report
    final MethodCounts counts =
          this.testMethodTracker.summarize(fullyQualifiedName);
    final String[] data = new String[] { "Scope", "Class",
        "Count of Removed Test Methods", String.valueOf(counts.removed()),
        "Count of Unchanged Test Methods", String.valueOf(counts.unchanged()),
        "Count of Updated Test Methods", String.valueOf(counts.updated()),
        "Count of New Test Methods", String.valueOf(counts.added()),
    };
    this.telemetry.getAnalytics().send(
        AnalyticsMessages.create("Write Tests Summary", data));
    this.testMethodTracker.forgetClass(fullyQualifiedName);

    // Reviewing Discarded Class
    final Phase phase = this.pendingPhases.remove(fullyQualifiedName);
    if (phase == null) {
      return;
    }

    final Optional<PsiFile> test = findPsiFile(phase);
    if (test.isEmpty()) {
      return;
    }

    // Wrapping up Class
    final TestInserter writer = newPsiWriter(
        this.project, test.get(), this.testFileWriter, this.logger);

    WriteCommandAction.runWriteCommandAction(this.project, () ->
        this.testFileWriter.formatAndSave(writer.getDocument()));
  }

  private Optional<PsiFile> findPsiFile(final Phase phase) {
    final TestFileCreator resolver = newPhaseResolver(phase, project);
    final Optional<PsiFile> test = resolver.findOrCreateTestFile();
    if (test.isEmpty()) {
      resolver.reportFailure();
    }
    return test;
  }

  @VisibleForTesting
  private static TestFileCreator newPhaseResolver(
      final Phase phase, final Project project) {
    return new TestFileCreator(phase, project);
  }

  @VisibleForTesting
  private static TestInserter newPsiWriter(
      final Project project,
      final PsiFile psi,
      final DocumentPatcher testFileWriter,
      final LogFileProvider logger) {

    final PsiDocumentManager documents =
        PsiDocumentManager.getInstance(project);
    return new TestInserter(project, psi, documents, testFileWriter, logger);
  }
}
