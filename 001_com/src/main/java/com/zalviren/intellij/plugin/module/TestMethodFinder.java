/*
 * Works out which Java methods an IDE action targets and builds a string key for a method; an
 * instance also reformats PSI elements with the project's code style. findTargetMethods picks its
 * source by priority: the element under the editor caret, then the selected elements, then the
 * current file. It passes each to collectMethods, which widens or narrows the scope until it finds
 * methods, and recurses from directories into their Java files.
 */
package com.zalviren.intellij.plugin.module;

import com.intellij.debugger.engine.JVMNameUtil;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Given an {@link AnActionEvent}, works out the Java methods that it is targeting.
 *
 * This is achieved by leveraging the existing PsiElements in IntelliJ. So given a method the cursor is on (or multiple
 * methods if the selection contains more than one) we collect and return the methods.
 */
public class TestMethodFinder {
    public static List<PsiMethod> findTargetMethods(AnActionEvent event) {
        Editor editor = event.getData(CommonDataKeys.EDITOR);

        // The editor wins even when elements are also selected, and only the caret offset is used,
        // not the selection range.
        if (editor != null) {
            DataContext dataContext = DataManager.getInstance().getDataContext(editor.getComponent());
            PsiElement element = dataContext.getData(LangDataKeys.PSI_FILE)
                    .findElementAt(editor.getCaretModel().getOffset());
            return collectMethods(element);
        }

        PsiElement[] elements = event.getData(LangDataKeys.PSI_ELEMENT_ARRAY);
        // Methods from several elements are joined in order and duplicates are kept; selecting a
        // class and one of its methods yields that method twice.
        if (elements != null) {
            return Arrays.stream(elements)
                    .flatMap(e -> collectMethods(e).stream())
                    .collect(Collectors.toList());
        }

        PsiFile file = event.getData(LangDataKeys.PSI_FILE);

        List<PsiMethod> methods = collectMethods(file);
        if (methods != null) {
            return methods;
        }

        return Collections.emptyList();
    }

    /**
     * Checks run in this order. A non-Java or compiled file gives nothing, and a directory gathers
     * its Java files. An element inside a method gives that method, and an element containing
     * methods gives all of them, nested ones included. Otherwise the enclosing class's methods, or
     * those of the enclosing Java file, are used. A null element falls through to an empty list.
     */
    private static List<PsiMethod> collectMethods(PsiElement element) {
        if (element instanceof PsiFile) {
           if (!(element instanceof PsiJavaFile) || element instanceof PsiCompiledFile) {
               return Collections.emptyList();
           }
        }

        if (element instanceof PsiDirectory) {
            return PsiTreeUtil.findChildrenOfType(element, PsiJavaFile.class).stream()
                    .flatMap(file -> collectMethods(file).stream())
                    .collect(Collectors.toList());
        }

        PsiMethod owner = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
        if (owner != null) {
            return Collections.singletonList(owner);
        }

        Collection<PsiMethod> children = PsiTreeUtil.findChildrenOfType(element, PsiMethod.class);
        if (!children.isEmpty()) {
            return new ArrayList<>(children);
        }

        PsiClass containingClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
        if (containingClass != null) {
            return Arrays.asList(containingClass.getMethods());
        }

        PsiJavaFile containingFile = PsiTreeUtil.getParentOfType(element, PsiJavaFile.class);
        if (containingFile != null) {
            return Arrays.stream(containingFile.getClasses())
                    .flatMap(pc -> Arrays.stream(pc.getMethods()))
                    .collect(Collectors.toList());
        }

        return Collections.emptyList();
    }

    /**
     * Builds "class.method:signature" from the JVM-level class name, method name and signature
     * that JVMNameUtil returns.
     */
    public static String getMethodKey(PsiMethod method) {
        PsiClass containingClass = method.getContainingClass();
        return JVMNameUtil.getJVMQualifiedName(containingClass) + "."
               + JVMNameUtil.getJVMMethodName(method) + ':'
               + JVMNameUtil.getJVMSignature(method);
    }

    private final CodeStyleManager codeStyleManager;

    public TestMethodFinder(Project project) {
        codeStyleManager = CodeStyleManager.getInstance(project);
    }

    /**
     * Applies the project's code style to the element in place through CodeStyleManager.
     */
    public void reformat(PsiElement element) {
        codeStyleManager.reformat(element);
    }
}
