// Stand-in for the IntelliJ platform: the type of a module (always a Java module here).
package com.intellij.openapi.module;

public class ModuleType<T> {
  private static final ModuleType<Object> JAVA = new ModuleType<>();

  public static ModuleType<?> get(Module module) {
    return JAVA;
  }

  public String getId() {
    return "JAVA_MODULE";
  }

  @Override
  public String toString() {
    return getId();
  }
}
