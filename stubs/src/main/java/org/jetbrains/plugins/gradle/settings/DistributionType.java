// Stand-in for IntelliJ's Gradle plugin: where a linked project's Gradle comes from.
package org.jetbrains.plugins.gradle.settings;

public enum DistributionType {
  BUNDLED, DEFAULT_WRAPPED, WRAPPED, LOCAL
}
