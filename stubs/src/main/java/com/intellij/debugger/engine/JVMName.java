// Stand-in for the IntelliJ platform: a name as the JVM knows it, such as a method descriptor.
package com.intellij.debugger.engine;

import com.intellij.debugger.engine.evaluation.EvaluateException;

public interface JVMName {
  String getName(DebugProcessImpl process) throws EvaluateException;

  String getDisplayName(DebugProcessImpl process);
}
