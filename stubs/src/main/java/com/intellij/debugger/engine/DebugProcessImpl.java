// Stand-in for the IntelliJ platform: a debugged process (the stand-in debugs none) and its command thread.
package com.intellij.debugger.engine;

import com.intellij.debugger.engine.events.DebuggerCommandImpl;

public abstract class DebugProcessImpl {
  public abstract ManagerThread getManagerThread();

  /** The thread debugger commands run on. */
  public interface ManagerThread {
    void invokeAndWait(DebuggerCommandImpl command);
  }
}
