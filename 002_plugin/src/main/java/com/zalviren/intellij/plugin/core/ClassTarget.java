/*
 * Builds a class-level test target from a Java PsiClass or a Kotlin KtClass by reading the class's
 * JVM simple name and package through the TestTarget helpers. The value is identified by its
 * ClassReference alone, which drives toString, equality and hashing. It converts to a method
 * reference with an empty name and a "()V" descriptor.
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.cover.commons.reflect.ClassReference;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

import java.util.Objects;
import java.util.Optional;

import org.jetbrains.kotlin.asJava.LightClassUtilsKt;
import org.jetbrains.kotlin.psi.KtClass;

public final class ClassTarget extends TestTarget {

    /* Fully-qualified class name reference */
    public final ClassReference reference;

    private ClassTarget(String packageName, String name) {
        this.reference = new ClassReference(packageName, name);
    }

    /**
     * Returns empty for any other element type, for a Kotlin class with no light class, or when
     * the simple name or package cannot be resolved. Example: JVM name com.example.Outer$Inner
     * gives package com.example and simple name Outer$Inner, and a default-package class gets
     * package "".
     */
    public static Optional<ClassTarget> of(PsiElement element, DumbService dumbService) {

        if (element instanceof PsiClass || element instanceof KtClass) {
            // for IntelliJ PsiClass
            if (element instanceof PsiClass) {
                PsiClass cls = (PsiClass) element;
                Optional<String> optional = getSimpleClassName(cls, dumbService);
                if (!optional.isPresent()) {
                    return Optional.empty();
                }
                Optional<String> pkg = getPackageName(cls, dumbService);
                if (!pkg.isPresent()) {
                    return Optional.empty();
                }
                return Optional.of(new ClassTarget(pkg.get(), optional.get()));
            } else if (element instanceof KtClass) { // for Kotlin KtClass
                // A Kotlin class is first converted to its light PsiClass view inside a smart-mode
                // read action, which waits for indexing. From there it is handled exactly like the
                // Java case.
                PsiClass cls =
                    dumbService.runReadActionInSmartMode((Computable<PsiClass>) () ->
                        LightClassUtilsKt.toLightClass((KtClass) element));

                if (cls == null) {
                    return Optional.empty();
                }

                Optional<String> optional = getSimpleClassName(cls, dumbService);
                if (!optional.isPresent()) {
                    return Optional.empty();
                }
                Optional<String> pkg = getPackageName(cls, dumbService);
                if (!pkg.isPresent()) {
                    return Optional.empty();
                }
                return Optional.of(new ClassTarget(pkg.get(), optional.get()));
            }
        }
        return Optional.empty();
    }

    @Override
    public final Optional<MethodReference> toReference() {
        // A class target names no method, so the reference uses an empty method name and a
        // no-argument void descriptor.
        return Optional.of(MethodReference.of(this.reference.getQualifiedClassName(), "", "()V"));
    }

    @Override
    public final String toString() {
        return this.reference.getQualifiedClassName();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires the exact same runtime class; together with reference equality this keeps
        // equals consistent with hashCode.
        if (!Objects.equals(getClass(), obj.getClass())) {
            return false;
        }
        final ClassTarget other = (ClassTarget) obj;
        return this.reference.equals(other.reference);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.reference);
    }
}
