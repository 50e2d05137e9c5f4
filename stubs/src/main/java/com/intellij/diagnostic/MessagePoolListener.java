// Stand-in for the IntelliJ platform: told when an error enters the IDE's error pool.
package com.intellij.diagnostic;

public interface MessagePoolListener {
  void newEntryAdded();
}
