// Stand-in for the IntelliJ platform: where a JUnit run looks for tests.
package com.intellij.execution.testframework;

public enum TestSearchScope {
  WHOLE_PROJECT, SINGLE_MODULE, MODULE_WITH_DEPENDENCIES
}
