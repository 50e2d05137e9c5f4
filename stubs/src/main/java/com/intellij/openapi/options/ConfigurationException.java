// Stand-in for the IntelliJ platform: a settings page refuses to apply what its fields hold.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  public ConfigurationException(String message) {
    super(message);
  }
}
