// Stand-in for the IntelliJ platform: something that may work while indexes are being built.
package com.intellij.openapi.project;

public interface PossiblyDumbAware {
  default boolean isDumbAware() {
    return this instanceof DumbAware;
  }
}
