/*
 * Translates between IntelliJ PSI methods and JVM-level method references. One direction reads the
 * method's JVM name, owning class VM name and signature. The other locates the class through
 * PsiTargetResolver and picks the first method, declared or inherited, whose JVM name and
 * descriptor both match. Failures in either direction become an empty Optional rather than an
 * exception.
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.logging.LoggerFactory2;
import com.intellij.debugger.engine.JVMNameUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiMethod;

import java.util.Arrays;
import java.util.Optional;

import org.slf4j.Logger;

public class JvmMethodFinder{

    private static final Logger logger = LoggerFactory2.getLogger(JvmMethodFinder.class);

    public static Optional<MethodReference> toMethodReference(PsiMethod method) {
        try {
            String name = JVMNameUtil.getJVMMethodName(method);
            // A null class VM name gives an empty result instead of a reference without a class.
            Optional<String> className = Optional.ofNullable(JVMNameUtil.getClassVMName(method.getContainingClass()));
            String descriptor = JVMNameUtil.getJVMSignature(method).toString();
            return className.map(it -> MethodReference.of(it, name, descriptor));
        } catch (IndexNotReadyException | PsiInvalidElementAccessException ex) {
            return Optional.empty();
        }
    }

    public final Optional<PsiMethod> findMethod(MethodReference ref, Project project) {
        final Optional<PsiClass> maybeCls = findClass(ref, project);
        // getAllMethods includes inherited methods, so a reference can resolve to a superclass
        // declaration. Each JVM name and signature lookup runs in its own read action, as PSI
        // access requires.
        return maybeCls.flatMap(cls -> Arrays.stream(cls.getAllMethods())
            .filter(m -> ApplicationManager.getApplication().runReadAction(
                (Computable<Boolean>) () ->
                    JVMNameUtil.getJVMMethodName(m).equals(ref.getMethodName())
            ))
            .filter(m -> ApplicationManager.getApplication().runReadAction(
                (Computable<Boolean>) () ->
                    JVMNameUtil.getJVMSignature(m).toString().equals(ref.getDescriptor())
            ))
            .findFirst());
    }

    private static Optional<PsiClass> findClass(MethodReference ref, Project project) {
        try {
            PsiTargetResolver resolver = PsiTargetResolver.forProject(project);
            Optional<? extends PsiElement> maybeElement = resolver.findClassElement(ref.getClassName());
            if (!maybeElement.isPresent()) {
                return Optional.empty();
            }
            PsiElement element = maybeElement.get();
            // The resolver may return an element that is not a PsiClass; that case is reported as
            // not found.
            if (!(element instanceof PsiClass)) {
                return Optional.empty();
            }
            PsiClass cls = (PsiClass) element;
            return Optional.of(cls);
        } catch (IllegalArgumentException ex) {
            // Logged only at debug level; callers simply see an empty result.
            logger.debug("Unexpected Argument Exception trying to find '{}':", ref.getClassName(), ex);
            return Optional.empty();
        }

    }
}
