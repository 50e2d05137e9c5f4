/*
 * Wraps IntelliJ lookups for a module's external dependency modificator, a module's root manager
 * and a project's module manager. hasModificator relies on findModificator, which takes the first
 * registered ExternalDependencyModificator extension that supports the module.
 */
package com.zalviren.intellij.plugin.refactor;

import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.environment.DisposedAssetMessage;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.intellij.externalSystem.ExternalDependencyModificator;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.serviceContainer.AlreadyDisposedException;

import java.util.List;
import java.util.Optional;

/**
 * Functions for working with module dependencies.
 */
public final class ModuleDependencies {
    /*
     * Methods in this class that call IntelliJ APIs turn AlreadyDisposedExceptions
     * into BaseExceptions with a DisposedAssetMessage.
     */

    public static boolean hasModificator(final Project project,
                                         final com.intellij.openapi.module.Module module) {
        // Can throw the same BaseException as findModificator when the lookup meets an
        // AlreadyDisposedException.
        return findModificator(project, module).isPresent();
    }

    public static Optional<ExternalDependencyModificator> findModificator(final Project project,
                                                                          final com.intellij.openapi.module.Module module) {
        // Returns empty at once only when both the project and the module report disposed;
        // otherwise the lookup is tried.
        if (project.isDisposed() && module.isDisposed()) {
            return Optional.empty();
        }
        try {
            final List<ExternalDependencyModificator> modifiers = ExternalDependencyModificator.EP_NAME.getExtensionList(project);
            return modifiers.stream()
                    .filter(modificator -> !module.isDisposed() && modificator.supports(module))
                    .findFirst();
        } catch (NullPointerException e) {
            // A NullPointerException during the search yields empty, the same result as finding no
            // supporting modificator.
            return Optional.empty();
        } catch (AlreadyDisposedException e) {
            // Unlike the two getters below, this uses the fixed StringDecryptor constant rather
            // than the exception's own message.
            throw new BaseException(new DisposedAssetMessage(StringDecryptor.DISPOSED_ASSET_MESSAGE));
        }
    }

    public static ModuleRootManager getRootManager(final com.intellij.openapi.module.Module module) {
        try {
            return ModuleRootManager.getInstance(module);
        } catch (AlreadyDisposedException e) {
            throw new BaseException(new DisposedAssetMessage(e.getMessage()));
        }
    }

    public static ModuleManager getModuleManager(final Project project) {
        try {
            return ModuleManager.getInstance(project);
        } catch (AlreadyDisposedException e) {
            throw new BaseException(new DisposedAssetMessage(e.getMessage()));
        }
    }
}
