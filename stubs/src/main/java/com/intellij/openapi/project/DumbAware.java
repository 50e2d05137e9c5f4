// Stand-in for the IntelliJ platform: marks something that works while indexes are being built.
package com.intellij.openapi.project;

public interface DumbAware {
}
