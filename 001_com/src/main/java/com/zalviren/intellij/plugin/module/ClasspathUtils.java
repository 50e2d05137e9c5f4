package com.zalviren.intellij.plugin.module;

import com.zalviren.intellij.plugin.command.ActionRunner;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.OrderRootsEnumerator;
import com.intellij.openapi.vfs.VirtualFile;
import com.sun.jna.Platform;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClasspathUtils {
    private static final Logger log = LoggerFactory.getLogger(ClasspathUtils.class);

    public static URL[] getClasspathUrls(Module module) {
        module = toTestModule(module);
        final OrderRootsEnumerator enumerator = OrderEnumerator.orderEntries(module).classes();

        String[] classpath = new ActionRunner(module.getProject()).runRead(enumerator::getUrls);

        return Arrays.stream(classpath)
                .map(ClasspathUtils::toUrl)
                    .filter(Objects::nonNull)
                .toArray(URL[]::new);
    }

    /**
     * Unlike getClasspathWithoutSdk, SDK roots stay in this list, and dependencies are followed
     * recursively.
     */
    public static List<String> getRecursiveClasspath(Module module) {
        module = toTestModule(module);
        return collectClassRoots(OrderEnumerator.orderEntries(module).recursively());
    }

    /**
     * For "app.main" it looks up "app.test" and returns that module if it exists; any other name,
     * or a missing test module, returns the input unchanged.
     */
    private static Module toTestModule(Module module) {
        String name = module.getName();
        if (!name.endsWith(".main")) {
            return module;
        }

        String testName = replaceSuffix(name, ".main", ".test");
        ModuleManager moduleManager = ModuleManager.getInstance(module.getProject());
        Module testModule = moduleManager.findModuleByName(testName);
        if (testModule != null) {
            return testModule;
        }

        return module;
    }

    /**
     * Throws IllegalArgumentException when the old suffix is absent, but toTestModule calls it
     * only after its own endsWith check.
     */
    private static String replaceSuffix(String string, String old, String suffix) {
        if (!string.endsWith(old)) {
            throw new IllegalArgumentException();
        }

        String testName = string.substring(0, string.length()-old.length()) + suffix;

        return testName;
    }

    public static List<String> getClasspathWithoutSdk(Module module, boolean includeModuleOutput)
    {
        OrderEnumerator enumerator = OrderEnumerator.orderEntries(module).
                recursively();
        return ClasspathUtils.collectClassRoots(enumerator.withoutSdk());
    }

    private static String stripJarSeparator(String url) {
        return url.replace("!/", "");
    }

    /**
     * Converts classpaths and modulepaths to URLs.
     */
    private static URL toUrl(String path) {
        if (path.contains("jar://")) {
            String url = path.replace("jar://", Platform.isWindows() ? "file:/" : "file://");
            url = stripJarSeparator(url);
            try {
                return new URL(url);
            } catch (MalformedURLException e) {
                log.warn(Messages.test_classpath_invalid_url, url, e);
                return null;
            }
        }

        if (path.contains("file:/")) {
            // Only spaces are escaped here; URI.create throws an unchecked
            // IllegalArgumentException on other illegal characters, and nothing in this method
            // catches it.
            String url = path.replace(" ", "%20");
            if (Platform.isWindows())
                url = url.replace("file://", "file:/");
            Path p = Paths.get(URI.create(url));
            if (Files.isDirectory(p) && !url.endsWith("/"))
                url += '/';
            try {
                return new URL(url);
            } catch (MalformedURLException e) {
                log.warn(Messages.test_classpath_invalid_url, url, e);
                return null;
            }
        }

        // jrt:// entries are skipped.
        if (path.contains("jrt://"))
            return null;

        try {
            return new URL(path);
        } catch (MalformedURLException e) {
            log.warn(Messages.test_classpath_invalid_url, path, e);
            return null;
        }
    }

    /**
     * Rewrites a "home!/module" path to "home/jmods/module.jmod", e.g. "/opt/jdk!/java.base" gives
     * "/opt/jdk/jmods/java.base.jmod". URL-prefixed paths, paths that start or end with "!/" (such
     * as "/lib/a.jar!/"), paths without "!/", and paths holding a second "!/" are returned
     * unchanged.
     */
    private static String toJmodPath(String path) {
        if (path.startsWith("jar://") || path.startsWith("file:/") || path.startsWith("jrt://")) {
            return path;
        }

        if (path.startsWith("!/") || path.endsWith("!/") || !path.contains("!/")) {
            return path;
        }

        final String newStem = path.replaceFirst("!/", "/jmods/");
        final String jmodPath = newStem + ".jmod";

        if (jmodPath.contains("!/")) {
            return path;
        }

        return jmodPath;
    }

    private static List<String> collectClassRoots(OrderEnumerator enumerator) {
        return Arrays.stream(enumerator.getClassesRoots())
                .map(VirtualFile::getPath)
                .map(ClasspathUtils::toJmodPath)
                .map(ClasspathUtils::stripJarSeparator)
                .collect(Collectors.toList());
    }

    private ClasspathUtils() {
    }
}
