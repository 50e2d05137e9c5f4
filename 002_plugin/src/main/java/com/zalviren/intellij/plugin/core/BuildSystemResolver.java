/*
 * Names a module's build system from its external system ID, for display and for detecting Gradle
 * modules. An empty Optional gives "No Module" and a module without an ID gives "IntelliJ".
 * Otherwise the ID is lowercased with its first letter capitalized, so "GRADLE" becomes "Gradle".
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.cover.logging.LoggerFactory2;
import com.intellij.openapi.externalSystem.ExternalSystemModulePropertyManager;
import com.intellij.openapi.module.Module;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class BuildSystemResolver {

    private static final Logger logger = LoggerFactory2.getLogger(BuildSystemResolver.class);

    public final String resolve(Optional<Module> module) {
        return module.map(this::getBuildSystemName).orElse("No Module");
    }

    private String getBuildSystemName(Module module) {
        final String externalSystemId = ExternalSystemModulePropertyManager.getInstance(module).getExternalSystemId();
        if (externalSystemId == null) {
            return "IntelliJ";
        } else {
            return StringUtils.capitalize(externalSystemId.toLowerCase());
        }
    }
    /**
     * Compares against the normalized name, so an ID of gradle in any letter case matches; a
     * module with no external system yields "IntelliJ" and returns false.
     */
    public final boolean isGradleModule(Module module) {
        return getBuildSystemName(module).equals("Gradle");
    }
}
