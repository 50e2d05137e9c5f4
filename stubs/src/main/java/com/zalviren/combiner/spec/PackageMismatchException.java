// Stand-in for the test-generation engine: a test whose package is not the package of the class under test.
package com.zalviren.combiner.spec;

import com.zalviren.combiner.patch.CombinationException;

public class PackageMismatchException extends CombinationException {
  private final String testClassPackage;
  private final String cutPackage;

  public PackageMismatchException(String testClassPackage, String cutPackage) {
    super("the test class is in package " + testClassPackage + ", the class under test in " + cutPackage);
    this.testClassPackage = testClassPackage;
    this.cutPackage = cutPackage;
  }

  public String getTestClassPackage() {
    return testClassPackage;
  }

  public String getCutPackage() {
    return cutPackage;
  }
}
