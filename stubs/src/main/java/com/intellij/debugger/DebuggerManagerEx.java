// Stand-in for the IntelliJ platform: the project's debugger sessions. The stand-in debugs nothing, so the context
// has no process.
package com.intellij.debugger;

import com.intellij.openapi.project.Project;

public final class DebuggerManagerEx {
  private DebuggerManagerEx() {
  }

  public static DebuggerManagerEx getInstanceEx(Project project) {
    return new DebuggerManagerEx();
  }

  public DebuggerContext getContext() {
    return () -> null;
  }
}
