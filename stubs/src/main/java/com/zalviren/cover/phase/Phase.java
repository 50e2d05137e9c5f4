// Stand-in for the test-generation engine: one written test method, for one method under test: its test class, the
// method's class and identifier, and the source to merge into the test class.
package com.zalviren.cover.phase;

import com.zalviren.combiner.patch.TestCombination;
import com.zalviren.combiner.spec.TestSpecification;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.model.GeneratedTest;

public class Phase implements GeneratedTest {
  private final TestSpecification specification;
  private Throwable cause;

  public Phase(TestSpecification specification) {
    this.specification = specification;
  }

  private MethodReference method() {
    return specification.getTargetMethods().get(0);
  }

  /** What the run is doing: the method under test. */
  public String statusText() {
    return method().toDisplayString();
  }

  public TestSpecification getTestSpecification() {
    return specification;
  }

  @Override
  public TestCombination getCombination() {
    return specification;
  }

  @Override
  public String getTestClassName() {
    return specification.getTestClassName();
  }

  @Override
  public String getClassUnderTest() {
    return method().getClassName().replace('$', '.');
  }

  @Override
  public String getMethodUnderTest() {
    return method().toIdentifier();
  }

  @Override
  public void reportError(Throwable error) {
    this.cause = error;
  }

  public Throwable getCause() {
    return cause;
  }
}
