// Stand-in for the IntelliJ platform: a debugger task's priority.
package com.intellij.debugger.impl;

public interface PrioritizedTask {
  enum Priority { LOWEST, LOW, NORMAL, HIGH }
}
