/*
 * Decides what an action event targets in the IDE: its project, its module, the methods it covers,
 * and the classes behind the selected methods, classes, packages or directories. Elements come
 * either from an explicit list given to the constructor or from the event's current selection.
 * Methods come from the method finder. Qualified names are produced by a PsiTargetResolver built
 * per project through settingsFactory. Nothing is cached, so every getter re-reads the event and
 * recomputes its result, and several getters call getMethods or getProject2 more than once. Most
 * PSI reads are wrapped in read actions, either directly or through ThreadingUtils.
 */
package com.zalviren.intellij.plugin.actions.notices;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.internalexception.UnexpectedMessage;
import com.zalviren.intellij.plugin.core.PsiMethodFinder;
import com.zalviren.intellij.plugin.core.PsiTargetResolver;
import com.zalviren.intellij.plugin.telemetry.ElementTypes;
import com.zalviren.intellij.plugin.telemetry.PsiElementCollector;
import com.zalviren.intellij.plugin.testsources.ModuleFileResolver;
import com.zalviren.intellij.plugin.testsources.TestDirectoryResolver;
import com.zalviren.intellij.plugin.testsources.TestFileMatcher;
import com.zalviren.intellij.plugin.util.ThreadingUtils;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassOwner;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiJvmMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.kotlin.psi.KtFile;

/**
 * Resolves the methods, classes and modules targeted by an action event.
 */
public class ActionTargets {
  /**
   * Turns the explicit elements or the event into methods, and a method into the identifier
   * returned by getMethodNames.
   */
  private final PsiMethodFinder methodLookup;
  /**
   * Maps a targeted method to its module; getModule falls back to it when the event carries no
   * module.
   */
  private final Function<PsiElement, Module> moduleLookup;
  private final AnActionEvent actionEvent;
  /**
   * When present, replaces the event's selection as the source of elements, methods and telemetry
   * scope.
   */
  private final Optional<List<PsiElement>> explicitElements;
  private final PsiElementCollector telemetry;
  /**
   * Builds the resolver that turns PSI elements into qualified names for a given project; it is
   * applied anew on each call.
   */
  private final Function<Project, PsiTargetResolver> settingsFactory;

  /**
   * Leaves explicitElements empty, so elements, methods and telemetry scope are all taken from the
   * event.
   */
  public ActionTargets(
    final PsiMethodFinder methodLookupIn,
    final Function<PsiElement, Module> moduleLookupIn,
    final AnActionEvent actionEventIn,
    final PsiElementCollector telemetryIn,
    final Function<Project, PsiTargetResolver> settingsFactoryIn) {
    methodLookup = methodLookupIn;
    moduleLookup = moduleLookupIn;
    actionEvent = actionEventIn;
    explicitElements = Optional.empty();
    telemetry = telemetryIn;
    settingsFactory = settingsFactoryIn;
  }

  /**
   * Passing Optional.empty() here behaves exactly like the other constructor.
   */
  public ActionTargets(
    final PsiMethodFinder methodLookupIn,
    final Function<PsiElement, Module> moduleLookupIn,
    final AnActionEvent actionEventIn,
    final Optional<List<PsiElement>> elements,
    final PsiElementCollector telemetryIn,
    final Function<Project, PsiTargetResolver> settingsFactoryIn) {
    methodLookup = methodLookupIn;
    moduleLookup = moduleLookupIn;
    actionEvent = actionEventIn;
    telemetry = telemetryIn;
    settingsFactory = settingsFactoryIn;
    explicitElements = elements;
  }

  /**
   * Identifiers of the non-private methods whose files lie in source roots.
   */
  public final List<String> getMethodNames() {
    // The source-root check reads the method's containing file, so it runs inside
    // ReadAction.compute; methods outside source roots are dropped before any identifier is asked
    // for.
    return getNonPrivateMethods().stream()
      .filter(
        methodPsi -> ReadAction.compute(
          () ->
            PsiTargetResolver.isInSourceRoots(methodPsi.getContainingFile())))
      .map(methodLookup::getMethodIdentifier)  // BEWARE: nulls!
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
  }

  /**
   * With no explicit list, a new collector over the DataManager gathers the event's selected
   * elements, fresh on every call.
   */
  private List<PsiElement> getElements() {
    return explicitElements
      .orElseGet(
        () ->
          new PsiElementCollector(DataManager.getInstance())
            .collectSelectedElements(actionEvent));
  }

  /**
   * Qualified names of the targeted methods.
   */
  public final List<String> getTestNames() {
    // Methods are resolved before the guard, and getModule resolves them again inside the
    // condition.
    final List<PsiMethod> methods = getMethods();

    // Without a project there is no resolver to build, and without a module the result is an empty
    // list rather than an exception.
    if(!getProject2().isPresent() || !getModule().isPresent()) {
      return new ArrayList<>();
    }

    final PsiTargetResolver settings = settingsFactory.apply(getProject2().get());

    return settings.toQualifiedNames(methods);
  }

