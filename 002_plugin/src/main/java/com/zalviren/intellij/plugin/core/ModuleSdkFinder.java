/*
 * Looks up the SDK configured for a module through its root manager; the result is whatever that
 * manager reports, possibly none.
 */
package com.zalviren.intellij.plugin.core;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;

public final class ModuleSdkFinder {
    public static Sdk getSdk2(Module module) {
        ModuleRootManager moduleRootManager;
        moduleRootManager = ModuleRootManager.getInstance(module);
        return moduleRootManager.getSdk();
    }
}
