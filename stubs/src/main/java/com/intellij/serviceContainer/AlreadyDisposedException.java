// Stand-in for the IntelliJ platform: thrown when a service of a closed project or application is asked for.
package com.intellij.serviceContainer;

public class AlreadyDisposedException extends IllegalStateException {
  public AlreadyDisposedException(String message) {
    super(message);
  }
}