  /**
   * Qualified names of the selected elements, or of the targeted methods when nothing is selected.
   */
  public final List<String> getTestNamesForElements() {
    // Unlike getTestNames, this converts whatever elements are selected, such as classes or
    // packages, and uses methods only when the selection is empty.
    final List<PsiElement> elements = getElements();

    final List<String> retValue = new ArrayList<>();

    // Both branches apply the same project-and-module guard, so a missing module yields an empty
    // list even when elements were selected.
    if(elements.isEmpty()) {
      // Nothing selected: fall back to the methods of the event.
      final List<PsiMethod> methods = getMethods();

      if (!getProject2().isPresent() || !getModule().isPresent()) {
        return new ArrayList<>();
      }

      final PsiTargetResolver psiTargetResolver = settingsFactory.apply(getProject2().get());

      retValue.addAll(
        psiTargetResolver.toQualifiedNames(methods));

    } else {
      if (!getProject2().isPresent() || !getModule().isPresent()) {
        return new ArrayList<>();
      }

      final PsiTargetResolver psiTargetResolver = settingsFactory.apply(getProject2().get());

      retValue.addAll(
        psiTargetResolver.toQualifiedNames(getElements()));
    }

    return retValue;
  }

  /**
   * The PROJECT data key is tried first and event.getProject() second; the result is empty only
   * when both are null.
   */
  public final Optional<Project> getProject2() {
    return Stream.of(
      Optional.ofNullable(actionEvent.getData(LangDataKeys.PROJECT)),
      Optional.ofNullable(actionEvent.getProject()))
      .filter(Optional::isPresent)
      .map(Optional::get)
      .findFirst();
  }

  /**
   * The module comes from the event's MODULE key if set; otherwise from the first targeted method
   * whose moduleLookup result is non-null, each lookup run in a read action. The result is empty
   * when neither gives one.
   */
  public final Optional<Module> getModule() {
    /* NB: May be null */
    final Module immediateModule =
      ThreadingUtils.readAction(
        (Computable<Module>) () ->
          actionEvent.getData(LangDataKeys.MODULE));

    // Stream.concat is lazy and findFirst stops early, so method modules are only looked up when
    // the event module is null, and only until one is found.
    return Stream.concat(
      Stream.of(immediateModule),
      getMethods().stream()
        .map(
          ThreadingUtils.wrapWithReadAction(moduleLookup)))
      .filter(Objects::nonNull)
      .findFirst();
  }

  /**
   * Explicit elements go through findMethodsInAll; otherwise the finder works from the event
   * itself.
   */
  public final List<PsiMethod> getMethods() {
    return
      explicitElements.map(methodLookup::findMethodsInAll)
        .orElse(this.methodLookup.findMethodsForEvent(actionEvent));
  }

  /**
   * Methods which are private.
   */
  public final List<PsiMethod> getPrivateMethods() {
    // distinct uses PsiMethod equality and keeps the first occurrence, so the order of getMethods
    // is preserved.
    return getMethods().stream()
      .filter(ActionTargets::isPrivate)
      .distinct()
      .collect(Collectors.toList());
  }

  /** All public, protected, or package private but not private methods. */
  public final List<PsiMethod> getNonPrivateMethods() {
    return getMethods().stream()
      .filter(ActionTargets::isNotPrivate)
      .distinct()
      .collect(Collectors.toList());
  }

  private static boolean isPrivate(final PsiMethod method) {
    // Reading a modifier touches the PSI tree, hence the read action; a method counts as private
    // only if the PRIVATE modifier is present.
    return ReadAction.compute(() -> method.hasModifierProperty(PsiModifier.PRIVATE));
  }

  private static boolean isNotPrivate(final PsiMethod method) {
    return
      !isPrivate(method);
  }

  /**
   * Describes which element kinds (method, class, package and so on) are in play, taken from the
   * explicit list if present, otherwise from the event's selection.
   */
  public final ElementTypes getTelemetryScope() {
    return
      explicitElements.map(telemetry::toElementTypes)
        .orElse(telemetry.toElementTypes(telemetry.collectSelectedElements(actionEvent)));
  }

