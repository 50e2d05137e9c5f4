// Stand-in for the IntelliJ platform: marks a run configuration that offers no Debug action.
package com.intellij.execution.configurations;

public interface RunConfigurationWithSuppressedDefaultDebugAction {
}
