/*
 * Reads module SDKs from ModuleRootManager and also acts as a no-op ModuleChangeListener, which
 * ModuleBuildTask uses by default.
 */
package com.zalviren.intellij.plugin.module;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class SdkLookup implements ModuleChangeListener {
    public static Sdk getModuleSdk(Module module) {
        return ModuleRootManager.getInstance(module).getSdk();
    }

    /**
     * Holds one entry per module in ModuleManager order, so an SDK shared by several modules
     * repeats and a module without an SDK gives null.
     */
    public static List<Sdk> getProjectSdks(Project project) {
        return Arrays.stream(ModuleManager.getInstance(project).getModules())
                .map(SdkLookup::getModuleSdk)
                .collect(Collectors.toList());
    }

    @Override
    public void onModuleChanged(Module module) {
    }
}
