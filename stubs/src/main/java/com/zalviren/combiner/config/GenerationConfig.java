// Stand-in for the test-generation engine: the specification of a written test as the newer API hands it over.
package com.zalviren.combiner.config;

import com.zalviren.combiner.spec.TestSpecification;

public class GenerationConfig extends TestSpecification {
  public GenerationConfig(TestSpecification specification) {
    super(specification);
  }
}
