// Stand-in for the IntelliJ platform: the current debugger session's context.
package com.intellij.debugger;

import com.intellij.debugger.engine.DebugProcessImpl;

public interface DebuggerContext {
  /** The debugged process; null when nothing is debugged. */
  DebugProcessImpl getDebugProcess();
}
