/*
 * Checks the Write Tests run configuration. It covers storing the editor's fields, turning a scope
 * and selected elements into goals, reusing a configuration for the same targets, and how far a
 * run gets before the licence stops it. Before each test, Calc.java is written from
 * WriteTestsRunTest's source and the folder is opened as a project. The first module and the
 * demo.Calc class are kept in fields. After each test, the project is closed and the application
 * exited and reset.
 */
package com.zalviren.intellij.plugin.runconfigurations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.intellij.plugin.actions.notices.ActionTargets;
import com.zalviren.intellij.plugin.core.PsiMethodFinder;
import com.zalviren.intellij.plugin.core.PsiTargetResolver;
import com.zalviren.intellij.plugin.runconfigurations.ui.CoverRunConfigurationSettingsEditor;
import com.zalviren.intellij.plugin.telemetry.PsiElementCollector;
import com.intellij.execution.RunManager;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.jdom.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Captured;
import standin.Components;
import standin.Launcher;

/** The rules of the Write Tests run configuration, and what its run does behind the first licence check. */
class CoverRunConfigurationTest {
  /**
   * A method reference made of class demo.Calc, method add and the JVM descriptor (II)I, which
   * takes two ints and returns an int.
   */
  private static final String ADD = "demo.Calc.add:(II)I";

  @TempDir
  Path folder;
  private Project project;
  private Module module;
  private PsiClass calc;

  @BeforeEach
  void openTheProject() throws Exception {
    Files.createDirectories(folder.resolve("src/main/java/demo"));
    Files.writeString(folder.resolve("src/main/java/demo/Calc.java"), WriteTestsRunTest.CALC);
    project = ProjectManager.getInstance().loadAndOpenProject(folder);
    module = ModuleManager.getInstance(project).getModules()[0];
    calc = JavaPsiFacade.getInstance(project).findClass("demo.Calc", GlobalSearchScope.projectScope(project));
  }

  @AfterEach
  void close() {
    ProjectManager.getInstance().closeProject(project);
    ApplicationManager.getApplication().exit();
    ApplicationManager.reset();
  }

  /**
   * Builds a configuration from the type's first factory with the opened module, a GUI scope such
   * as method, class or package, and target names. A target is a class name, a method reference,
   * or an empty string for the root package.
   */
  private CoverRunConfiguration configuration(String scope, String... targets) {
    final CoverRunConfiguration configuration = ((CoverConfigurationFactory) CoverConfigurationType.getInstance()
        .getConfigurationFactories()[0]).createCoverRunConfiguration(project);
    configuration.setModule(module);
    configuration.setGuiScope(scope);
    configuration.setSelectedElements(List.of(targets));
    return configuration;
  }

  @Test
  void theEditorsFieldsAreStoredWithTheConfigurationAndReadBack() throws Exception {
    final CoverRunConfiguration configuration = configuration("method", ADD);
    final CoverRunConfigurationSettingsEditor editor = new CoverRunConfigurationSettingsEditor(configuration);
    // Any text field is used for VM options and a field other than that one for environment
    // variables; the values read back show which is which.
    final JTextField vmOptions = Components.find(editor.getComponent(), JTextField.class, field -> true);
    vmOptions.setText("-Xmx512m");
    // A=1;B=x=y separates variables with ; and splits each at its first =, so B's value is x=y.
    Components.find(editor.getComponent(), JTextField.class, field -> field != vmOptions).setText("A=1;B=x=y");
    Components.find(editor.getComponent(), JCheckBox.class, box -> box.getText().contains("skeleton")).doClick();
    editor.applyTo(configuration);
    // The configuration is written to an XML element and read into a new class-scope
    // configuration, so the method scope and target must come from the stored element.
    final Element stored = new Element("configuration");
    configuration.writeExternal(stored);
    final CoverRunConfiguration read = configuration("class");
    read.readExternal(stored);
    assertEquals("-Xmx512m", read.getVmParameters());
    assertEquals(Map.of("A", "1", "B", "x=y"), read.getEnvs());
    assertTrue(read.isPassParentEnvs());
    assertEquals("method", read.getGuiScope());
    assertEquals(List.of(ADD), read.getSelectedElements());
    assertTrue(read.getSkeletonTestOnly());
    assertEquals(module, read.getModule());
  }

