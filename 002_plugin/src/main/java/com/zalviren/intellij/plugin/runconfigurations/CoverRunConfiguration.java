/*
 * Defines a module-based run configuration that keeps a scope choice (prefix, package, class or
 * method), selected names and JVM launch settings in CoverRunSettings, and persists them as a
 * "settings" XML child. From those settings it derives the PSI methods to target. Getters such as
 * getIncludeGoals, getAllSelectedMethods and getClasses first call updateDerivedValues, which
 * picks a usable module, finds matching methods, drops methods of local and anonymous classes, and
 * refills three derived lists. updateName regenerates the display name from scope and selection
 * only while the name is still a placeholder or generated one, and makes it unique among
 * configurations of this type. getState hands the actual run to a PrepareRunStateTask under the
 * progress manager.
 */
package com.zalviren.intellij.plugin.runconfigurations;

import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.zalviren.intellij.plugin.util.ThreadingUtils;
import com.zalviren.intellij.plugin.actions.notices.ActionTargets;
import com.zalviren.intellij.plugin.core.BuildSystemResolver;
import com.zalviren.intellij.plugin.core.PsiMethodFinder;
import com.zalviren.intellij.plugin.core.PsiTargetResolver;
import com.zalviren.intellij.plugin.messages.UiMessages;
import com.zalviren.intellij.plugin.errors.ErrorNotifier;
import com.zalviren.intellij.plugin.errors.ErrorReporter;
import com.zalviren.intellij.plugin.PsiUtils;
import com.zalviren.intellij.plugin.runconfigurations.ui.CoverRunConfigurationSettingsEditor;
import com.zalviren.intellij.plugin.telemetry.ElementTypes.ElementType;
import com.zalviren.cover.commons.collections.SetCollectors;
import com.zalviren.cover.commons.util.ObjectUtils2;
import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ModuleBasedConfiguration;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationModule;
import com.intellij.execution.configurations.RunConfigurationWithSuppressedDefaultDebugAction;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.jdom.Element;
import org.jetbrains.annotations.VisibleForTesting;

/**
 * Run configuration that writes tests for a selected scope.
 */