  /**
   * Collects the classes behind the selection as qualified names. Each kind of element is used
   * only when the telemetry scope reports that kind, so a selected class is ignored unless CLASS
   * is among the types.
   */
  public final List<String> getTargetClassNames() {
    if (!getProject2().isPresent()) {
      // Unlike the other getters, a missing project is reported by throwing instead of returning
      // an empty result.
      throw new BaseException(new UnexpectedMessage("project not present"));
    }
    final Project project = this.getProject2().get();
    final PsiTargetResolver psiTargetResolver = settingsFactory.apply(project);

    final List<PsiElement> containers = new ArrayList<>();

    final List<PsiElement> elements = getElements();
    final Set<ElementTypes.ElementType> types = getTelemetryScope().getTypes();

    if (types.contains(ElementTypes.ElementType.METHOD)) {
      // Each selected method contributes its containing class. Two methods of one class add that
      // class twice; the repeat is removed before conversion.
      containers.addAll(
        elements.stream()
          .filter(PsiMethod.class::isInstance)
          .map(PsiMethod.class::cast)
          .map(ThreadingUtils.wrapWithReadAction(
            (Function<PsiMethod, PsiClass>) PsiJvmMember::getContainingClass))
          .collect(Collectors.toList()));
    }

    if (types.contains(ElementTypes.ElementType.CLASS)) {
      containers.addAll(
        elements.stream()
          .filter(PsiClass.class::isInstance)
          .map(PsiClass.class::cast)
          .distinct()
          .collect(Collectors.toList()));
    }

    if (types.contains(ElementTypes.ElementType.PACKAGE)) {
      // Packages are walked breadth-first. Each visited package adds its project-scope classes
      // that are not under a module's Java test directory, then queues its subpackages, so a
      // selected package covers its whole subtree.
      final List<PsiPackage> packages =
        elements.stream()
          .filter(PsiPackage.class::isInstance)
          .map(PsiPackage.class::cast)
          .collect(Collectors.toList());

      final List<PsiClass> subPackageClasses = new ArrayList<>();
      final Queue<PsiPackage> toVisit = new LinkedList<>(packages);

      // The whole walk runs inside one read action; the inner ReadAction.compute only nests within
      // it.
      ReadAction.run(
        () -> {
          while (!toVisit.isEmpty()) {
            final PsiPackage psiPackage = toVisit.remove();
            final GlobalSearchScope packageSearchScope =
              GlobalSearchScope.projectScope(psiPackage.getProject());

            subPackageClasses.addAll(
              Arrays.stream(
                ReadAction.compute(
                  () ->
                    psiPackage.getClasses(packageSearchScope)))
                .filter(
                  pc ->
                    !isInProjectSources(pc))
                .collect(Collectors.toList()));

            // Queuing subpackages after their parent's classes gives parent-first order, e.g.
            // a.b's classes come before a.b.c's.
            toVisit.addAll(Arrays.asList(psiPackage.getSubPackages()));
          }
        });
      containers.addAll(subPackageClasses);

      /* Directories: collect the classes of their Java and Kotlin files, walking all subdirectories. */
      final List<PsiDirectory> directories =
        elements.stream()
          .filter(PsiDirectory.class::isInstance)
          .map(PsiDirectory.class::cast)
          .collect(Collectors.toList());

      // This sits inside the PACKAGE branch, so selected directories are expanded only when the
      // scope includes PACKAGE. Each directory and all its subdirectories contribute the classes
      // of their Java and Kotlin files, excluding files under a test directory.
      final List<PsiClass> dirClasses = new ArrayList<>();
      final Queue<PsiDirectory> toVisitDirs = new LinkedList<>(directories);

      ReadAction.run(
        () -> {
            while(!toVisitDirs.isEmpty()){
              PsiDirectory directory = toVisitDirs.remove();

              // Java classes of a directory are added before its Kotlin classes, and both before
              // anything from its subdirectories.
              final Stream<PsiClass[]> javaFileClasses = classesIn(directory, PsiJavaFile.class);
              final Stream<PsiClass[]> kotlinFileClasses = classesIn(directory, KtFile.class);
              Stream.concat(javaFileClasses, kotlinFileClasses)
                .flatMap(Arrays::stream)
                .forEach(dirClasses::add);

              toVisitDirs.addAll(Arrays.asList(directory.getSubdirectories()));
            }
        });
      containers.addAll(dirClasses);
    }

    /* can contain repeats, but we want just one of each */
    final List<PsiElement> deduped =
      containers
        .stream()
        .distinct()
        .collect(Collectors.toList());

    // The order of names follows collection order: containing classes of methods, selected
    // classes, package classes, then directory classes, each kept at its first position.
    return
      psiTargetResolver.toQualifiedNames(
        deduped);
  }

  /**
   * Looks only at files directly in this directory; subdirectories are left to the caller's queue.
   * Each file of the requested owner type that is not under a test directory yields its array of
   * top-level classes.
   */
  private Stream<PsiClass[]> classesIn(
    final PsiDirectory directory,
    final Class<? extends PsiClassOwner> ownerType) {
    return
      Arrays.stream(directory.getFiles())
      .filter(ownerType::isInstance)
      .map(ownerType::cast)
      .filter(file -> !isInProjectSources(file))
      .map(PsiClassOwner::getClasses);
  }

  /**
   * Returns true when the element's file lies under the Java test directory of its module. The
   * module is found via ModuleUtil and the test directory via TestDirectoryResolver, and
   * TestFileMatcher decides. Both callers negate the result to keep only non-test classes.
   */
  private static boolean isInProjectSources(final NavigatablePsiElement pc) {
    final Project project = pc.getProject();
    final VirtualFile containingVirtualFile =
      pc.getContainingFile().getVirtualFile();

    final ModuleFileResolver moduleResolver =
      (vf, project1) ->
        Optional.ofNullable(ModuleUtil.findModuleForFile(vf, project1));

    final Function<Module, Optional<PsiDirectory>> moduleToTestDirectory =
      module ->
        new TestDirectoryResolver(project)
          .findJavaTestDirectory(
            ModuleRootManager.getInstance(module));

    return new TestFileMatcher(moduleToTestDirectory, moduleResolver)
      .isUnderTestDirectory(
        pc, project, containingVirtualFile);
  }
}
