// Stand-in for the IntelliJ platform: runs a profile's state; told back through a callback once started.
package com.intellij.execution.runners;

import com.intellij.execution.ui.RunContentDescriptor;

public interface ProgramRunner<Settings> {
  /** Told when the run has started. */
  interface Callback {
    void processStarted(RunContentDescriptor descriptor);
  }
}
