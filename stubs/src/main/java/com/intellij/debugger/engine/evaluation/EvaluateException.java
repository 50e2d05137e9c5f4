// Stand-in for the IntelliJ platform: thrown when the debugger cannot evaluate something.
package com.intellij.debugger.engine.evaluation;

public class EvaluateException extends Exception {
  public EvaluateException(String message) {
    super(message);
  }
}
