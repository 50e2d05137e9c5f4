/*
 * Callback that receives a module whose classpath changed after a build.
 */
package com.zalviren.intellij.plugin.module;

import com.intellij.openapi.module.Module;

public interface ModuleChangeListener {
    void onModuleChanged(Module module);
}
