// Stand-in for the test-generation engine: what the older API is asked to do: the module, the methods (identifiers
// pkg.Cls.m:(I)V), the name templates and the JUnit version; the other options change nothing in the stand-in.
package com.zalviren.cover.api;

import com.zalviren.cover.backend.Backend;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.tir2jdt.testframeworks.JUnitVersion;

import java.nio.file.Path;
import java.util.List;

public class CoverConfig {
  private final ModuleReference module;
  private final List<String> methods;
  private final String classNameTemplate;
  private final String methodNameTemplate;
  private final JUnitVersion junitVersion;

  @SuppressWarnings("checkstyle:ParameterNumber")
  public CoverConfig(Backend backend, ModuleReference module, Path configPath, List<String> methods,
                     boolean verbose, boolean skeletonTests, boolean showComments, boolean computeCoverageDelta,
                     String classNameTemplate, String methodNameTemplate, boolean inlineImmediateValues,
                     boolean inlineChainedMemberAccesses, boolean inlineArrangeIntoAct, boolean inlineActIntoAssert,
                     boolean inlineMethodInvocationFromConstructor, boolean generateBoilerplate,
                     JUnitVersion junitVersion, Path pluginPath) {
    this.module = module;
    this.methods = List.copyOf(methods);
    this.classNameTemplate = classNameTemplate;
    this.methodNameTemplate = methodNameTemplate;
    this.junitVersion = junitVersion;
  }

  public ModuleReference getModule() {
    return module;
  }

  public List<String> getMethods() {
    return methods;
  }

  public String getClassNameTemplate() {
    return classNameTemplate;
  }

  public String getMethodNameTemplate() {
    return methodNameTemplate;
  }

  public JUnitVersion getJUnitVersion() {
    return junitVersion;
  }
}
