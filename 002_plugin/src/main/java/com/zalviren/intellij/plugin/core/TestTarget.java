/*
 * Base type for test targets, together with shared helpers that read names from PSI. resolveTarget
 * tries a method target first and falls back to a class target. The name helpers read PSI in
 * smart-mode read actions and convert JVMName values to strings through the current debug process,
 * falling back to the display name when that path throws NullPointerException. Qualified JVM names
 * such as com.example.Outer$Inner are then split at the last dot into package and simple name.
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.util.ResultHolder;
import com.intellij.debugger.DebuggerContext;
import com.intellij.debugger.DebuggerManagerEx;
import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.JVMName;
import com.intellij.debugger.engine.JVMNameUtil;
import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.debugger.engine.events.DebuggerCommandImpl;
import com.intellij.debugger.impl.PrioritizedTask;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiUtil;

import java.util.Optional;

import javax.annotation.Nullable;

import org.slf4j.Logger;

/**
 * Represents a target that test cases can be generated for: either a
 * specific method or a class.
 */
public abstract class TestTarget {

    private static final Logger logger = LoggerFactory2.getLogger(TestTarget.class);

    public abstract Optional<MethodReference> toReference();

    /**
     * Resolves the specified psi element into either a <code>MethodTarget</code>
     * or <code>ClassTarget</code> if that element is valid.
     *
     * @param element psi element to resolve the target from.
     * @param dumbService the dumb service to wait on while indexing.
     * @return The resolved test target, <code>Optional.empty()</code> when not valid.
     */
    public static Optional<? extends TestTarget> resolveTarget(PsiElement element, DumbService dumbService) {
        Optional<MethodTarget> methodTarget;

        try {
            methodTarget = MethodTarget.create(element, dumbService);
        } catch (IllegalArgumentException | PsiInvalidElementAccessException e) {
            // A method attempt that throws yields empty at once; the class fallback is tried only
            // when the method attempt returns empty normally.
            return Optional.empty();
        }
        if (methodTarget.isPresent()) {
            return methodTarget;
        }

        // Reached only when there is no method target; invalid elements on this path also end in
        // empty.
        try {
            return ClassTarget.of(element, dumbService);
        } catch (PsiInvalidElementAccessException e) {
            // Invalid elements resolve to no target
        }

        return Optional.empty();
    }

    /**
     * Same as <code>resolveTarget(element, dumbService)</code> except it
     * uses the dumb service of the element's project
     *
     * @param element the element to resolve this test target from.
     * @return The resolved test target, <code>Optional.empty()</code> when not valid.
     */
    public static Optional<? extends TestTarget> resolve(@Nullable PsiElement element) {
        if (element == null) {
            return Optional.empty();
        }

        Project project = element.getProject();
        // The helpers wait on this service for indexing to finish before reading PSI.
        DumbService dumbService = DumbService.getInstance(project);

        return resolveTarget(element, dumbService);
    }

    public static String getMethodName(PsiMethod method, DumbService dumbService) {
        final boolean isConstructor = dumbService.runReadActionInSmartMode((Computable<Boolean>) method::isConstructor);
        // Constructors take the JVM name <init> rather than their source name.
        if (isConstructor) {
            return "<init>";
        }
        return dumbService.runReadActionInSmartMode((Computable<String>) method::getName);
    }

    public static Optional<String> getSimpleClassName(PsiClass cls, DumbService dumbService) {
        Optional<String> maybeClassName = getQualifiedJvmName(cls, dumbService);
        return maybeClassName.map(TestTarget::getSimpleName);
    }

    static Optional<String> getJvmSignature(PsiMethod method, DumbService dumbService) {
        JVMName signature =
            dumbService.runReadActionInSmartMode((Computable<JVMName>) () -> JVMNameUtil.getJVMSignature(method));
        return resolveJvmName(signature, method);
    }

