/*
 * Applies a text diff patch to an IntelliJ editor document, commits it to the PSI layer, checks
 * that the new text still parses as Java, and saves it to disk. applyPatch runs applyDeltas first,
 * then sets the file charset and commits and unblocks the document before parsing. If parsing
 * throws, the error goes to the telemetry service and the document is reloaded from disk instead
 * of saved. formatAndSave reformats a committed document and then commits and saves it.
 */
package com.zalviren.intellij.plugin.testsources;

import com.zalviren.combiner.source.JavaSourceParser;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.message.internalexception.CombinedJavaParsingMessage;
import com.zalviren.intellij.plugin.formatting.CodeFormatter;
import com.zalviren.intellij.plugin.telemetry.TelemetryService;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.CompilationUnit;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Patch;
import com.github.difflib.patch.PatchFailedException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.nio.charset.Charset;
import java.util.ListIterator;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.Marker;

public class DocumentPatcher {

  private static final Marker logMarker = LoggerFactory2.getMarker();
  private static final Logger logger = LoggerFactory2.getLogger(DocumentPatcher.class);

  private final CodeFormatter psiHelper;
  private final PsiDocumentManager psiDocumentManager;
  private final FileDocumentManager fileDocumentManager;
  private final Charset charset;

  public DocumentPatcher(final Project project, final Charset charset) {
    this.psiHelper = new CodeFormatter(project);
    this.psiDocumentManager = PsiDocumentManager.getInstance(project);
    this.fileDocumentManager = FileDocumentManager.getInstance();
    this.charset = charset;
  }

  /**
   * Order matters here: the deltas change the document text first, and the document is committed
   * and unblocked before its text is parsed and saved.
   */
  public final void applyPatch(final Patch<String> patch, final Document document) {
    applyDeltas(patch, document);

    final PsiFile psiFile = psiDocumentManager.getPsiFile(document);
    if (psiFile != null) {
      psiFile.getVirtualFile().setCharset(charset);
    }
    psiDocumentManager.commitDocument(document);
    psiDocumentManager.doPostponedOperationsAndUnblockDocument(document);

    try {
      // Parse test source to see that the modification did not break everything.
      final JavaSourceParser jp = new JavaSourceParser();
      // Parses the whole document text at the JLS8 language level; a BaseException skips the save
      // below and goes to the catch block.
      jp.parse(AST.JLS8, document.getText(), CompilationUnit.class);

      fileDocumentManager.saveDocument(document);
    } catch (BaseException baseException) {
      // Only parsing failures get the patch text attached and are logged, but every BaseException
      // is reported.
      if (BaseException.messageInstanceOf(baseException, CombinedJavaParsingMessage.class)) {
        final CombinedJavaParsingMessage combinedJavaParsingMessage =
                (CombinedJavaParsingMessage)baseException.getBaseMessage();
        combinedJavaParsingMessage.withTestAtFault(patch.toString());
        logger.info(logMarker, baseException.getMessage());
      }
      final TelemetryService telemetryService =
              ApplicationManager.getApplication().getService(TelemetryService.class);
      telemetryService.getErrorReporter().report(baseException, null);
      // Because the save was skipped, reloading from disk replaces the patched text in memory with
      // the last saved content.
      fileDocumentManager.reloadFromDisk(document);
    }
  }

  /**
   * Applies the patch deltas to the document in reverse order.
   * @param patch Patch object.
   */
  @SneakyThrows
  static void applyDeltas(final Patch<String> patch, final Document document) {
    final DocumentLines documentLines = new DocumentLines(document);
    for (final ListIterator<? extends AbstractDelta<String>> iterator = patch.getDeltas().listIterator(patch.getDeltas().size()); iterator.hasPrevious(); ) {
      final AbstractDelta<String> delta = iterator.previous();
      try {
        delta.applyTo(documentLines);
      } catch (PatchFailedException exception) {
        // @SneakyThrows lets this checked exception leave the method without a throws clause.
        throw new PatchApplyException("Patch engine could not apply delta.", exception);
      }
    }
  }

  public final void formatAndSave(final Document document) {
    final PsiFile psiFile = psiDocumentManager.getPsiFile(document);
    // Without a PSI file there is nothing to reformat, so the document is neither formatted nor
    // saved.
    if (psiFile == null) {
      return;
    }
    // The block runs only once the document is committed, so the reformat sees PSI that matches
    // the text.
    psiDocumentManager.performForCommittedDocument(document, () -> {
      psiHelper.reformat(psiFile);
      psiDocumentManager.commitDocument(document);
      psiDocumentManager.doPostponedOperationsAndUnblockDocument(document);
      fileDocumentManager.saveDocument(document);
    });
  }
}
