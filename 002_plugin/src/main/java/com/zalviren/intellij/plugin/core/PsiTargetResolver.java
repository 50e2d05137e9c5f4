/*
 * Resolves user-supplied target strings into IDE program elements and turns elements back into
 * names and reflection-style metadata. A target is tried as a file or directory path, then a
 * package, then a class, then a method; class lookups are confined to the project or module scope
 * chosen at construction and run as read actions once indexing has finished. Modifier lists are
 * encoded as JVM access-flag bits, Javadoc @link text is collected and matched against method
 * descriptors, and Java and Kotlin elements are named as methods, classes or packages.
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.cover.commons.reflect.Modifiers;
import com.zalviren.cover.commons.util.ObjectUtils2;
import com.zalviren.intellij.plugin.PsiUtils;
import com.zalviren.intellij.plugin.util.ThreadingUtils;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiTypeParameterListOwner;
import com.intellij.psi.impl.file.PsiJavaDirectoryImpl;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiMethodUtil;
import com.intellij.psi.util.PsiUtil;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.jps.model.java.JavaSourceRootType;
import org.jetbrains.kotlin.asJava.LightClassUtilsKt;
import org.jetbrains.kotlin.asJava.classes.KtLightClass;
import org.jetbrains.kotlin.psi.KtClass;
import org.jetbrains.kotlin.psi.KtFile;
import org.jetbrains.kotlin.psi.KtNamedFunction;

public class PsiTargetResolver {

    /**
     * Bit values match the access-flag constants of java.lang.reflect.Modifier, so a method
     * declared public static final yields 1 | 8 | 16 = 25.
     */
    private static final Map<String, Integer> MODIFIER_FLAGS = Stream.of(
            new AbstractMap.SimpleImmutableEntry<>("public", 1),
            new AbstractMap.SimpleImmutableEntry<>("protected", 4),
            new AbstractMap.SimpleImmutableEntry<>("private", 2),
            new AbstractMap.SimpleImmutableEntry<>("abstract", 1024),
            new AbstractMap.SimpleImmutableEntry<>("static", 8),
            new AbstractMap.SimpleImmutableEntry<>("final", 16),
            new AbstractMap.SimpleImmutableEntry<>("transient", 128),
            new AbstractMap.SimpleImmutableEntry<>("volatile", 64),
            new AbstractMap.SimpleImmutableEntry<>("synchronized", 32),
            new AbstractMap.SimpleImmutableEntry<>("native", 256),
            new AbstractMap.SimpleImmutableEntry<>("strictfp", 2048)
    ).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

    /**
     * Project or single-module scope, set by the factory used; it bounds the class lookups.
     */
    private final GlobalSearchScope searchScope;
    private final PsiManager psiManager;
    /**
     * Supplies the method identifiers, JVM class names and method descriptors used for matching
     * and naming.
     */
    private final PsiMethodFinder namer;
    private final JavaDirectoryService directoryService;
    private final JavaPsiFacade psiFacade;
    /**
     * Used to defer class lookups until indexing has finished and to run them under read access.
     */
    private final DumbService dumbService;
    private final Project project;

    public static PsiTargetResolver forProject(Project project) {
        return new PsiTargetResolver(
            project,
            JavaDirectoryService.getInstance(),
            new PsiMethodFinder(),
            PsiManager.getInstance(project),
            JavaPsiFacade.getInstance(project),
            GlobalSearchScope.projectScope(project));
    }

    /**
     * Same as forProject except that class lookups see only this module's own contents.
     */
    public static PsiTargetResolver forModule(Project project, Module module) {
        return new PsiTargetResolver(
            project,
            JavaDirectoryService.getInstance(),
            new PsiMethodFinder(),
            PsiManager.getInstance(project),
            JavaPsiFacade.getInstance(project),
            GlobalSearchScope.moduleScope(module));
    }

    private PsiTargetResolver(
            Project project,
            JavaDirectoryService directoryService,
            PsiMethodFinder namer,
            PsiManager psiManager,
            JavaPsiFacade psiFacade,
            GlobalSearchScope searchScope) {
        this.project = project;
        this.directoryService = directoryService;
        this.namer = namer;
        this.psiManager = psiManager;
        this.psiFacade = psiFacade;
        this.searchScope = searchScope;
        this.dumbService = DumbService.getInstance(this.project);
    }

    /**
     * The local and anonymous flags come from the PSI kind rather than from modifiers, so they are
     * set even when the modifier list is empty.
     */
    public static com.zalviren.cover.commons.reflect.ClassInfo toReflectClass(PsiClass pc) {
        return new com.zalviren.cover.commons.reflect.ClassInfo(
                toModifiers(pc),
                PsiUtil.isLocalClass(pc),
                pc instanceof PsiAnonymousClass);
    }

    public static com.zalviren.cover.commons.reflect.MethodInfo toReflectMethod(PsiMethod method) {
        return new com.zalviren.cover.commons.reflect.MethodInfo(
                toModifiers(method),
                PsiMethodUtil.isMainMethod(method));
    }

    private static Modifiers toModifiers(PsiTypeParameterListOwner element) {

        PsiModifierList modifierList = ((PsiModifierListOwner) element).getModifierList();
        // An element without a modifier list gets no flags at all rather than failing.
        if (modifierList == null) {
            return Modifiers.NONE;
        }

        // Each keyword that is present contributes its bit and the bits are ORed starting from
        // zero, so a class with none of the listed keywords yields 0.
        int flags = MODIFIER_FLAGS.entrySet().stream()
                .filter(entry -> modifierList.hasModifierProperty(entry.getKey()))
                .map(Map.Entry::getValue)
                .reduce(0, (left, right) -> left | right);

        return new Modifiers(flags);
    }

    public static boolean isInSourceRoots(final PsiFileSystemItem file) {
        // Only Java files, Kotlin files and directories qualify; any other item, or one without a
        // virtual file, counts as outside the roots.
        if (!(file instanceof PsiJavaFile || file instanceof PsiDirectory || file instanceof KtFile)) {
            return false;
        }

        final VirtualFile virtualFile = file.getVirtualFile();
        if (virtualFile == null) {
            return false;
        }

        final String fileUrl = virtualFile.getUrl();
        // A match holds in two directions: an item lies under a source root when its URL starts
        // with the root URL, and a directory above a root matches when the root URL starts with
        // its URL, so for a root at src/main/java both src/main/java/pkg and src pass.
        final Predicate<String> startsWithUrl = fileUrl::startsWith;
        final Predicate<String> rootUrlStartsWith = s -> s.startsWith(fileUrl);
        // Only roots of the plain source type count, so test source roots are not considered.
        return ProjectRootManager.getInstance(file.getProject())
                .getModuleSourceRoots(Collections.singleton(JavaSourceRootType.SOURCE))
                .stream()
                .map(VirtualFile::getUrl)
                .anyMatch(startsWithUrl.or(rootUrlStartsWith));
    }

    /**
     * Resolves the given target to a PSI element, trying in turn a file or directory,
     * a package, a class and a method.
     *
     * @return the elements found for the target.
     */
    public final List<PsiElement> findElements(String target) {
        // The reduction runs over a single target, so the accumulator runs once and the combiner
        // is never reached; the list ends with at most one element, from the first lookup that
        // succeeds.
        return Collections.singleton(target).stream()
                .reduce(
                        new ArrayList<>(),
                        (processTargets, psiElements) -> {
                            Optional<? extends PsiElement> psiFile = findFileElement(psiElements);
                            psiFile.ifPresent(processTargets::add);
                            // Each later lookup runs only when all earlier ones failed, so a
                            // string that is both an existing path and a package name resolves to
                            // the file-system element.
                            if (!psiFile.isPresent()) {
                                Optional<? extends PsiElement> psiDirectory =
                                        findPackageElement(psiElements);
                                psiDirectory.ifPresent(processTargets::add);
                                if (!psiDirectory.isPresent()) {
                                    Optional<? extends PsiElement> psiClass =
                                            findClassElement(psiElements);
                                    psiClass.ifPresent(processTargets::add);
                                    if (!psiClass.isPresent()) {
                                        // Reaching here means the whole string named no file,
                                        // package or class, so it is read as a class name followed
                                        // by a method name.
                                        Optional<? extends PsiElement> method =
                                                findMethodByName(psiElements);
                                        method.ifPresent(processTargets::add);
                                    }
                                }
                            }
                            return processTargets;
                        },
                        (left, right) -> {
                            // ignore
                            return left;
                        });
    }

    private Optional<? extends PsiElement> findFileElement(String psiElements) {
        // Without a project base path, relative targets cannot be anchored, and no file lookup is
        // attempted at all, not even for absolute paths.
        String basePath = project.getBasePath();
        if (basePath == null) {
            return Optional.empty();
        }

        Path path;
        try {
            // Strings the platform cannot parse as a path yield no file, letting the caller fall
            // through to the package lookup.
            path = Paths.get(psiElements);
        } catch (InvalidPathException e) {
            return Optional.empty();
        }
        // Relative targets resolve against the project base path: src/Foo.java under base
        // /work/app becomes /work/app/src/Foo.java.
        if (!path.isAbsolute()) {
            path = Paths.get(basePath, psiElements);
        }
        // The true flag lets the virtual file system refresh when the file is not yet known to it.
        VirtualFile virtualFile = VfsUtil.findFile(path, true);
        if (virtualFile == null) {
            return Optional.empty();
        }
        // Directories resolve to a directory element and regular files to a file element; either
        // may be absent, which gives empty.
        if (virtualFile.isDirectory()) {
            return Optional.ofNullable(psiManager.findDirectory(virtualFile));
        }
        return Optional.ofNullable(psiManager.findFile(virtualFile));
    }

    public final Optional<? extends PsiElement> findMethodByName(String psiElementsName) {
        // The class part is everything before the last dot, so com.a.Foo.run is looked up in
        // com.a.Foo, and a method matches when its dotted identifier equals the whole input; a
        // null identifier from the namer throws instead of being skipped.
        return Arrays.stream(
                        findMethodsInClass(StringUtil.getPackageName(psiElementsName)))
                .filter(
                        psiElement ->
                                psiElementsName.equals(
                                        PsiUtils.toDottedName(
                                                Objects.requireNonNull(
                                                        namer.getMethodIdentifier(psiElement)))))
                .findFirst();
    }

    public final PsiMethod[] findMethodsInClass(String className) {
        // A dollar sign marks a nested class: the text before the first dollar is looked up as the
        // outer class, and the methods of all its inner classes are returned together, leaving the
        // caller's name comparison to pick the right one.
        String[] classNames = className.split("\\$");
        if (classNames.length > 1) {
            String outerCanonicalClass = classNames[0];
            PsiClass outerClass =
                    dumbService.runReadActionInSmartMode(
                            () -> psiFacade.findClass(outerCanonicalClass, searchScope));
            if (outerClass == null) {
                return new PsiMethod[0];
            }

            // Inner classes are collected once, but the methods of each class are read under a
            // separate smart-mode read action.
            PsiClass[] innerClasses =
                    dumbService.runReadActionInSmartMode(outerClass::getAllInnerClasses);
            return Arrays.stream(innerClasses)
                    .flatMap(
                            innerClass ->
                                    Arrays.stream(
                                            dumbService.runReadActionInSmartMode(
                                                    innerClass::getMethods)))
                    .toArray(PsiMethod[]::new);
        } else {
            PsiClass psiClass =
                    dumbService.runReadActionInSmartMode(
                            () -> psiFacade.findClass(className, searchScope));
            // An unknown class gives an empty array, so callers can stream the result without a
            // null check.
            if (psiClass == null) {
                return new PsiMethod[0];
            }
            // Unlike the nested branch, the methods of a top-level class are read with a plain
            // read action, without waiting for indexing.
            return ReadAction.compute(psiClass::getMethods);
        }
    }

    public final Optional<? extends PsiElement> findClassElement(String psiElementsName) {
        try {
            return Optional.ofNullable(
                    dumbService.runReadActionInSmartMode(
                            () -> psiFacade.findClass(psiElementsName, searchScope)));
        } catch (final Throwable throwable) {
            return Optional.empty();
        }
    }

    public final Optional<? extends PsiElement> findPackageElement(String psiElementsName) {
        // The package lookup goes to the facade directly and ignores the configured search scope.
        return Optional.ofNullable(
                dumbService.runReadActionInSmartMode(() -> psiFacade.findPackage(psiElementsName)));
    }

    public static List<JavadocMethodLink> extractLinks(PsiMethod method) {
        List<JavadocMethodLink> methodLinks = new ArrayList<>();
        PsiDocComment comment = method.getDocComment();
        // A method without a doc comment gives an empty, modifiable list rather than null.
        if (comment == null) {
            return methodLinks;
        }
        // Only description elements are scanned, not tag sections, and every element whose text
        // contains @link becomes a link, in document order.
        for (PsiElement element : comment.getDescriptionElements()) {
            String text = element.getText();
            if (text.contains("@link")) {
                methodLinks.add(new JavadocMethodLink(element.getText()));
            }
        }
        return methodLinks;
    }

    public final Optional<PsiMethod> findMethodLinkedTo(
            PsiMethod[] methodsOfLinkedClass, JavadocMethodLink link) {
        // Methods whose descriptor cannot be resolved count as non-matching; the first match in
        // array order wins.
        return Arrays.stream(methodsOfLinkedClass)
                .filter(
                        linkedMethod ->
                                namer.resolveMethodDescriptor(linkedMethod)
                                        .map(link::matches)
                                        .orElse(false))
                .findFirst();
    }

    public final List<String> toQualifiedNames(List<? extends PsiElement> targetElements) {

        // Kotlin files are expanded into the classes they declare
        return ObjectUtils2.copyOf(
                targetElements.stream()
                        .flatMap(
                                element -> {
                                    if (element instanceof KtFile) {
                                        KtFile kotlinFile = (KtFile) element;
                                        // The classes of a Kotlin file are read inside a read
                                        // action, and each is named separately.
                                        return Arrays.stream(ThreadingUtils.readAction(kotlinFile::getClasses)).map(this::nameOf);
                                    }
                                    return Stream.of(nameOf(element));
                                })
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .distinct()
                        .collect(Collectors.toList()));
    }

    private Optional<String> nameOf(PsiElement element) {
        // Java methods, Java classes, Java directories with a package, packages, Kotlin functions
        // and Kotlin classes get names; anything else, such as a plain file, gives empty.
        if (element instanceof PsiMethod) {
            PsiMethod psiMethod = (PsiMethod) element;
            return Optional.ofNullable(this.namer.getMethodIdentifier(psiMethod));
        } else if (element instanceof PsiClass) {
            PsiClass psiClass = (PsiClass) element;
            return Optional.ofNullable(this.namer.getJvmClassName(psiClass));
        } else if (element instanceof PsiJavaDirectoryImpl) {
            PsiDirectory psiDirectory = (PsiDirectory) element;
            PsiPackage p = ThreadingUtils.readAction(() -> directoryService.getPackage(psiDirectory));
            if (p == null) {
                return Optional.empty();
            }
            return Optional.of(p.getQualifiedName());
        } else if (element instanceof PsiPackage) {
            PsiPackage p = (PsiPackage) element;
            return Optional.of(p.getQualifiedName());
        } else if (element instanceof KtNamedFunction) {
            // KT-specific resolution
            KtNamedFunction ktNamedFunction = (KtNamedFunction) element;
            // The Kotlin function is named through its Java light method, so its name follows the
            // same identifier format as a Java method's.
            PsiMethod psiMethod = PsiUtils.findLightMethod(ktNamedFunction);
            return Optional.ofNullable(this.namer.getMethodIdentifier(psiMethod));
        } else if (element instanceof KtClass) {
            // KtClass is not a PsiClass, so its light class is named instead
            KtClass ktClass = (KtClass) element;
            KtLightClass ktLightClass = LightClassUtilsKt.toLightClass(ktClass);
            return Optional.ofNullable(this.namer.getJvmClassName(ktLightClass));
        }
        return Optional.empty();
    }
}
