/*
 * Builds a method identity from an IDE method element by combining its name, JVM signature,
 * declaring class and package into one method reference, which then drives display, equality and
 * hashing. Creation yields an empty result when the element is not a method, has no JVM signature,
 * or has no containing class name.
 */
package com.zalviren.intellij.plugin.core;

import com.intellij.openapi.project.DumbService;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Captures a Java method signature that can be used to uniquely identify a method in a Java class.
 */
public final class MethodTarget extends TestTarget {

    private final com.zalviren.cover.commons.reflect.MethodReference signature;

    private MethodTarget(String packagePrefix, String className, String methodName, String methodSignature) {
        super();
        signature = com.zalviren.cover.commons.reflect.MethodReference.of(packagePrefix + className, methodName, methodSignature);
    }

    public static Optional<MethodTarget> create(PsiElement method, DumbService dumbService) {
        if (!(method instanceof PsiMethod)) {
            return Optional.empty();
        }
        String methodName = getMethodName((PsiMethod) method, dumbService);
        Optional<String> signature = getJvmSignature((PsiMethod) method, dumbService);
        if (!signature.isPresent()) {
            return Optional.empty();
        }
        Optional<String> containingClassName = getContainingClassName((PsiMethod) method, dumbService);
        // A missing package gives an empty prefix, so a class in the default package is named
        // without a leading dot; for package com.a and class Foo the reference class is com.a.Foo.
        String packagePrefix = getContainingClassPackage((PsiMethod) method, dumbService).map(s -> s + '.').orElse("");
        return containingClassName.map((Function<String, MethodTarget>) c -> new MethodTarget(packagePrefix, c, methodName, signature.get()));
    }

    @Override
    public Optional<com.zalviren.cover.commons.reflect.MethodReference> toReference() {
        return Optional.of(signature);
    }

    @Override
    public String toString() {
        return signature.toDisplayString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Exact class comparison rather than instanceof keeps equals symmetric with other target
        // kinds.
        if (!Objects.equals(getClass(), o.getClass())) {
            return false;
        }
        return this.signature.equals(((MethodTarget) o).signature);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.signature);
    }
}
