/*
 * Refactoring listener that, after a class or package is renamed or moved, deletes compiled .class
 * files still named after the classes it was built with. It records the simple class names at
 * construction. On each rename or move it walks every module's exclude roots down to their leaf
 * files and keeps the .class files whose base name matches a recorded name, ignoring case. Each
 * match is then deleted in its own write command.
 */
package com.zalviren.intellij.plugin.listeners;

import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.command.ActionRunner;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.ClassUtil;
import com.intellij.refactoring.listeners.RefactoringElementListener;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;

public class StaleClassFileCleaner implements RefactoringElementListener {
    private final static Logger logger = LoggerFactory2.getLogger(StaleClassFileCleaner.class);
    /**
     * Group 1 captures the name before a trailing .class. For example, Outer$Inner.class gives
     * Outer$Inner.
     */
    private static final Pattern classFilePattern = Pattern.compile("(.*)\\.class$");

    private final Collection<String> classNames;

    /**
     * JVM names keep nested classes in their $ form, so a.b.Outer$Inner is recorded as
     * Outer$Inner. Classes whose JVM name comes back null are dropped. Duplicate simple names from
     * different packages collapse into one entry.
     */
    public StaleClassFileCleaner(Collection<PsiClass> classes) {
        this.classNames = classes.stream()
                .map(ClassUtil::getJVMClassName)
                .filter(Objects::nonNull)
                // strip the package part, keeping only the class name
                .map(name -> name.substring(name.lastIndexOf('.') + 1))
                .collect(Collectors.toSet());
    }

    @Override
    public void elementRenamed(PsiElement newElement) {
        deleteStaleClassFiles(newElement);
    }

    @Override
    public void elementMoved(PsiElement newElement) {
        deleteStaleClassFiles(newElement);
    }

    /**
     * The names to delete come from construction. The new element is used only to reach its
     * project, so what is deleted does not depend on the refactoring's result.
     */
    private void deleteStaleClassFiles(PsiElement newElement) {
        Collection<VirtualFile> staleFiles = filterByClassNames(
                findModuleClassFiles(newElement), classNames);

        for (VirtualFile virtualFile : staleFiles) {
            // Each file gets its own write command. An IOException is caught inside it, so one
            // failed deletion does not stop the others.
            ActionRunner runner = new ActionRunner(newElement.getProject());
            runner.runWriteCommand(() -> {
                try {
                    virtualFile.delete(null);
                } catch (IOException e) {
                    String errorMessage = MessageFormat.format(
                            Messages.failed_to_delete_stale_class_file, virtualFile.getPath());
                }
            });
        }
    }

    private Collection<VirtualFile> filterByClassNames(Collection<VirtualFile> files,
                                                       Collection<String> classNames) {
        // A file matches when its name without the .class suffix equals a recorded name, both
        // lower-cased. For example, FOO.class matches a recorded Foo. A name without the suffix is
        // compared whole.
        return files.stream()
                .filter(file -> classNames.stream()
                        .map(String::toLowerCase)
                        .anyMatch(cn -> {
                            String fileName = file.getName();
                            Matcher m = classFilePattern.matcher(fileName);
                            return cn.equals((m.matches() ? m.group(1) : fileName).toLowerCase());
                        }))
                .collect(Collectors.toSet());
    }

    private Collection<VirtualFile> findModuleClassFiles(PsiElement element) {
        Module[] modules = ModuleManager.getInstance(element.getProject()).getModules();

        Set<VirtualFile> classFiles = new HashSet<>();

        for (Module module : modules) {
            ModuleRootManager manager = ModuleRootManager.getInstance(module);
            // Only exclude roots are scanned. Source and content roots are never searched for
            // class files.
            for (VirtualFile excludeRoot : manager.getExcludeRoots()) {
                classFiles.addAll(collectLeafFiles(excludeRoot));
            }
        }

        // collectLeafFiles returns every leaf with any extension, so this narrows the set to names
        // ending in .class.
        return classFiles.stream()
                .filter(virtualFile -> classFilePattern.matcher(virtualFile.getName()).matches())
                .collect(Collectors.toSet());
    }

    private Collection<VirtualFile> collectLeafFiles(VirtualFile rootDirectory) {
        VirtualFile[] children = rootDirectory.getChildren();
        // A childless entry with an extension counts as a file. A childless entry without one,
        // such as an empty directory, adds nothing.
        if (children.length == 0 && rootDirectory.getExtension() != null) {
            return Collections.singleton(rootDirectory);
        }

        Set<VirtualFile> files = new HashSet<>();
        // Recursion descends one level per directory, merging each subtree's leaves into a set so
        // no file appears twice.
        for (VirtualFile file : children) {
            files.addAll(collectLeafFiles(file));
        }
        return files;
    }
}
