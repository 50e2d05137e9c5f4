/*
 * Applies a java-diff-utils patch of text lines to the open document of a test file, then
 * reformats the PSI file and saves the document to disk. applyPatch walks the deltas from last to
 * first, so that line positions of deltas not yet applied stay valid while earlier text grows or
 * shrinks. It commits each edit to PSI before the next delta is handled. deltaText builds the text
 * for INSERT and CHANGE edits from the delta's target lines.
 */
package com.zalviren.intellij.plugin.testsupport;

import com.zalviren.assertion.PatchException;
import com.zalviren.combiner.common.TextNormalizer;
import com.zalviren.intellij.plugin.command.ActionRunner;
import com.zalviren.intellij.plugin.module.TestMethodFinder;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Patch;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.util.ListIterator;

import org.apache.commons.lang.StringUtils;

/**
 * applies patches to the test file.
 */
public final class PatchApplier {
    private final TestMethodFinder fileRefresher;
    private final PsiDocumentManager psiDocumentManager;
    private final FileDocumentManager fileDocumentManager;

    public PatchApplier(Project project) {
        new ActionRunner(project);
        this.fileRefresher = new TestMethodFinder(project);
        this.psiDocumentManager = PsiDocumentManager.getInstance(project);
        this.fileDocumentManager = FileDocumentManager.getInstance();
    }

    /*
     * 1.) loop deltas in reverse order - avoids inconsistency caused
     *     by increasing / decreasing line numbers.
     * 2.) apply deltas
     *
     * note: applyPatch() needs to be wrapped in PSI / write action.
     */
    public final void applyPatch(Patch<String> patch, Document testDocument, PsiFile psiTest) {
        // starts above any real position so the first delta always passes; each earlier delta must
        // then have a strictly smaller source position, e.g. positions 7 then 7 throw, while 7
        // then 3 continue.
        int lastLine = Integer.MAX_VALUE;
        for (final ListIterator<AbstractDelta<String>> i =
             patch.getDeltas().listIterator(patch.getDeltas().size()); i.hasPrevious(); ) {
            final AbstractDelta<String> delta = i.previous();
            if (delta.getSource().getPosition() >= lastLine) {
                throw new PatchException(Messages.exceptions_patcher_detected_inconsistency_in_patch);
            }
            lastLine = delta.getSource().getPosition();
            switch (delta.getType()) {
                case INSERT: {
                    // insert text ends with a newline so the inserted lines sit before the
                    // existing line at startLine, e.g. target lines "a","b" become "a\nb\n".
                    final String diffStr = deltaText(delta, true);

                    // insert at the start of the delta's source line, clamped to the document's lines
                    final int startLine = Integer.max(0,
                            Integer.min(delta.getSource().getPosition(),
                                    testDocument.getLineCount() - 1));
                    final int startOffset = testDocument.getLineStartOffset(startLine);

                    testDocument.insertString(startOffset, diffStr);
                    // keeps the PSI tree in step with the document after every edit, so later
                    // edits and the final reformat see the current text.
                    psiDocumentManager.commitDocument(testDocument);
                    break;
                }
                case CHANGE: {
                    // no trailing newline here, because the replaced range ends at the line end
                    // offset and the original line break after it is kept.
                    final String diffStr = deltaText(delta, false);

                    final int startLine = Integer.max(0,
                            Integer.min(delta.getSource().getPosition(),
                                    testDocument.getLineCount() - 1));
                    final int startOffset = testDocument.getLineStartOffset(startLine);
                    final int endLine = Integer.max(0,
                            Integer.min(startLine + Integer.max(0,
                                            delta.getSource().getLines().size() - 1),
                                    testDocument.getLineCount() - 1));
                    final int endOffset = testDocument.getLineEndOffset(endLine);

                    testDocument.replaceString(startOffset, endOffset, diffStr);
                    psiDocumentManager.commitDocument(testDocument);
                    break;
                }
                case DELETE: {
                    // edits made for deltas later in the patch have already been applied to the
                    // document when this is thrown.
                    throw new PatchException(
                            Messages.exceptions_patcher_delete_type_not_implemented);
                }
                case EQUAL: {
                    // no edit is made, but lastLine was still updated, so the ordering check also
                    // covers EQUAL deltas.
                    break;
                }
                default: {
                    throw new PatchException(
                            Messages.exceptions_patcher_unreachable_branch_reached);
                }
            }
        }
        // runs only once every delta has been applied, then writes the document to its file.
        fileRefresher.reformat(psiTest);
        fileDocumentManager.saveDocument(testDocument);
    }

    /**
     * joins the target lines with "\n" (an empty list gives "", so an INSERT with no target lines
     * adds just "\n"), optionally appends a newline and passes the result through TextNormalizer.
     */
    private static String deltaText(AbstractDelta<String> delta, boolean newline) {
        final String diffStr = delta.getTarget().getLines().isEmpty() ? ""
                : StringUtils.join(delta.getTarget().getLines(), "\n");
        final String nl = newline ? "\n" : "";
        return TextNormalizer.normalize(diffStr + nl);
    }
}
