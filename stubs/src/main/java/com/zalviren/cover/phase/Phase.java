// Stand-in for the test-generation engine: one written test method, for one method under test: its test class, the
// method's class and identifier, and the source to merge into the test class; the module of the code under test, the
// results recorded for the method so far and the outcome of writing it.
package com.zalviren.cover.phase;

import com.zalviren.combiner.config.GenerationConfig;
import com.zalviren.combiner.patch.TestCombination;
import com.zalviren.combiner.spec.TestSpecification;
import com.zalviren.cover.commons.reflect.MethodGroup;
import com.zalviren.cover.commons.reflect.MethodReference;
import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.generation.TestInput;
import com.zalviren.cover.model.GeneratedTest;
import com.zalviren.cover.results.MethodResult;

public class Phase implements GeneratedTest, TestInput {
  private final TestSpecification specification;
  private final ModuleReference target;
  private Throwable cause;
  private TestMethodResults results = new TestMethodResults();
  private MethodResult outcome;

  public Phase(TestSpecification specification) {
    this(specification, null);
  }

  public Phase(TestSpecification specification, ModuleReference target) {
    this.specification = specification;
    this.target = target;
  }

  private MethodReference method() {
    return specification.getTargetMethods().get(0);
  }

  /** What the run is doing: the method under test. */
  public String statusText() {
    return method().toDisplayString();
  }

  @Override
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

  @Override
  public void setCause(Throwable cause) {
    reportError(cause);
  }

  @Override
  public ModuleReference getTarget() {
    return target;
  }

  @Override
  public TestMethodResults getProgress() {
    return results;
  }

  public TestMethodResults results() {
    return results;
  }

  public void setResults(TestMethodResults results) {
    this.results = results;
  }

  public MethodResult getOutcome() {
    return outcome;
  }

  public void setOutcome(MethodResult outcome) {
    this.outcome = outcome;
  }

  public GenerationConfig config() {
    return new GenerationConfig(specification);
  }

  /** The methods the test is for. */
  public MethodGroup reference() {
    return new MethodGroup(specification.getTargetMethods());
  }

  /** The name of the class under test, under which the test waits until its class is done. */
  public String name() {
    return method().getClassName();
  }

  public Phase copy() {
    final Phase copy = new Phase(specification, target);
    copy.cause = cause;
    copy.results = results;
    copy.outcome = outcome;
    return copy;
  }
}
