// Stand-in for the IntelliJ platform: a command run on the debugger's thread.
package com.intellij.debugger.engine.events;

import com.intellij.debugger.impl.PrioritizedTask;

public abstract class DebuggerCommandImpl {
  protected DebuggerCommandImpl(PrioritizedTask.Priority priority) {
  }

  protected abstract void action() throws Exception;
}