    static Optional<String> resolveJvmName(JVMName jvmName, PsiElement element) {
        Project project = ReadAction.compute(element::getProject);
        // JVMName resolution needs a debug process, taken here from the debugger manager's current
        // context.
        DebugProcessImpl debugProcess = (DebugProcessImpl) ((DebuggerContext) DebuggerManagerEx.getInstanceEx(project)
            .getContext()).getDebugProcess();

        String name;
        try {
            ResultHolder<String> resultHolder = new ResultHolder<String>();
            // getName runs as a debugger command on the debug manager thread, and invokeAndWait
            // blocks until it completes; the holder carries the value out of the anonymous class.
            DebuggerCommandImpl cmd = new DebuggerCommandImpl(PrioritizedTask.Priority.NORMAL) {
                @Override
                protected void action() {
                    try {
                        resultHolder.value = jvmName.getName(debugProcess);
                    } catch (EvaluateException e) {
                        // Evaluation failures become IllegalArgumentException, which resolveTarget
                        // catches for method elements.
                        throw new IllegalArgumentException(e);
                    }
                }
            };
            debugProcess.getManagerThread().invokeAndWait(cmd);
            name = resultHolder.value;
            // Optional.of throws on a null name, so a null result also lands in the fallback
            // below.
            return Optional.of(name);
        } catch (NullPointerException e) {
            // Any NullPointerException on this path, such as a null debug process or a null name,
            // falls back to the display form. That display form may itself be null, giving empty.
            return Optional.ofNullable(jvmName.getDisplayName(debugProcess));
        }
    }

    private static Optional<PsiClass> getContainingClass(PsiMethod method, DumbService dumbService) {

        // A null containing class gives empty, which in turn makes the name and package helpers
        // below return empty.
        if (method instanceof PsiClass) {
            PsiClass cls = (PsiClass) method;
            return Optional.ofNullable(dumbService.runReadActionInSmartMode((Computable<PsiClass>) cls::getContainingClass));
        } else if (method instanceof PsiMethod) {
            return Optional.ofNullable(dumbService.runReadActionInSmartMode((Computable<PsiClass>) method::getContainingClass));
        }
        return Optional.empty();
    }

    public static Optional<String> getContainingClassName(PsiMethod method, DumbService dumbService) {
        Optional<PsiClass> maybeCls = getContainingClass(method, dumbService);
        Optional<String> maybeClassName = maybeCls.flatMap(cls -> getQualifiedJvmName(cls, dumbService));
        // Returns the simple JVM name, so a nested class yields Outer$Inner rather than Inner.
        return maybeClassName.map(TestTarget::getSimpleName);
    }

    public static Optional<String> getContainingClassPackage(PsiMethod method, DumbService dumbService) {
        Optional<PsiClass> maybeCls = getContainingClass(method, dumbService);
        Optional<String> maybeClassName = maybeCls.flatMap(cls -> getQualifiedJvmName(cls, dumbService));
        // Unlike getPackageName, a class in the default package gives empty here, not "".
        return maybeClassName.flatMap(TestTarget::getParentPackage);
    }

    public static Optional<String> getPackageName(PsiClass cls, DumbService dumbService) {
        Optional<String> maybeQualifier = getQualifiedJvmName(cls, dumbService);
        // A name without a dot means the default package and maps to "".
        return maybeQualifier.map(name -> getParentPackage(name).orElse(""));
    }

    private static Optional<String> getQualifiedJvmName(PsiClass cls, DumbService dumbService) {
        JVMName jvmName =
            dumbService.runReadActionInSmartMode((Computable<JVMName>) () -> JVMNameUtil.getJVMQualifiedName(cls));
        Optional<String> maybeName = resolveJvmName(jvmName, cls);
        return maybeName.map(name -> {
            // Local classes get "1" inserted after the dollar: com.example.Outer$Helper becomes
            // com.example.Outer$1Helper, the form javac uses for local class binary names.
            if (PsiUtil.isLocalClass(cls)) {
                String cname = cls.getName();
                return name.replace("$" + cname, "$1" + cname);
            } else {
                return name;
            }
        });
    }

    private static Optional<String> getParentPackage(String name) {
        // Example: com.example.Outer$Inner gives com.example, while a name with no dot gives
        // empty.
        int index = name.lastIndexOf(".");
        if (index == -1) {
            return Optional.empty();
        }
        return Optional.of(name.substring(0, index));
    }

    private static String getSimpleName(String fqdn) {
        // Example: com.example.Outer$Inner gives Outer$Inner, while a name with no dot is returned
        // whole.
        int index = fqdn.lastIndexOf(".");
        if (index == -1) {
            return fqdn;
        }
        return fqdn.substring(index + 1);
    }
}
