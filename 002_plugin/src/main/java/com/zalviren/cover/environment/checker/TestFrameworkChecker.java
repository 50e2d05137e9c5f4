package com.zalviren.cover.environment.checker;

import com.zalviren.cover.commons.classloading.Classpath;
import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.dependency.Dependency;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.detection.DetectionFacts;
import com.zalviren.cover.message.environment.TestFrameworkMissingMessage;
import com.zalviren.cover.message.refactoring.AddDependencyPrimitive;
import com.zalviren.cover.preparation.ClasspathResolver;

import java.util.List;

/**
 * Checks that the class path holds a test framework (JUnit) for the tests written; when it has none, the problem of
 * the class path carries its fix: JUnit Jupiter added to the build file of the project's build tool.
 */
public final class TestFrameworkChecker extends Checker {
  /** The test framework a module without one is given. */
  public static final Dependency JUNIT = new Dependency("org.junit.jupiter", "junit-jupiter", "5.10.2", "test");

  public TestFrameworkChecker() {
    super(builder().requires(CommonsFacts.SELECTED_CLASSPATH, DetectionFacts.BUILD_TOOL));
  }

  @Override
  protected void detect(final FactStore facts, final Object context) {
    final Classpath classpath = CommonsFacts.SELECTED_CLASSPATH.find(facts).get();
    if (ClasspathResolver.detectJUnitVersion(classpath.toUrls()).isEmpty()) {
      ((Context) context).reportProblem(CommonsFacts.SELECTED_CLASSPATH, classpath, new TestFrameworkMissingMessage(
          new AddDependencyPrimitive(DetectionFacts.BUILD_TOOL.find(facts).get(), List.of(JUNIT))));
    }
  }
}