  @Test
  void theEditorKeepsAnEmptySelectionAndEmptyTargetsOfAClassAreNothingSelected() throws Exception {
    // Package scope with an empty target means the root package. Applying the editor keeps that
    // selection, and its only goal is add.
    final CoverRunConfiguration rootPackage = configuration("package", "");
    new CoverRunConfigurationSettingsEditor(rootPackage).applyTo(rootPackage);
    assertEquals(List.of(ADD), rootPackage.getIncludeGoals());
    final CoverRunConfiguration forClass = configuration("class", "demo.Calc");
    final CoverRunConfigurationSettingsEditor editor = new CoverRunConfigurationSettingsEditor(forClass);
    // Clearing the class field leaves a class scope with no target. The goal list is then empty,
    // and computing it shows a Nothing selected notification.
    Components.find(editor.getComponent(), JTextField.class, field -> field.getText().equals("demo.Calc")).setText("");
    editor.applyTo(forClass);
    final String output = Captured.stdout(() -> assertEquals(List.of(), forClass.getIncludeGoals()));
    assertTrue(output.contains("[notification] INFORMATION Nothing selected: Choose a class to write tests for."),
        output);
  }

  @Test
  void privateMethodsAreNoGoals() {
    final CoverRunConfiguration configuration = configuration("class", "demo.Calc");
    // getIncludeGoals leaves out the private twice, while getAllSelectedMethods lists add and then
    // twice.
    assertEquals(List.of(ADD), configuration.getIncludeGoals());
    assertEquals(List.of(ADD, "demo.Calc.twice:(I)I"), configuration.getAllSelectedMethods());
  }

  @Test
  void aConfigurationIsReusedForTheSameTargetsOnly() {
    // Selecting the class first creates a configuration named for that class. Once it is marked
    // non-temporary, a skeleton request for the same class returns the same object and renames it,
    // while a method selection gets a different configuration.
    final CoverRunConfigurationManager manager = new CoverRunConfigurationManager(project);
    final CoverRunConfiguration forClass = Launcher.onEdt(() -> manager.findOrCreateConfiguration(targets(calc), false));
    assertEquals("Write Tests for class Calc", forClass.getName());
    RunManager.getInstance(project).getSelectedConfiguration().setTemporary(false);
    assertSame(forClass, Launcher.onEdt(() -> manager.findOrCreateConfiguration(targets(calc), true)));
    assertEquals("Write Skeleton Tests for class Calc", forClass.getName());
    assertNotSame(forClass, Launcher.onEdt(() -> manager.findOrCreateConfiguration(targets(calc.getMethods()[0]),
        false)));
  }

  /**
   * Builds action targets as the project view popup would: an event for WriteTestsAction whose
   * data context holds the project, the one selected element and the module.
   */
  private ActionTargets targets(PsiElement selected) {
    final AnActionEvent event = AnActionEvent.createFromAnAction(new com.zalviren.intellij.plugin.actions
        .WriteTestsAction(), null, "ProjectViewPopup", DataContext.of(Map.<DataKey<?>, Object>of(CommonDataKeys.PROJECT, project,
        LangDataKeys.PSI_ELEMENT_ARRAY, new PsiElement[] {selected}, LangDataKeys.MODULE, module)));
    return new ActionTargets(new PsiMethodFinder(), ModuleUtil::findModuleForPsiElement, event,
        new PsiElementCollector(DataManager.getInstance()), PsiTargetResolver::forProject);
  }

  @Test
  void behindThePreparationsLicenceCheckTheRunStopsAtTheTasksLicenceChecks() {
    final CoverRunConfiguration configuration = configuration("method", ADD);
    final String output = Captured.stdout(() -> {
      // The run state is executed with the default run executor on the event dispatch thread, and
      // waitForTasks lets background tasks finish before capture ends. The output then shows the
      // tool window opening and the run stopping at the licence key screen with
      // LicenseFileNotFoundMessage.
      Launcher.onEdt(() -> new CoverRunState(configuration).execute(DefaultRunExecutor.getRunExecutorInstance(), null));
      Launcher.waitForTasks();
    });
    assertTrue(output.contains("[toolwindow] Diffblue Cover: Unnamed"), output);
    assertTrue(output.contains("event License Key Screen Open"), output);
    assertTrue(output.contains("LicenseFileNotFoundMessage"), output);
  }
}
