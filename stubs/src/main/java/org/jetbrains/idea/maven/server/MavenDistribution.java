// Stand-in for IntelliJ's Maven plugin: a Maven installation and its version.
package org.jetbrains.idea.maven.server;

public final class MavenDistribution {
  private final String version;

  MavenDistribution(String version) {
    this.version = version;
  }

  public String getVersion() {
    return version;
  }
}
