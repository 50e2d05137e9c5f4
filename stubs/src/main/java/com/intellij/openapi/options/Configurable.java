// Stand-in for the IntelliJ platform: a settings page with a name.
package com.intellij.openapi.options;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();
}