public class CoverRunConfiguration
    extends ModuleBasedConfiguration<RunConfigurationModule, Element>
    implements CommonProgramRunConfigurationParameters,
               RunConfigurationWithSuppressedDefaultDebugAction {

  /**
   * Matches a dotted method identifier followed by a ':(' descriptor and captures its last two
   * segments; for example 'com.example.Foo.bar:(I)V' yields 'Foo.bar'.
   */
  private static final Pattern binaryNamePattern = Pattern.compile("(?:.*\\.|^)([^.]*\\.[^.]*):\\(.*");
  /**
   * Matches a dotted name whose text before the last dot has no '$', '(' or ':' and captures what
   * follows the last dot, so 'com.example.Foo' yields 'Foo'.
   */
  private static final Pattern simpleNamePattern = Pattern.compile("^[^$(:]*\\.([^.:(]*)$");

  /**
   * Shared finder used to turn methods into identifiers and to search a resolved element's scope;
   * the prefix-based paths create their own local finder instead.
   */
  private final PsiMethodFinder methodCollector = new PsiMethodFinder();

  /**
   * Reports empty or unresolved selections to the user as information notices.
   */
  final ErrorNotifier notifier;

  /**
   * Persisted state: JVM arguments, environment settings, selected elements, scope and skeleton
   * flag; the lists below are derived from it and the module.
   */
  private CoverRunSettings settings;
  /**
   * Derived lists refilled by updateDerivedValues: identifiers of all targeted methods,
   * identifiers of only the non-private ones, and qualified names of their containing classes.
   */
  private List<String> selectedMethods;
  private List<String> includeGoals;
  private List<String> classes;
  /**
   * Module chosen when the configuration was built from action targets; getSelectedModule falls
   * back to the configured module while this is null.
   */
  private com.intellij.openapi.module.Module selectedModule;
  /**
   * Runs the package lookups through computeOnEdt.
   */
  private final ProjectActionRunner readActionRunner;

  /**
   * Create a run configuration
   * @param name name the configuration to create
   * @param project project in which to create the configuration
   * @param factory Configuration factory this configuration was created from
   * @param notifier notifier for error messages
   * @param readActionRunner runner for thread safe actions
   */
  public CoverRunConfiguration(
      String name,
      Project project,
      ConfigurationFactory factory,
      ErrorNotifier notifier,
      ProjectActionRunner readActionRunner) {
    super(name, new RunConfigurationModule(project), factory);
    this.notifier = notifier;
    this.includeGoals = new ArrayList<>();
    this.selectedMethods = new ArrayList<>();
    // Defaults: no JVM arguments, parent environment passed, no variables, no selected elements,
    // class scope, and full rather than skeleton-only generation.
    this.settings = new CoverRunSettings("", true, Collections.emptyMap(), Collections.emptyList(), "class", false);
    this.readActionRunner = readActionRunner;
  }

  /**
   * Create a run configuration
   * @param name name the configuration to create (Optional)
   * @param factory Configuration factory this configuration was created from
   * @param actionTargets info about the action that was run to create this run configuration
   * @param vmParameters VM parameters to be passed to the test generation JVM (Optional)
   * @param envs set of environment variables to be passed to the test generation JVM (Optional)
   * @param passParentEnvs flag whether to pass the parents environment variables (Optional)
   * @param parent run configuration that defaults should be inherited from
   * @param readActionRunner runner for thread safe actions
   * @param skeletonTestOnly flag whether to run in Skeleton Test Only mode
   */
  public CoverRunConfiguration(
      Optional<String> name,
      ConfigurationFactory factory,
      ActionTargets actionTargets,
      Optional<String> vmParameters,
      Optional<Map<String, String>> envs,
      Optional<Boolean> passParentEnvs,
      CoverRunConfiguration parent,
      ProjectActionRunner readActionRunner,
      boolean skeletonTestOnly) {
    // A missing name becomes 'Unknown', which updateName treats as a placeholder and replaces with
    // a generated name.
    super(name.orElse("Unknown"), new RunConfigurationModule(parent.getProject()), factory);
    this.notifier = new ErrorNotifier(parent.getProject());
    // Runs while settings is still null, so the derived-value refresh inside it is skipped and
    // only module, goals and methods are taken from the targets or parent.
    List<String> selectedElements = initialiseNonModelValues(actionTargets, parent);
    // Each optional setting left empty is inherited from the parent; the environment map is copied
    // so later edits here do not change the parent's map.
    Map<String, String> env = new LinkedHashMap<>(envs.orElse(parent.getEnvs()));
    boolean passParent = passParentEnvs.orElse(parent.isPassParentEnvs());
    String vmParams = vmParameters.orElse(parent.getVmParameters());
    // Several selected elements stay in prefix scope; exactly one takes the scope of the first
    // telemetry element type, so one class target yields 'class'; none with a package type becomes
    // the root package, and none with another type stays prefix with an empty list that selects no
    // methods.
    String guiScope = "prefix";
    ElementType scopeType = actionTargets.getTelemetryScope().getTypes().iterator().next();
    if (selectedElements.size() == 0) {
      if (scopeType.equals(ElementType.PACKAGE)){
        guiScope = "package";
        // Package scope is handled as prefix matching in updateDerivedValues, so this empty string
        // matches every method identifier in the module.
        selectedElements = Collections.singletonList("");
      }
    } else if (selectedElements.size() == 1) {
      if (scopeType.equals(ElementType.PACKAGE)) {
        guiScope = "package";
      } else if (scopeType.equals(ElementType.CLASS)) {
        guiScope = "class";
      } else if (scopeType.equals(ElementType.METHOD)) {
        guiScope = "method";
      }
    }
    // settings must exist before updateName, which reads the scope, selection and skeleton flag
    // from it.
    this.settings =
        new CoverRunSettings(vmParams, passParent, env, selectedElements, guiScope, skeletonTestOnly);
    setName(updateName());
    // Assigned before updateDerivedValues because its prefix and package branches use this runner
    // to find the root package.
    this.readActionRunner = readActionRunner;
    updateDerivedValues();
  }

  /**
   * Initialise the run configuration from the specified parameters
   *
   * @param actionTargets the configuration data used to initialise the run configuration from
   * @param parent parent of the created run configuration
   * @return selectedClasses used to update the run configurations scope in the caller of this method
   */
  public List<String> initialiseNonModelValues(ActionTargets actionTargets, CoverRunConfiguration parent) {
    // Always update the module, falling back to the parent's module.
    this.setModule(actionTargets.getModule().orElse(parent.getModule()));
    // Must follow setModule: getModuleOrDefaultTo reads the module just set and uses the targets'
    // module only when no usable module results.
    this.setSelectedModule(getModuleOrDefaultTo(actionTargets));

    // Explicit method names from the targets win; otherwise the parent's include goals are used,
    // which refreshes the parent's derived values first.
    this.includeGoals = new ArrayList<>(actionTargets.getMethodNames());
    if (this.includeGoals.isEmpty()) {
      this.includeGoals = parent.getIncludeGoals();
    }
    List<String> selectedClasses;
    // Without test names both the selection and the method list come from the parent; with them,
    // the selection is the dotted names of the test-name elements.
    if (actionTargets.getTestNames().isEmpty()) {
      selectedClasses = parent.getSelectedElements();
      this.selectedMethods = parent.getAllSelectedMethods();
    } else {
      selectedClasses = PsiUtils.toDottedNames(actionTargets.getTestNamesForElements());
      this.selectedMethods = actionTargets.getTestNames();
    }
    // settings is null while the second constructor runs and updateDerivedValues reads it, so the
    // refresh only happens when this is called on an existing configuration.
    if (settings != null) {
      updateDerivedValues();
    }
    return selectedClasses;
  }

  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new CoverRunConfigurationSettingsEditor(this);
  }

  /**
   * {@inheritDoc}
   */
  @Nullable
  public RunProfileState getState(Executor executor, ExecutionEnvironment environment) {
    // The run state is built inside a progress-managed task; any Throwable is reported with
    // RUN_STATE_FAILED and null is returned in place of a state.
    ProgressManager progressManager = ProgressManager.getInstance();
    PrepareRunStateTask task = newCreateCoverStateTask();
    try {
      return progressManager.run(task);
    } catch (Throwable ex) {
      ErrorReporter.reportException(getProject(), UiMessages.RUN_STATE_FAILED, ex);
      return null;
    }
  }

  /**
   * Creates a new task which computes the {@code RunProfileState}. Override this if the default
   * {@link PrepareRunStateTask} should be replaced by a subclass.
   *
   * @return task for computing the {@code RunProfileState}.
   */
  protected PrepareRunStateTask newCreateCoverStateTask() {
    return new PrepareRunStateTask(this);
  }

  @Override
  public void writeExternal(Element element) {
    // Settings are written after the base data as a 'settings' child that also carries the display
    // name as an attribute; readExternal reads the same child back.
    super.writeExternal(element);
    Element settingsElement = new Element("settings");
    settingsElement.setAttribute("run-config-name", this.getName());
    settings.addToElement(settingsElement);
    element.addContent(settingsElement);
  }

  @Override
  public void readExternal(Element element) {
    super.readExternal(element);
    Element settingsElement = element.getChild("settings");
    // Without a settings child the current settings and name are kept unchanged.
    if (settingsElement == null) {
      return;
    }
    settings = CoverRunSettings.fromElement(settingsElement);
    // The stored name is applied after the base data is read, replacing any name set during that
    // step.
    setName(settingsElement.getAttributeValue("run-config-name"));
  }

  /**
   * Keeps the current name unless it is 'Unnamed', 'Unknown', or starts with either generated-name
   * prefix, found by formatting the name patterns with empty arguments and trimming. Otherwise it
   * formats the pattern chosen by the skeleton flag with the scope and the element summary, and
   * makes the result unique among names of all configurations of this type.
   */
  private String updateName() {
    String name = getName();
    String deprecatedName = MessageFormat.format(UiMessages.RUN_CONFIGURATION_NAME, "", "").trim();
    String skeletonTestsName = MessageFormat.format(UiMessages.SKELETON_RUN_CONFIGURATION_NAME, "", "").trim();
    if (!(name.equals("Unnamed") || name.equals("Unknown") || name.startsWith(deprecatedName) || name.startsWith(skeletonTestsName))) {
      return name;
    }

    Set<String> existingNames =
        RunManager.getInstance(getProject())
            .getAllConfigurationsList().stream()
            .filter(CoverRunConfiguration.class::isInstance)
            .map(RunProfile::getName)
            .collect(SetCollectors.toSet());

    String messagePattern = getSkeletonTestOnly() ? UiMessages.SKELETON_RUN_CONFIGURATION_NAME : UiMessages.RUN_CONFIGURATION_NAME;
    String preferred = MessageFormat.format(messagePattern, getGuiScope(), getElementName(settings.getSelectedElements()));

    // An equal name is kept so that a configuration whose own name is among existingNames is not
    // renamed to 'X (2)'.
    if (name.equals(preferred)) {
      return name;
    } else {
      return getNonClashingName(preferred, existingNames);
    }
  }

  /**
   * Summarises the selection: zero gives NO_ELEMENTS, one or two are shown by display name, and
   * longer lists show the first two plus the count of the rest, so five elements give the first
   * two and 3.
   */
  private static String getElementName(List<String> selectedElements) {
    switch (selectedElements.size()) {
      case 0:
        return UiMessages.NO_ELEMENTS;
      case 1:
        return binaryNameToDisplayName(selectedElements.get(0));
      case 2:
        return MessageFormat
            .format(UiMessages.TWO_ELEMENTS,
                    binaryNameToDisplayName(selectedElements.get(0)),
                    binaryNameToDisplayName(selectedElements.get(1)));
      default:
        return MessageFormat
            .format(UiMessages.MORE_ELEMENTS,
                    binaryNameToDisplayName(selectedElements.get(0)),
                    binaryNameToDisplayName(selectedElements.get(1)),
                    selectedElements.size() - 2);
    }
  }

  /**
   * Appends ' (2)', ' (3)' and so on until the name is free; with 'A' and 'A (2)' taken the result
   * is 'A (3)'. A free base name, or one whose suffixes 2 to 999 are all taken, is returned as is.
   */
  static String getNonClashingName(String baseName, Collection<String> existingNames) {
    if (existingNames.contains(baseName)) {
      for (int i = 2; i < 1000; ++i) {
        String tmpName = String.format("%s (%s)", baseName, i);
        if (!existingNames.contains(tmpName)) {
          return tmpName;
        }
      }
    }

    return baseName;
  }

  /**
   * Tries the method pattern first, then the plain-name pattern, returning the first captured
   * group; a name matching neither is returned unchanged.
   */
  static String binaryNameToDisplayName(String name) {
    for (Pattern pattern : new Pattern[]{binaryNamePattern, simpleNamePattern}) {
      Matcher matcher = pattern.matcher(name);
      if (matcher.matches()) {
        return matcher.group(1);
      }
    }

    return name;
  }

  /**
   * Recomputes the three derived lists from settings, keeping the old values when there is no
   * module or, in prefix or package scope, no root package. Prefix and package scopes treat each
   * selected element as a prefix of method identifiers, while class and method scopes resolve a
   * single element through the resolver.
   */
  private void updateDerivedValues() {
    com.intellij.openapi.module.Module mod = getUseableModule();
    if (mod == null) return;
    PsiTargetResolver resolver = PsiTargetResolver.forModule(getProject(), mod);
    final List<PsiMethod> methods;
    if (isPrefixScope() || isPackageScope()) {
      JavaPsiFacade javaPsiFacade = JavaPsiFacade.getInstance(getProject());
      PsiPackage rootPackage = readActionRunner.computeOnEdt(() -> javaPsiFacade.findPackage(""));
      if (rootPackage == null) {
        return;
      }
      PsiMethodFinder methodCollector = new PsiMethodFinder();
      // getModuleScope(false) leaves the module's test sources out of the search.
      List<PsiMethod> allMethods = methodCollector.findMethodsInScope(rootPackage, mod.getModuleScope(false));

      // A method matched by several prefixes, such as 'com.a' and 'com.a.B', is kept once after
      // distinct; methods for which isInProjectSources is true are then removed.
      methods = settings.getSelectedElements().stream()
          .flatMap(
              prefix -> allMethods.stream().filter(m -> {
                String methodIdentifier = methodCollector.getMethodIdentifier(m);
                return methodIdentifier != null && methodIdentifier.startsWith(prefix);
              }))
          .distinct()
          .filter(m -> !PsiMethodFinder.isInProjectSources(m))
          .collect(Collectors.toList());
    } else {
      methods = getNonPrefixSelectedMethods(
          settings.getGuiScope(),
          settings.getSelectedElements(),
          resolver,
          notifier);
    }
    // Runs under a read action because the filter inspects each method's containing class.
    List<PsiMethod> methodsFiltered = ThreadingUtils.wrapWithReadAction(CoverRunConfiguration::removeLocalAndAnonymous)
        .apply(methods);
    includeGoals = computeIncludeGoals(methodsFiltered);
    selectedMethods = computeSelectedMethods(methodsFiltered);
    classes = computeClassesForMethods(methodsFiltered, resolver);
  }

  /**
   * Keeps methods whose containing class exists and is neither local nor anonymous; methods with
   * no containing class are dropped as well.
   */
  private static List<PsiMethod> removeLocalAndAnonymous(List<PsiMethod> methods) {
    return methods.stream()
        .filter(
            m -> {
              final PsiClass containingClass = m.getContainingClass();
              return containingClass != null && !PsiUtil.isLocalOrAnonymousClass(containingClass);
            })
        .collect(Collectors.toList());
  }

  /**
   * Only the first trimmed, deduplicated element is resolved, so [' com.A ', 'com.A', 'com.B']
   * resolves 'com.A' and ignores 'com.B'. An empty element is rejected outside package scope, and
   * an element the resolver cannot find is reported with its scope and text; both cases show a
   * notice and return an empty list.
   */
  List<PsiMethod> getNonPrefixSelectedMethods(
      String guiScope,
      List<String> selectedElements,
      PsiTargetResolver resolver,
      ErrorNotifier notifier) {
    List<String> selections =
        selectedElements.stream().map(String::trim).distinct().collect(Collectors.toList());
    String selection = selections.get(0);
    if (!"package".equals(guiScope) && selection.isEmpty()) {
      String message = MessageFormat.format(UiMessages.EMPTY_SELECTION_MESSAGE, guiScope);
      notifier.reportInformation(UiMessages.EMPTY_SELECTION_TITLE, message, true);
      return Collections.emptyList();
    }

    PsiElement selectionElement = getNonPrefixSelection(resolver, guiScope, selection);
    if (selectionElement == null) {
      notifier.reportInformation(
          MessageFormat.format(UiMessages.SELECTION_NOT_FOUND_TITLE, guiScope),
          MessageFormat.format(UiMessages.SELECTION_NOT_FOUND_MESSAGE, guiScope, selection),
          true);
      return Collections.emptyList();
    }
    return getScopedTargetMethods(selectionElement);
  }

  /**
   * Searches the configured module's production scope, not the module chosen by getUseableModule.
   */
  List<PsiMethod> getScopedTargetMethods(PsiElement element) {
    return methodCollector.findMethodsInScope(element, moduleScope());
  }

  private GlobalSearchScope moduleScope() {
    return ObjectUtils2.requireNonNull(getModule()).getModuleScope(false);
  }

  @Nullable
  PsiElement getNonPrefixSelection(
      PsiTargetResolver resolver, String guiScope, String fqnSelection) {
    // Maps each non-prefix scope to its resolver lookup; any other value, including 'prefix',
    // throws, so callers must route prefix scope elsewhere as updateDerivedValues does.
    switch (guiScope) {
      case "package":
        return resolver.findPackageElement(fqnSelection).orElse(null);
      case "class":
        return resolver.findClassElement(fqnSelection).orElse(null);
      case "method":
        return resolver.findMethodByName(fqnSelection).orElse(null);
      default:
        throw new IllegalStateException("Unexpected scope: " + guiScope);
    }
  }

  /**
   * Returns the selected elements that equal neither a JVM class name in the searched package nor
   * the identifier of a method matched by the prefixes. Prefix scope searches from the root
   * package; package scope needs exactly one selected element and searches that package. Other
   * scopes, several package elements or an unresolved package give an empty list.
   */
  public List<String> getOffendingPrefixes() {
    if (!isPrefixScope() && !isPackageScope()) {
      return Collections.emptyList();
    }
    JavaPsiFacade javaPsiFacade = JavaPsiFacade.getInstance(getProject());

    PsiPackage rootPackage = null;
    if (isPrefixScope()) {
      rootPackage = readActionRunner.computeOnEdt(() -> javaPsiFacade.findPackage(""));
    } else if (isPackageScope()) {
      List<String> selectedElements = getSelectedElements();
      if (selectedElements.size() != 1) {
        return Collections.emptyList();
      }
      rootPackage =
          readActionRunner.computeOnEdt(() -> javaPsiFacade.findPackage(selectedElements.get(0)));
    }

    if (rootPackage == null) {
      return Collections.emptyList();
    }
    PsiMethodFinder methodCollector = new PsiMethodFinder();
    com.intellij.openapi.module.Module module = getModule();
    GlobalSearchScope searchScope;
    // Without a configured module the whole project is searched.
    if (module == null) {
      searchScope = GlobalSearchScope.everythingScope(getProject());
    } else {
      searchScope = GlobalSearchScope.moduleScope(module);
    }
    Collection<PsiClass> classes = methodCollector.getClassesInPackage(rootPackage, searchScope);
    List<PsiMethod> allMethods =
        classes.stream()
            .map(methodCollector::findMethodsIn)
            .flatMap(List<PsiMethod>::stream)
            .collect(Collectors.toList());

    List<PsiMethod> selectedMethods = new ArrayList<>();
    settings
        .getSelectedElements()
        .forEach(
            prefix ->
                selectedMethods.addAll(
                    allMethods.stream()
                        .filter(
                            m -> {
                              String methodIdentifier = methodCollector.getMethodIdentifier(m);
                              return methodIdentifier != null && methodIdentifier.startsWith(prefix);
                            })
                        .collect(Collectors.toList())));
    List<PsiMethod> selectedMethodsDeduplicated =
        selectedMethods.stream().distinct().collect(Collectors.toList());
    List<String> selectedElements = new ArrayList<>(getSelectedElements());
    List<String> allClassNames = classes.stream().map(methodCollector::getJvmClassName).collect(Collectors.toList());
    List<String> allMethodIdentifiers = selectedMethodsDeduplicated.stream()
        .map(methodCollector::getMethodIdentifier)
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
    // Matching here is exact equality, so a partial prefix that does match methods is still
    // returned unless it equals some class name or method identifier.
    return selectedElements.stream()
        .filter(selected -> allClassNames.stream().noneMatch(selected::equals))
        .filter(selected -> allMethodIdentifiers.stream().noneMatch(selected::equals))
        .collect(Collectors.toList());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isBuildBeforeLaunchAddedByDefault() {
    // No build step is added before launch by default.
    return false;
  }

  public boolean isPrefixScope() {
    return "prefix".equals(settings.getGuiScope());
  }

  public boolean isPackageScope() {
    return "package".equals(settings.getGuiScope());
  }

  public boolean isClassScope() {
    return "class".equals(settings.getGuiScope());
  }

  public boolean isMethodScope() {
    return "method".equals(settings.getGuiScope());
  }

  /**
   * Containing classes are read under a read action and deduplicated, so several methods of one
   * class give one qualified name.
   */
  private List<String> computeClassesForMethods(
      List<PsiMethod> methods, PsiTargetResolver resolver) {
    List<PsiClass> classes =
        methods.stream()
            .map(method -> ReadAction.compute(method::getContainingClass))
            .distinct()
            .collect(Collectors.toList());
    return resolver.toQualifiedNames(classes);
  }

  /**
   * Includes private methods, unlike computeIncludeGoals; methods without an identifier are
   * skipped.
   */
  private List<String> computeSelectedMethods(List<PsiMethod> methods) {
    return methods.stream()
        .map(methodCollector::getMethodIdentifier)
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

  /**
   * Only distinct, non-private methods become include goals, so a private method can appear in
   * selectedMethods yet be absent here.
   */
  private List<String> computeIncludeGoals(List<PsiMethod> psiMethods) {
    return computeAccessibleMethods(psiMethods).stream()
        .map(methodCollector::getMethodIdentifier)
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

  private List<PsiMethod> computeAccessibleMethods(List<PsiMethod> psiMethods) {
    return psiMethods.stream()
        .filter(CoverRunConfiguration::isAccessible)
        .distinct()
        .collect(Collectors.toList());
  }

  private static boolean isAccessible(PsiMethod method) {
    boolean isPrivate = isPrivate(method);
    return !isPrivate;
  }

  /**
   * The modifier check reads PSI, so it runs inside a read action.
   */
  private static boolean isPrivate(PsiMethod method) {
    return ReadAction.compute(() -> method.hasModifierProperty(PsiModifier.PRIVATE));
  }

  /**
   * Refreshes the derived values and returns a copy, unlike getAllSelectedMethods and getClasses,
   * which return the field itself.
   */
  public List<String> getIncludeGoals() {
    updateDerivedValues();
    return new ArrayList<>(includeGoals);
  }

  @Nullable
  public com.intellij.openapi.module.Module getModule() {
    return getConfigurationModule().getModule();
  }

  @Nullable
  public com.intellij.openapi.module.Module getModuleOrDefaultTo(ActionTargets actionTargets) {
    // Prefers the usable module derived from the configured module; only when none is configured
    // does it use the targets' module, which may also be absent.
    return Optional.ofNullable(getUseableModule()).orElse(actionTargets.getModule().orElse(null));
  }

  /**
   * Returns the configured module unless it is a Gradle module without non-test source roots. In
   * that case it looks for a module with source roots whose name ends with the Gradle name plus
   * '.main', so a rootless 'proj.app.test' leads to a search for a name ending in 'proj.app.main';
   * if none is found the configured module is kept.
   */
  @Nullable
  private com.intellij.openapi.module.Module getUseableModule() {
    com.intellij.openapi.module.Module module = getModule();
    if (   module == null
        || !getBuildToolDetector().isGradleModule(module)
        || isModuleJavaSourceRoot(module)) return module;
    String gradleModuleName = getGradleModuleName(module);
    ModuleManager moduleManager = ModuleManager.getInstance(getProject());
    return moduleManager.moduleGraph().getNodes().stream()
        .filter(this::isModuleJavaSourceRoot)
        .filter(m -> m.getName().endsWith(gradleModuleName + ".main"))
        .findFirst()
        .orElse(module);
  }

  /**
   * For a Gradle module without source roots every '.test' in the name is removed; other modules
   * keep their full name.
   */
  private String getGradleModuleName(Module module) {
    return (isModuleJavaSourceRoot(module) || !getBuildToolDetector().isGradleModule(module))
            ? module.getName()
            : module.getName().replace(".test", "");
  }

  @VisibleForTesting
  boolean isModuleJavaSourceRoot(com.intellij.openapi.module.Module module) {
    // getSourceRoots(false) leaves test roots out, so a module with only test sources counts as
    // having none.
    return ModuleRootManager.getInstance(module).getSourceRoots(false).length != 0;
  }

  /**
   * Determines the {@link BuildSystemResolver} for this configuration.
   *
   * @return build tool detector
   */
  @VisibleForTesting
  BuildSystemResolver getBuildToolDetector() {
    // Creates a new resolver on each call; kept package-visible and marked for testing so it can
    // be replaced.
    return new BuildSystemResolver();
  }

  public void setModule(@Nullable Module module) {
    getConfigurationModule().setModule(module);
  }

  public void setSelectedModule(Module module) {
    this.selectedModule = module;
  }

  public Module getSelectedModule() {
    if (selectedModule == null) {
      return getModule();
    }
    return selectedModule;
  }

  /**
   * Refreshes derived values, then returns the field itself rather than a copy.
   */
  public List<String> getAllSelectedMethods() {
    updateDerivedValues();
    return selectedMethods;
  }

  public List<String> getClasses() {
    updateDerivedValues();
    return classes;
  }

  public List<String> getSelectedElements() {
    return settings.getSelectedElements();
  }

  public String getGuiScope() {
    return settings.getGuiScope();
  }

  public void setGuiScope(String guiScope) {
    settings.setGuiScope(guiScope);
  }

  public void setSelectedElements(List<String> selectedElements) {
    settings.setSelectedElements(selectedElements);
  }

  public void setVmParameters(@Nullable String vmParameters) {
    settings.setJvmArgs(vmParameters);
  }

  public String getVmParameters() {
    return settings.getJvmArgs();
  }

  @Override
  public void setEnvs(Map<String, String> envs) {
    settings.setEnvironmentVariables(envs);
  }

  public Map<String, String> getEnvs() {
    return settings.getEnvironmentVariables();
  }

  @Override
  public void setPassParentEnvs(boolean passParentEnvs) {
    settings.setIncludeSystemEnvironmentVariables(passParentEnvs);
  }

  public boolean isPassParentEnvs() {
    return settings.isIncludeSystemEnvironmentVariables();
  }

  @Override
  public Collection<com.intellij.openapi.module.Module> getValidModules() {
    // Every module of the project is offered as a valid choice.
    return Arrays.asList(ModuleManager.getInstance(getProject()).getModules());
  }

  @Override
  public void setProgramParameters(@Nullable String value) {
    // Program parameters are not used; the value is ignored.
  }

  @Override
  @Nullable
  public String getProgramParameters() {
    // Program parameters are not used.
    return null;
  }

  @Override
  public void setWorkingDirectory(@Nullable String value) {
    // The working directory is not used; the value is ignored.
  }

  @Nullable
  @Override
  public String getWorkingDirectory() {
    // The working directory is not used.
    return null;
  }

  /**
   * update whether tests are generated in Skeleton Test Only mode
   *
   * @param skeletonTestOnly if this is true only skeleton tests will be generated
   */
  public void updateSkeletonTestOnly(Boolean skeletonTestOnly) {
    updateSkeletonTestOnly(skeletonTestOnly, false);
  }

  /**
   * update whether tests are generated in Skeleton Test Only mode
   *
   * @param skeletonTestOnly if this is true only skeleton tests will be generated
   * @param force if this is true any update is forced, even if the "new" value is the same as the old value
   */
  public void updateSkeletonTestOnly(Boolean skeletonTestOnly, boolean force) {
    // Renames only when the flag changes or force is set; a name that is neither a placeholder nor
    // generated is still kept by updateName.
    if (settings.getSkeletonTestOnly() != skeletonTestOnly || force) {
      settings.setSkeletonTestOnly(skeletonTestOnly);
      setName(updateName());
    }
  }

  public boolean getSkeletonTestOnly() {
    return settings.getSkeletonTestOnly();
  }
}
