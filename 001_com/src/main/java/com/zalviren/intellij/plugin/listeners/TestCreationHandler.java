/*
 * Writes each test produced by the combiner into the project's test sources. For a new test it
 * waits until indexing ends, locates the class under test and its module, and finds or creates the
 * test's package directory and .java file. It then computes a patch from the file's current text
 * and applies it to the document inside one command. Success yields one information notice per
 * created test. A failure is first reported back on the test, then shown as a warning if it is a
 * combination failure and as an error otherwise.
 */
package com.zalviren.intellij.plugin.listeners;

import com.zalviren.combiner.listener.CombinerListener;
import com.zalviren.combiner.patch.CombinationException;
import com.zalviren.combiner.patch.TestCombination;
import com.zalviren.combiner.util.BrowserLauncher;
import com.zalviren.cover.model.GeneratedTest;
import com.zalviren.intellij.plugin.command.ActionRunner;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.zalviren.intellij.plugin.testsupport.PatchApplier;
import com.zalviren.intellij.plugin.testsupport.TestDirectoryLocator;
import com.zalviren.intellij.plugin.ui.Notifier;
import com.github.difflib.patch.Patch;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.ClassUtil;
import com.intellij.util.IncorrectOperationException;

import java.text.MessageFormat;
import java.util.List;

public final class TestCreationHandler extends CombinerListener {
    private static final Logger logger = PluginManager.getLogger();

    private final PatchApplier patcher;
    private final TestDirectoryLocator directoryHelper;
    private final Notifier notifier;
    private final ActionRunner commandRunner;

    /**
     * Project-level services are looked up once here and reused for every test this handler
     * processes.
     */
    private final PsiDocumentManager documentManager;
    private final ProjectRootManager rootManager;
    private final JavaPsiFacade psiFacade;
    private final GlobalSearchScope searchScope;
    private final DumbService dumbService;

    public TestCreationHandler(Project project, Notifier notifier) {
        this.notifier = notifier;
        this.commandRunner = new ActionRunner(project);
        this.directoryHelper = new TestDirectoryLocator(project);
        this.patcher = new PatchApplier(project);
        this.documentManager = PsiDocumentManager.getInstance(project);
        this.rootManager = ProjectRootManager.getInstance(project);
        this.psiFacade = JavaPsiFacade.getInstance(project);
        this.searchScope = GlobalSearchScope.allScope(project);
        this.dumbService = DumbService.getInstance(project);
    }

    @Override
    public final void onNewTest(GeneratedTest newTest) {
        // Blocks until indexing has finished, so the class lookup below runs against complete
        // indexes.
        dumbService.waitForSmartMode();
        // Finds the class under test by its fully qualified name across the project and its
        // libraries, inside a read action.
        PsiClass classUnderTest = ApplicationManager.getApplication().runReadAction(
                (Computable<PsiClass>) () -> this.psiFacade.findClass(newTest.getClassUnderTest(), this.searchScope)
        );
        VirtualFile fileUnderTest = classUnderTest.getContainingFile().getVirtualFile();
        // The module of the class-under-test's file decides which test source directory receives
        // the test.
        Module module = rootManager.getFileIndex().getModuleForFile(fileUnderTest);
        PsiDirectory testSourceDirectory = directoryHelper.getTestSourceDirectory(module);
        // For example, com.acme.FooTest gives the package com.acme and the file name FooTest.java.
        String destinationPackage = ClassUtil.extractPackageName(newTest.getTestClassName());
        PsiDirectory parentDirectory =
                directoryHelper.findOrCreateDirectory(testSourceDirectory, destinationPackage);
        String simpleClassName = ClassUtil.extractClassName(newTest.getTestClassName());
        String fileName = simpleClassName + ".java";

        // An existing test file is reused, so the generated test is merged into its current text
        // rather than replacing it.
        PsiFile testFile =
                commandRunner.runRead(() -> parentDirectory.findFile(fileName));

        try {
            testFile = testFile != null ? testFile
                    : commandRunner.runAndReturn(() -> parentDirectory.createFile(fileName));
        } catch (IncorrectOperationException exception) {
            if (testFile != null) {
                logger.warn(MessageFormat.format(Messages.log_file_already_exists, fileName));
            } else {
                logger.error(MessageFormat.format(Messages.exceptions_could_not_create_file, fileName), exception);
            }
        }
        // Effectively final copy of the file, needed because the lambdas below cannot capture the
        // reassigned variable.
        PsiFile finalTestFile = testFile;
        Document document =
                commandRunner.runRead(() -> documentManager.getDocument(finalTestFile));


        // The patch is a diff against this snapshot of the document text, taken before the patch
        // is computed.
        String originalSource = document.getText();
        TestCombination computeAndPatch = newTest.getCombination();

        // Patch creation and application run inside one command. Any Throwable is returned rather
        // than thrown, so the failure comes back here to be reported.
        Throwable error = commandRunner.runAndReturn(() -> {
            try {
                Patch patch = computeAndPatch.createPatch(originalSource);
                patcher.applyPatch(patch, document, finalTestFile);
                return null;
            } catch (Throwable throwable) {
                return throwable;
            }
        });

        if (error == null) {
            notifyTestsCreated(newTest, computeAndPatch.getCreatedTests());
        } else {
            // The failure is handed back to the test before the user sees a notification.
            newTest.reportError(error);

            // Combination failures name the method and the test class. Every other failure names
            // the method and the test file.
            if (error instanceof CombinationException) {
                String displayMessage = MessageFormat.format(Messages.test_code_combination_failure_message,
                        BrowserLauncher.formatName(newTest.getMethodUnderTest()),
                        BrowserLauncher.formatClassName(newTest.getTestClassName()));
                notifier.reportWarningDetails(Messages.test_code_combination_failure_title,
                        displayMessage, error);
            } else {
                String displayMessage = MessageFormat.format(Messages.patch_document_failed_message,
                        BrowserLauncher.formatName(newTest.getMethodUnderTest()), fileName);
                notifier.reportErrorDetails(Messages.patch_document_failed_title,
                        displayMessage, error);
            }
        }
    }

    /**
     * Posts one information notice per created test URL, each naming the URL and the method under
     * test in display form.
     */
    private void notifyTestsCreated(GeneratedTest newTest, List<String> codeUrls) {
        for (String url : codeUrls) {
            String message = MessageFormat.format(Messages.notification_test_created_body,
                    BrowserLauncher.formatName(url), BrowserLauncher.formatName(newTest.getMethodUnderTest()));
            notifier.notifyInformation(
                    Messages.notification_test_created_title, message, new NotificationAction[0]);
        }
    }
}
