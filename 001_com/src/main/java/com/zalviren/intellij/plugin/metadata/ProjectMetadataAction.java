/*
 * Logs a dump of the open project's structure to the "METADATA" logger when the action runs. It
 * logs the project-wide class roots and the project SDKs. Then, for each module, it logs the
 * module type, its dependencies, its class roots tagged as SDK or library, and its own SDK. Last,
 * it logs any selected PSI elements together with the module each belongs to. Everything goes to
 * the log; nothing in the project is changed.
 */
package com.zalviren.intellij.plugin.metadata;

import com.zalviren.intellij.plugin.experimental.ExperimentalAction;
import com.zalviren.intellij.plugin.module.SdkLookup;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProjectMetadataAction extends ExperimentalAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {

    log.info(" -- Project Metadata Dump -- ");
    log.info(" -- Project Class Roots");
    Project    project = e.getProject();
    // recursively() also pulls in the order entries of dependent modules, so these roots cover the
    // whole dependency graph. Arrays.asList wraps the returned array only so that forEach can be
    // used.
    List<VirtualFile> projectClassRoots = Arrays.asList(OrderEnumerator.orderEntries(project)
      .recursively()
      .getClassesRoots());
    projectClassRoots.forEach(clz -> log.info(clz.toString()));
    log.info(" -- Project Modules");

    log.info(" -- Project SDKs");
    List<Sdk> sdks = SdkLookup.getProjectSdks(e.getProject());
    // A null entry in the SDK list is logged as missing information, and its return leaves only
    // this lambda call, so the remaining SDKs are still logged.
    sdks.forEach(sdk -> {
        if (sdk == null) {
          log.info("NO SDK INFORMATION!!!");
          return;
        }
        log.info("Sdk: " + sdk.getName());
        log.info("Version: " + sdk.getVersionString());
        log.info("HOME: " + sdk.getHomePath());
    });

    List<Module> modules = Arrays.asList(ModuleManager.getInstance(project).getModules());
    modules.forEach(module -> {
      log.info("\n");
      log.info(module.toString());

      log.info("-- Module Type");
      log.info(ModuleType.get(module).toString());

      List<Module> dependencies = Arrays.asList(ModuleRootManager.getInstance(module).getDependencies());
      log.info(" -- Module Dependencies");
      dependencies.forEach(m -> log.info(m.toString()));

      // The same module is enumerated three times: once unfiltered, once SDK-only and once
      // library-only. The two filtered lists are used only to label entries of the unfiltered one.
      List<VirtualFile> classRoots = Arrays.asList(OrderEnumerator.orderEntries(module)
        .recursively()
        .getClassesRoots());
      List<VirtualFile> sdkClassRoots = Arrays.asList(OrderEnumerator.orderEntries(module)
        .recursively()
        .sdkOnly()
        .getClassesRoots());
      List<VirtualFile> libClassRoots = Arrays.asList(OrderEnumerator.orderEntries(module)
        .recursively()
        .librariesOnly()
        .getClassesRoots());

      log.info(" -- Module Class Roots");
      classRoots.forEach(classRoot -> {
        // The SDK test comes first, so a root found in both filtered lists is labelled "SDK:". A
        // root found in neither, such as a module output, is printed with a blank tag.
        if (sdkClassRoots.contains(classRoot)) {
          log.info("SDK: " + classRoot);
          return;
        }
        if (libClassRoots.contains(classRoot)) {
          log.info("LIB: " + classRoot);
          return;
        }
        log.info("   : " + classRoot);
      });


      log.info(" -- Module SDK");
      Sdk sdk = SdkLookup.getModuleSdk(module);
      if (sdk == null) {
        log.info("NO SDK INFORMATION!!!");
        // This return leaves only the current module's lambda. The loop goes on with the next
        // module, and since the SDK is the last thing logged, nothing else is skipped.
        return;
      }
      log.info("Sdk: " + sdk.getName());
      log.info("Version: " + sdk.getVersionString());
      log.info("HOME: " + sdk.getHomePath());

    });

    // The null check guards the later Arrays.asList call, which reads the same data key a second
    // time.
    if (e.getData(LangDataKeys.PSI_ELEMENT_ARRAY) != null) {
      log.info(" -- Selection");

      List<PsiElement> selected = Arrays.asList(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY));
      selected.forEach(t -> {
        log.info(t.toString());
        log.info(ModuleUtil.findModuleForPsiElement(t).toString());
      });

    }
  }

    /**
     * The logger uses the fixed category "METADATA", not the class name, so all of this output
     * shares one category.
     */
    private static final Logger log = Logger.getInstance("METADATA");


    public ProjectMetadataAction() {
      // The label string goes to the ExperimentalAction constructor.
      super("Log Project Metadata");
    }

}
