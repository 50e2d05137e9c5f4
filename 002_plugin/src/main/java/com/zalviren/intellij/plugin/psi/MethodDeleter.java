package com.zalviren.intellij.plugin.psi;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiMethod;

public final class MethodDeleter {
    private final PsiDocumentManager documentManager;

    public MethodDeleter(final Project project) {
        this.documentManager = PsiDocumentManager.getInstance(project);
    }

    public void deleteMethod(final PsiMethod psiMethod) {
        if (!psiMethod.isValid()) {
            return;
        }
        final Project project = psiMethod.getProject();
        WriteCommandAction.runWriteCommandAction(project, () -> {
            // Before modifying the file,
            // we get the Document object corresponding to its text.
            final Document document = documentManager.getDocument(psiMethod.getContainingFile());

            // Now we can delete the method.
            psiMethod.delete();

            // Finally, we need to make sure that the document is saved to disk.
            if (document != null) {
                // Synchronize in-memory document to PSI file.
                documentManager.commitDocument(document);
                documentManager.doPostponedOperationsAndUnblockDocument(document);
                FileDocumentManager.getInstance().saveDocument(document);
            }
        });
    }
}
