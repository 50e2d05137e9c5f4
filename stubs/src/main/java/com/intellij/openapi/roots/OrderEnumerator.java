// Stand-in for the IntelliJ platform: the class path of modules, in order: the JDK's modules, the module outputs
// (target/classes, target/test-classes), the libraries.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.JavaModule;
import standin.Jdk;

/**
 * Roots come in a fixed order: the JDK's class roots, then each module's main and test output,
 * then its library jars, with duplicates dropped. Only getClassesRoots drops roots missing on
 * disk. Unlike IntelliJ, classes() returns this same enumerator rather than a separate roots
 * enumerator.
 */
public class OrderEnumerator implements OrderRootsEnumerator {
  private final List<Module> modules;
  private boolean sdk = true;
  private boolean outputs = true;
  private boolean libraries = true;

  private OrderEnumerator(List<Module> modules) {
    this.modules = modules;
  }

  public static OrderEnumerator orderEntries(Module module) {
    return new OrderEnumerator(List.of(module));
  }

  public static OrderEnumerator orderEntries(Project project) {
    return new OrderEnumerator(Arrays.asList(ModuleManager.getInstance(project).getModules()));
  }

  /** Modules depend on no other module here, so this adds nothing. */
  public OrderEnumerator recursively() {
    return this;
  }

  public OrderEnumerator withoutSdk() {
    sdk = false;
    return this;
  }

  public OrderEnumerator withoutLibraries() {
    libraries = false;
    return this;
  }

  public OrderEnumerator sdkOnly() {
    outputs = libraries = false;
    return this;
  }

  public OrderEnumerator librariesOnly() {
    outputs = sdk = false;
    return this;
  }

  public OrderRootsEnumerator classes() {
    return this;
  }

  public VirtualFile[] getClassesRoots() {
    return Arrays.stream(getRoots()).filter(root -> Files.exists(root.toNioPath())).toArray(VirtualFile[]::new);
  }

  @Override
  public VirtualFile[] getRoots() {
    final List<VirtualFile> roots = new ArrayList<>(sdk ? Jdk.INSTANCE.classRoots() : List.of());
    for (Module module : modules) {
      if (outputs) {
        roots.add(new VirtualFile(((JavaModule) module).output(false)));
        roots.add(new VirtualFile(((JavaModule) module).output(true)));
      }
      if (libraries) {
        ((JavaModule) module).libraries().forEach(jar -> roots.add(new VirtualFile(jar, "jar", "")));
      }
    }
    return roots.stream().distinct().toArray(VirtualFile[]::new);
  }

  @Override
  public String[] getUrls() {
    return Arrays.stream(getRoots()).map(VirtualFile::getUrl).toArray(String[]::new);
  }
}
