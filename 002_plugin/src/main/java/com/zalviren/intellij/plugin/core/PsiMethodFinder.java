/*
 * Turns IntelliJ PSI selections (an editor caret, selected elements, files, directories or
 * packages) into lists of PsiMethod, including light-method views of Kotlin functions, and turns
 * methods and classes into JVM names and method references. findMethodsForEvent picks where the
 * selection comes from, findMethodsIn builds a project scope for it, and findMethodsInScope does
 * the real dispatch, calling back into findMethodsIn for directories, packages and Kotlin files.
 * PSI reads are wrapped in application read actions, and the JVM-name methods use DumbService
 * smart-mode read actions. The class has no fields, so calls share no state.
 */
package com.zalviren.intellij.plugin.core;

import static com.zalviren.intellij.plugin.util.ThreadingUtils.computeOnDispatchThread;
import static com.zalviren.intellij.plugin.util.ThreadingUtils.wrapWithReadAction;
import static com.intellij.openapi.application.ApplicationManager.getApplication;

import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.intellij.plugin.PsiUtils;
import com.zalviren.intellij.plugin.testsources.TestDirectoryResolver;
import com.zalviren.intellij.plugin.util.ResultHolder;
import com.intellij.debugger.engine.JVMName;
import com.intellij.debugger.engine.JVMNameUtil;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiTypeParameterListOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.kotlin.psi.KtFile;
import org.jetbrains.kotlin.psi.KtNamedFunction;

public class PsiMethodFinder {

  /** Returns either a list with a single method or a list with all found java methods. */
  public final List<PsiMethod> findMethodsForEvent(final AnActionEvent event) {
    // The sources are tried in a fixed order: editor caret first, then the selected element array,
    // then the event's file. An open editor therefore wins even when elements are also selected,
    // and only the element-array branch filters its results.
    Editor editor = getEventData(event, CommonDataKeys.EDITOR);
    if (editor != null) {
      JComponent editorComponent = editor.getComponent();
      DataManager dataManager = DataManager.getInstance();
      // The editor component's data context is queried through computeOnDispatchThread rather than
      // a plain read action; a missing file gives an empty list.
      PsiFile psiFile =
          computeOnDispatchThread(
              getApplication(),
              () -> dataManager.getDataContext(editorComponent).getData(LangDataKeys.PSI_FILE));
      if (psiFile == null) {
        return Collections.emptyList();
      }
      CaretModel caretModel = editor.getCaretModel();
      // Offset and element lookup are separate read actions; if findElementAt yields null,
      // findMethodsIn(null) returns an empty list.
      int offset = getApplication().runReadAction((Computable<Integer>) caretModel::getOffset);
      PsiElement psiElement =
          getApplication().runReadAction((Computable<PsiElement>) () -> psiFile.findElementAt(offset));
      return findMethodsIn(psiElement);
    }

    PsiElement[] psiElements = getEventData(event, LangDataKeys.PSI_ELEMENT_ARRAY);
    if (psiElements != null) {
      // Methods found under each selected element are concatenated, then any method whose file
      // isInProjectSources reports true, meaning it lies under the module's Java test directory,
      // is dropped.
      return Arrays.stream(psiElements)
          .flatMap(elem -> findMethodsIn(elem).stream())
          .filter(elem -> !isInProjectSources(elem))
          .collect(Collectors.toList());
    }

    PsiFile psiFile = getEventData(event, LangDataKeys.PSI_FILE);
    return Optional.ofNullable(psiFile)
        .map(this::findMethodsIn)
        .orElse(Collections.emptyList());
  }

  /**
   * Returns true only when the element's file, module, test directory and both canonical paths all
   * resolve and the file path lies under the test directory; any missing piece gives false.
   */
  public static boolean isInProjectSources(PsiElement element) {
    Application application = getApplication();
    Project project = application.runReadAction((Computable<Project>) element::getProject);
    PsiFile psiFile =
        application.runReadAction((Computable<PsiFile>) element::getContainingFile);
    if (psiFile == null) {
      return false;
    }
    VirtualFile targetLocation = psiFile.getVirtualFile();
    if (targetLocation == null) {
      return false;
    }
    com.intellij.openapi.module.Module module =
        application.runReadAction(
            (Computable<com.intellij.openapi.module.Module>)
                () -> ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(targetLocation));
    if (module == null) {
      return false;
    }
    // A fresh resolver is built on each call, using the element's project.
    TestDirectoryResolver testDirectoryResolver = new TestDirectoryResolver(project);
    Optional<PsiDirectory> testDirectory =
        testDirectoryResolver.findJavaTestDirectory(
            ModuleRootManager.getInstance(module));
    if (!testDirectory.isPresent()) {
      return false;
    }
    String testDirectoryPath = testDirectory.get().getVirtualFile().getCanonicalPath();
    if (testDirectoryPath == null) {
      return false;
    }
    String targetPath = targetLocation.getCanonicalPath();
    if (targetPath == null) {
      return false;
    }
    Path testPath = Paths.get(testDirectoryPath);
    Path targetFilePath = Paths.get(targetPath);
    // Path.startsWith compares whole name components: with test dir /p/src/test/java,
    // /p/src/test/java/a/Foo.java gives true but /p/src/test/javax/Foo.java gives false.
    return targetFilePath.startsWith(testPath);
  }

