package com.zalviren.intellij.plugin.core;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Retrieves the classpath values from an IntelliJ module
 */
public final class ModuleClasspath {

    public static List<String> getClasspathRoots(Module module) {
        return toPaths(createOrderEnumerator(module));
    }

    public static List<String> getClasspathRootsWithoutLibraries(Module module) {
        return toPaths(createOrderEnumerator(module).withoutLibraries());
    }

    private static OrderEnumerator createOrderEnumerator(Module module) {
        ModuleManager moduleManager = ModuleManager.getInstance(module.getProject());
        new ProjectModuleLocator();
        module = ProjectModuleLocator.findTestModuleFor(moduleManager, module);
        return OrderEnumerator.orderEntries(module)
            .recursively()
            .withoutSdk();
    }

    private static String stripJarSeparator(String path) {
        return path.replace("!/", "");
    }

    private static String normalizeRootPath(String path) {
        // Paths with a URL-style prefix are kept as they are
        if (path.startsWith("jar://") || path.startsWith("file:/")) {
            return path;
        }
        // A separator only at the start or end is kept as it is
        if (path.startsWith("!/") || path.endsWith("!/")) {
            return path;
        }
        if (path.startsWith("jrt://")) {
            return path;
        }
        // No inner separator: nothing to convert
        if (!(path.contains("!/")) || path.startsWith("!/")) {
            return path;
        }
        // Map the inner separator onto the matching entry in the jmods folder
        String pathToAdd = path.replaceFirst("!/", "/jmods/") + ".jmod";
        // More than one separator: keep the original path
        if (pathToAdd.contains("!/")) {
            return path;
        }
        return pathToAdd;
    }

    private static List<String> toPaths(OrderEnumerator orderEnumerator) {
        return Arrays.stream(orderEnumerator.getClassesRoots())
            .map(VirtualFile::getPath)
            .map(ModuleClasspath::normalizeRootPath)
            .map(ModuleClasspath::stripJarSeparator)
            .collect(Collectors.toList());
    }
}
