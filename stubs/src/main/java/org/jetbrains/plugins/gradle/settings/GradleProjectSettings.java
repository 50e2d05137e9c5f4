// Stand-in for IntelliJ's Gradle plugin: a linked Gradle project's settings, IntelliJ's defaults: the Gradle of the
// project's wrapper, no local Gradle home.
package org.jetbrains.plugins.gradle.settings;

import java.nio.file.Path;

public final class GradleProjectSettings {
  private final Path root;

  GradleProjectSettings(Path root) {
    this.root = root;
  }

  public DistributionType getDistributionType() {
    return DistributionType.DEFAULT_WRAPPED;
  }

  public String getGradleHome() {
    return null;
  }

  public String getExternalProjectPath() {
    return root.toString();
  }
}