  /**
   * A null element, or one whose project is null, yields an empty list; otherwise the search runs
   * in the project scope, which limits package subpackage and class lookups.
   */
  public List<PsiMethod> findMethodsIn(PsiElement element) {
    Optional<PsiElement> psiElement = Optional.ofNullable(element);
    Optional<GlobalSearchScope> scope =
        psiElement.flatMap(e -> Optional.ofNullable(getProject(e)))
            .flatMap(p -> Optional.ofNullable(GlobalSearchScope.projectScope(p)));
    return psiElement
        .flatMap(e -> scope.map(s -> findMethodsInScope(e, s)))
        .orElseGet(Collections::emptyList);
  }

  /**
   * Results are concatenated in input order and duplicates are kept.
   */
  public List<PsiMethod> findMethodsInAll(List<PsiElement> psiMethodParents) {
    return psiMethodParents
        .stream()
        .flatMap(elem -> findMethodsIn(elem).stream())
        .collect(Collectors.toList());
  }

  /**
   * Cases are tried top to bottom and the first one that yields a result wins. Files other than
   * Java or Kotlin sources, and compiled files, give an empty list; Java and Kotlin files fall
   * through to the child and parent searches below.
   */
  public final List<PsiMethod> findMethodsInScope(PsiElement element, GlobalSearchScope scope) {
    if (element instanceof PsiFile) {
      if (!(element instanceof PsiJavaFile)
          && !(element instanceof KtFile)
          || element instanceof PsiCompiledFile) {
        return Collections.emptyList();
      }
    }
    if ((element instanceof PsiDirectory)) {
      List<PsiMethod> result = new ArrayList<>();
      // The visitor collects every PsiMethod in the directory subtree; calling super.visitElement
      // keeps the walk descending into children.
      ReadAction.run(() -> element.acceptChildren(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement element) {
          super.visitElement(element);
          if (element instanceof PsiMethod) {
            result.add((PsiMethod) element);
          }
        }
      }));
      // Kotlin functions are not PsiMethods, so the directory's Kotlin files are collected
      // separately and each goes through findMethodsIn, which resolves their light methods.
      result.addAll(
        getApplication()
          .runReadAction((Computable<Collection<KtFile>>) () -> PsiTreeUtil.findChildrenOfType(element, KtFile.class))
          .stream()
          .flatMap(file -> findMethodsIn(file).stream())
          .collect(Collectors.toList()));
      return result;
    } else if (element instanceof PsiPackage) {
      // Covers the package and all its subpackages, restricted to classes in source roots; each
      // class then yields its methods, including those of nested classes.
      return getClassesInPackage((PsiPackage) element, scope)
          .stream()
          .flatMap(pc -> findMethodsIn(pc).stream())
          .collect(Collectors.toList());
    } else if (element instanceof PsiMethod) {
      return Collections.singletonList((PsiMethod) element);
    }
    // An element inside a method body resolves to that single method.
    PsiMethod parentMethod =
        getApplication()
            .runReadAction(
                (Computable<PsiMethod>) () -> PsiTreeUtil.getParentOfType(element, PsiMethod.class));
    if (parentMethod != null) {
      return Collections.singletonList(parentMethod);
    }
    // A container such as a class returns all descendant methods, nested classes' methods
    // included.
    Collection<PsiMethod> methods =
        getApplication()
            .runReadAction(
                (Computable<Collection<PsiMethod>>)
                    () -> PsiTreeUtil.findChildrenOfType(element, PsiMethod.class));
    if (!methods.isEmpty()) {
      return new ArrayList<>(methods);
    }
    // An element inside a class but outside any method, such as a field, returns that class's own
    // methods.
    PsiClass parentClass =
        getApplication()
            .runReadAction(
                (Computable<PsiClass>) () -> PsiTreeUtil.getParentOfType(element, PsiClass.class));
    if (parentClass != null) {
      PsiMethod[] classMethods =
          getApplication().runReadAction((Computable<PsiMethod[]>) parentClass::getMethods);
      return Arrays.asList(classMethods);
    }
    // An element directly in a Java file, such as an import, returns the methods of the file's
    // top-level classes.
    PsiJavaFile javaFile =
        getApplication()
            .runReadAction(
                (Computable<PsiJavaFile>)
                    () -> PsiTreeUtil.getParentOfType(element, PsiJavaFile.class));
    if (javaFile != null) {
      final PsiClass[] classes =
          getApplication().runReadAction((Computable<PsiClass[]>) javaFile::getClasses);
      return Arrays.stream(classes)
          .flatMap(
              pc -> {
                PsiMethod[] pcMethods =
                    getApplication().runReadAction((Computable<PsiMethod[]>) pc::getMethods);
                return Arrays.stream(pcMethods);
              })
          .collect(Collectors.toList());
    }
    // Kotlin support
    if (element instanceof KtNamedFunction) {
      // A Kotlin function maps to its Java light method; if none exists the later Kotlin searches
      // still run.
      PsiMethod ktMethod =
          getApplication()
              .runReadAction(
                  (Computable<PsiMethod>)
                      () -> PsiUtils.findLightMethod((KtNamedFunction) element));
      if (ktMethod != null) {
        return Collections.singletonList(ktMethod);
      }
    }
    // An element inside a Kotlin function body resolves to that function's light method.
    parentMethod =
        getApplication()
            .runReadAction(
                (Computable<PsiMethod>)
                    () ->
                        PsiUtils.findLightMethod(
                            PsiTreeUtil.getParentOfType(element, KtNamedFunction.class)));
    if (parentMethod != null) {
      return Collections.singletonList(parentMethod);
    }
    // A Kotlin container returns light methods for all nested named functions, dropping functions
    // that have none.
    List<PsiMethod> ktMethods =
        getApplication()
            .runReadAction(
                (Computable<List<PsiMethod>>)
                    () -> {
                      return PsiTreeUtil.findChildrenOfType(element, KtNamedFunction.class)
                          .stream()
                          .filter(Objects::nonNull)
                          .map(PsiUtils::findLightMethod)
                          .filter(Objects::nonNull)
                          .collect(Collectors.toList());
                    });
    if (!ktMethods.isEmpty()) {
      return new ArrayList<>(ktMethods);
    }
    // A Kotlin file with no usable named functions falls back to the methods of its light classes;
    // an empty result continues to the parent-file search.
    if (element instanceof KtFile) {
      final KtFile ktFile = (KtFile) element;
      ktMethods =
          getApplication()
              .runReadAction(
                  (Computable<List<PsiMethod>>)
                      () ->
                          Arrays.stream(ktFile.getClasses())
                              .flatMap(pc -> Arrays.stream(pc.getMethods()))
                              .collect(Collectors.toList()));
      if (ktMethods.size() > 0) {
        return ktMethods;
      }
    }
    // An element inside a Kotlin file but outside any function returns the methods of all the
    // file's light classes.
    KtFile ktFile =
        getApplication()
            .runReadAction(
                (Computable<KtFile>)
                    () -> PsiTreeUtil.getParentOfType(element, KtFile.class));
    if (ktFile != null) {
      PsiClass[] classes = getApplication().runReadAction((Computable<PsiClass[]>)ktFile::getClasses);
      return Arrays.stream(classes)
          .flatMap(
              pc -> {
                PsiMethod[] pcMethods =
                    getApplication().runReadAction((Computable<PsiMethod[]>) pc::getMethods);
                return Arrays.stream(pcMethods);
              })
          .collect(Collectors.toList());
    }
    // Nothing matched, for example an element outside any Java or Kotlin file.
    return Collections.emptyList();
  }

  /**
   * Walks the package tree depth-first with an explicit stack; the LinkedHashSet skips packages
   * already seen and keeps discovery order. For a with subpackages a.b and a.c, pushing b then c
   * gives the order a, a.c, a.b.
   */
  public final Collection<PsiClass> getClassesInPackage(PsiPackage pp, GlobalSearchScope scope) {
    Set<PsiPackage> packages = new LinkedHashSet<>();
    Stack<PsiPackage> stack = new Stack<>();
    stack.add(pp);
    while (!stack.isEmpty()) {
      final PsiPackage pkg = stack.pop();
      if (!packages.contains(pkg)) {
        packages.add(pkg);
        PsiPackage[] subpackages =
            getApplication().runReadAction((Computable<PsiPackage[]>) () -> pkg.getSubPackages(scope));
        for (PsiPackage spkg : subpackages) {
          stack.push(spkg);
        }
      }
    }

    // Classes of every collected package are read in the given scope, then kept only when
    // PsiTargetResolver.isInSourceRoots accepts their containing file.
    return packages
        .stream()
        .map(wrapWithReadAction(getApplication(), (PsiPackage p) -> p.getClasses(scope)))
        .flatMap(Arrays::stream)
        .filter(
            pc ->
                getApplication()
                    .runReadAction(
                        (Computable<Boolean>)
                            () -> PsiTargetResolver.isInSourceRoots(pc.getContainingFile())))
        .collect(Collectors.toList());
  }

  @Nullable
  public String getMethodIdentifier(PsiMethod psiMethod) {
    // Null when resolveMethodDescriptor cannot resolve the class name or signature.
    return resolveMethodDescriptor(psiMethod).map(MethodReference::toIdentifier).orElse(null);
  }

  /**
   * Works in two phases: a smart-mode read action gathers the raw JVM names, then a plain read
   * action resolves them through TestTarget.resolveJvmName. The result is empty unless both the
   * class name and the signature resolve. ResultHolder carries values out of the lambdas, which
   * cannot assign local variables.
   */
  public final Optional<MethodReference> resolveMethodDescriptor(PsiMethod psiMethod) {
    final ResultHolder<PsiClass> psiClass = new ResultHolder<>();
    final ResultHolder<JVMName> className = new ResultHolder<>();
    final ResultHolder<String> methodName = new ResultHolder<>();
    final ResultHolder<JVMName> signature = new ResultHolder<>();
    getDumbService(psiMethod)
        .runReadActionInSmartMode(
            (Runnable)
                () -> {
                  psiClass.value = psiMethod.getContainingClass();
                  className.value = JVMNameUtil.getJVMQualifiedName(psiClass.value);
                  methodName.value = JVMNameUtil.getJVMMethodName(psiMethod);
                  signature.value = JVMNameUtil.getJVMSignature(psiMethod);
                });
    final ResultHolder<Optional<MethodReference>> result = new ResultHolder<>();
    getApplication()
        .runReadAction(
            (Runnable)
                () -> {
                  Optional<String> resolvedName = TestTarget.resolveJvmName(className.value, psiClass.value);
                  Optional<String> resolvedSignature = TestTarget.resolveJvmName(signature.value, psiMethod);
                  result.value =
                      resolvedName.isPresent() && resolvedSignature.isPresent()
                          ? Optional.of(MethodReference.of(resolvedName.get(), methodName.value, resolvedSignature.get()))
                          : Optional.empty();
                });
    return result.value;
  }

  /**
   * Joins the raw JVM method name and signature as name:signature, using the JVMName's string form
   * without resolveJvmName.
   */
  public final String getMethodNameAndSignature(PsiMethod psiMethod) {
    final ResultHolder<String> methodName = new ResultHolder<>();
    final ResultHolder<JVMName> signature = new ResultHolder<>();
    getDumbService(psiMethod)
        .runReadActionInSmartMode(
            (Runnable)
                () -> {
                  methodName.value = JVMNameUtil.getJVMMethodName(psiMethod);
                  signature.value = JVMNameUtil.getJVMSignature(psiMethod);
                });
    return methodName.value + ":" + signature.value;
  }

  /**
   * Null when the JVM qualified name is null or TestTarget.resolveJvmName cannot resolve it.
   */
  public String getJvmClassName(PsiClass psiClass) {
    JVMName jvmClassName =
        getDumbService(psiClass)
            .runReadActionInSmartMode((Computable<JVMName>) () -> JVMNameUtil.getJVMQualifiedName(psiClass));
    if (jvmClassName == null) {
      return null;
    }
    return TestTarget.resolveJvmName(jvmClassName, psiClass).orElse(null);
  }

  /**
   * The PsiTypeParameterListOwner parameter lets both PsiMethod and PsiClass callers share this
   * helper.
   */
  private DumbService getDumbService(PsiTypeParameterListOwner typeParameterListOwner) {
    final Project project = getProject(typeParameterListOwner);
    return DumbService.getInstance(project);
  }

  private Project getProject(PsiElement element) {
    return getApplication().runReadAction((Computable<Project>) element::getProject);
  }

  /**
   * The event's data is read inside a read action; the key's value may be null, which callers
   * check.
   */
  private <T> T getEventData(AnActionEvent event, DataKey<T> key) {
    return getApplication().runReadAction((Computable<T>) () -> event.getData(key));
  }
}
